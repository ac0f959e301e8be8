/*
 * Holds either data or a failure code and message, filled only through its two factories.
 */
package com.we.modoo.model

class ApiResponse<T> {
    var bean: T? = null
        private set
    var msg: String? = null
        private set
    var code = 0
        private set
    /**
     * Only a non-null bean counts as success, so success(null) for a nullable T reads as failure
     * with code 0.
     */
    val isSuccess: Boolean
        get() = bean != null

    companion object {
        fun <T> success(data: T): ApiResponse<T> {
            val apiResponse = ApiResponse<T>()
            apiResponse.bean = data
            return apiResponse
        }

        fun <T> failed(code: Int, msg: String?): ApiResponse<T> {
            val apiResponse = ApiResponse<T>()
            apiResponse.code = code
            apiResponse.msg = msg
            return apiResponse
        }
    }
}

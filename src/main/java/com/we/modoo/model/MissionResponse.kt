/*
 * Holds either a NormalMissionResult or a failure code and message, set only through success or
 * fail.
 */
package com.we.modoo.model

import com.richox.strategy.normal.bean.NormalMissionResult

class MissionResponse {
     var result: NormalMissionResult? = null
        private set
     var msg: String? = null
        private set
     var code = 0
        private set
    /**
     * Only a non-null result counts as success, so success(null) reads as failure with code 0.
     */
    val isSuccess: Boolean
        get() = result != null

    companion object {
        fun success(data: NormalMissionResult?): MissionResponse {
            val response = MissionResponse()
            response.result = data
            return response
        }

        fun fail(code: Int, msg: String?): MissionResponse {
            val response = MissionResponse()
            response.code = code
            response.msg = msg
            return response
        }
    }
}

/*
 * Reports a bare outcome: success sets the flag true, fail sets it false with a code and message.
 */
package com.we.modoo.model

class StatusResponse {
    var msg : String? = null
        private set

    var code = 0
        private set

    /**
     * Null only on a directly constructed instance; both factories set it.
     */
    var success :Boolean? = null
        private set

    companion object {
        fun success():StatusResponse{
            return StatusResponse().apply { success = true }
        }

        fun fail(code : Int,msg : String?): StatusResponse{
            return StatusResponse().apply {
                success = false
                this.code = code
                this.msg = msg
            }
        }
    }
}

/*
 * A single-method interface, so a Kotlin lambda can stand for it.
 */
package com.we.modoo.withdraw

fun interface WithdrawCallback {
    fun onResult(success: Boolean)
}

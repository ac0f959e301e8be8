/*
 * Adapts a java.util.Random to Kotlin's Random by supplying only nextBits.
 */
package com.we.modoo.random

import kotlin.random.Random

/** A kotlin.random.Random drawing its bits from a java.util.Random. */
class RandomSource(private val random: java.util.Random = java.util.Random()) : Random() {
    /**
     * ushr(32) shifts by zero on the JVM, so the mask turns a request for zero bits into 0.
     */
    override fun nextBits(bitCount: Int): Int =
        random.nextInt().ushr(32 - bitCount) and (-bitCount).shr(31)
}

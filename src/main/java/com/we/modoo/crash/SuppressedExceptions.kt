package com.we.modoo.crash

import com.we.modoo.random.RandomSource
import java.lang.reflect.Method
import kotlin.random.Random

internal open class SuppressedExceptions {

    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        // Does nothing when the runtime lacks addSuppressed.
        SuppressedMethods.addSuppressedMethod?.invoke(cause, exception)
    }

    open fun createRandom(): Random = RandomSource()

    /**
     * Reflective handles to Throwable's addSuppressed and getSuppressed methods,
     * or null where the runtime does not provide them.
     */
    object SuppressedMethods {
        // Both handles are resolved once, on first use of the object. Requiring a single Throwable
        // parameter selects exactly the addSuppressed(Throwable) overload.
        @JvmField
         val addSuppressedMethod: Method? = Throwable::class.java.methods
            .find { it.name == "addSuppressed" && it.parameterTypes.singleOrNull() == Throwable::class.java }

        @JvmField
         val getSuppressedMethod: Method? = Throwable::class.java.methods
            .find { it.name == "getSuppressed" }
    }
}

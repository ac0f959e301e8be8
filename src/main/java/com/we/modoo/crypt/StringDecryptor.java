/*
 * Gives call sites one static entry point for their string constants. The class holds no state.
 */
package com.we.modoo.crypt;

/**
 * The given code hides its own strings: every call site passes an encoded constant, which reaches
 * this build empty. No decoder is written here and no text is filled in: decrypt returns its
 * argument as it is.
 */
public final class StringDecryptor {
    /**
     * Private, so the class is never instantiated.
     */
    private StringDecryptor() {
    }

    public static String decrypt(String encoded) {
        return encoded;
    }
}

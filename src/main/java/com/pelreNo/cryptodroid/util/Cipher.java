package com.pelreNo.cryptodroid.util;

/**
 * Enumeration for cipher.
 */
public enum Cipher {
    /**
     * Each constant needs a matching case in ResultFragment's reverse-cipher switch.
     */
    CAESAR_CIPHER, COLUMNAR_TRANSPOSITION
}

/*
 * Unit tests for the two ciphers, called directly with no activity.
 */
package com.pelreNo.cryptodroid.cipher;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class CipherTest {

    @Test
    public void caesarWrapsWithinEachCaseAndKeepsOtherCharacters() {
        CaesarCipher caesar = new CaesarCipher();
        // Shifting Z and z by 3 wraps to C and c, the space, digit and punctuation are unchanged,
        // and a key of 26 returns the input.
        assertEquals("Cc 9!", caesar.encipher("Zz 9!", 3));
        assertEquals("Zz 9!", caesar.decipher("Cc 9!", 3));
        assertEquals("Aa", caesar.encipher("Aa", 26));
    }

    @Test
    public void columnarReversesTextsShorterThanTheKey() {
        ColumnarTransposition columnar = new ColumnarTransposition();
        assertEquals("h  l e o l ", columnar.encipher("hello", "crypto"));
        assertEquals("hello", columnar.decipher("h  l e o l ", "crypto"));
        assertEquals("hi", columnar.decipher(columnar.encipher("hi", "crypto"), "crypto"));
        assertEquals("", columnar.decipher(columnar.encipher("", "crypto"), "crypto"));
        // a cipher text typed without its final space
        assertEquals("hello world", columnar.decipher("hw ^ ll eo od lr", "Crypto"));
        // Deciphering with a different key gives an error message as the result instead of
        // throwing.
        assertEquals("Wrong key or input text!", columnar.decipher("h  l e o l ", "zebra"));
    }
}

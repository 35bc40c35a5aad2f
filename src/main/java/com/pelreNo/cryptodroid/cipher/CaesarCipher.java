package com.pelreNo.cryptodroid.cipher;

/**
 * Shifts only ASCII letters within their own case, and all other characters pass through
 * unchanged.
 */
public class CaesarCipher {
    /**
     * key must be 0 to 26, since a single subtraction of 26 wraps only once. For example, 'Z' (90)
     * with key 3 gives 93 - 26 = 67 'C', but key 30 gives 94 '^'. Negative keys are not wrapped.
     */
    public String encipher(String plaintext, int key) {
        // declare empty variable
        String ciphertext = "";

        // accessing each character and add key
        for (int i = 0; i < plaintext.length(); i++) {

            // this is the ascii value of each plaintext character + (key to create cipher)
            int ascii = plaintext.charAt(i);

            // handling upper case
            if (ascii >= 'A' && ascii <= 'Z') {
                // check if key makes character out of uppercase 26 alphabet range
                if (ascii + key > 'Z') {
                    // get back in 65 to 90 range, 26 times
                    ascii = ascii + key - 26;
                } else {
                    // within range, so add key
                    ascii = ascii + key;
                }
            } else if (ascii >= 'a' && ascii <= 'z') {
                // handling lower case, same concept with upper
                if (ascii + key > 'z') {
                    ascii = ascii + key - 26;
                } else {
                    ascii = ascii + key;
                }
            }

            // type casting and add additional
            ciphertext += (char) ascii;
        }
        return ciphertext;
    }

    /**
     * Reverses encipher for the same key in the same range. For example, 'C' (67) with key 3 gives
     * 64, which is below 65, so 64 + 26 = 90 'Z'.
     */
    public String decipher(String ciphertext, int key) {
        // declare empty variable
        String plaintext = "";

        // accessing each character and minus key
        for (int i = 0; i < ciphertext.length(); i++) {

            // this is the ascii value of each cipherchar character - (key to create plain)
            int ascii = ciphertext.charAt(i);
            // handling upper case
            if (ascii >= 'A' && ascii <= 'Z') {
                // check if reverse key makes character out of uppercase 26 alphabet range
                if (ascii - key < 'A') {
                    // get back in 65 to 90 range, 26 times
                    ascii = ascii - key + 26;
                } else {
                    // within range, so minus key
                    ascii = ascii - key;
                }
            } else if (ascii >= 'a' && ascii <= 'z') {
                // handling lower case, same concept with upper
                if (ascii - key < 'a') {
                    ascii = ascii - key + 26;
                } else {
                    ascii = ascii - key;
                }
            }

            // type casting and add additional
            plaintext += (char) ascii;
        }
        return plaintext;
    }
}

package com.pelreNo.cryptodroid.cipher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

/**
 * Acts as the cipher and as one column record holding a key letter and its text. It also serves as
 * its own comparator, ordering records by key letter.
 */
public class ColumnarTransposition implements Comparator<ColumnarTransposition> {
    // declare required variable
    String keyChar;
    String groupedText;

    public ColumnarTransposition() {
    }

    private ColumnarTransposition(String keyChar, String groupedText) {
        this.keyChar = keyChar;
        this.groupedText = groupedText;
    }

    public String encipher(String plaintext, String key) {
        // replace " "(space) letter into "^" and uppercase key
        plaintext = plaintext.replace(" ", "^");
        // Both directions uppercase with Locale.US, so the column order ignores key case and the
        // device locale.
        key = key.toUpperCase(Locale.US);

        // declare, initialize empty value, introduce array variables, get plaintext length, key length, rows max length
        String ciphertext = "";
        double plaintextLength = plaintext.length();
        double keyLength = key.length();
        // For example, 10 characters with a 4-letter key gives 2.5, rounded up to 3 rows.
        double maxLength = plaintextLength / keyLength;
        double rows = Math.ceil(maxLength);
        String[] columnTexts = new String[(int) keyLength];
        int column = 0;

        // loop and divide text into rows
        for (int i = 0; i < keyLength; i++) {
            // get column order and loop through each rows
            int row = column;
            for (int j = 0; j < rows; j++) {
                // join character if column loop inside range
                if (row < plaintextLength) {
                    // Slots start null, so the first append produces "null" plus the character.
                    // The substring(4) below removes that prefix.
                    columnTexts[i] += plaintext.charAt(row);
                    row += (int) keyLength;
                } else {
                    // join empty string if outside range
                    columnTexts[i] += "";
                }
            }
            // eliminate "null" String added by "+=" combined with empty string; with no rows
            // (empty plaintext) nothing was appended and the column is empty
            columnTexts[i] = columnTexts[i] == null ? "" : columnTexts[i].substring(4);
            column++;
        }

        // split key into individual character
        char[] cipherKeyInChar = key.toCharArray();

        // introduce and store those character into arraylist created from this class as array
        ArrayList<ColumnarTransposition> al = new ArrayList<>();
        for (int i = 0; i < cipherKeyInChar.length; i++) {
            al.add(new ColumnarTransposition(cipherKeyInChar[i] + "", columnTexts[i]));
        }

        // sort array (using compare method from Comparator)
        Collections.sort(al, new ColumnarTransposition());

        // join each column's text in sorted key order, separated by spaces
        for (int i = 0; i < al.size(); i++) {
            // Every column, including the last, is followed by a space. Plaintext shorter than the
            // key leaves empty columns, which decipher keeps by splitting on single spaces.
            ciphertext += al.get(i).getGroupedText() + " ";
        }

        // return translated data (cipher text)
        return ciphertext;
    }

    public String decipher(String ciphertext, String key) {
        // uppercase key
        key = key.toUpperCase(Locale.US);

        // wipe plaintext
        String plaintext = "";

        // set key length
        int keyLength = key.length();

        // get key character
        char[] cipherKeyInChar = key.toCharArray();

        /*
            use columnar transposition decryptor algorithm
                - sort the key characters, keeping their original positions
                - pair each cipher column with its sorted key and restore the original column order
                - find the maximum column length and read the columns row by row
        */
        // The trailing separator is dropped, then every single space separates two columns, so
        // empty columns are kept, and tabs and line breaks stay inside their column.
        String[] columnTexts = ciphertext.replaceFirst(" $", "").split(" ", -1);

        // The count of space-separated columns must equal the key length, or the fixed
        // message below is returned.
        if (keyLength == columnTexts.length) {
            ArrayList<ColumnarKey> sorted = new ArrayList<>();
            for (int i = 0; i < cipherKeyInChar.length; i++) {
                // sequence keeps each letter's original position in the key.
                sorted.add(new ColumnarKey(i, cipherKeyInChar[i] + ""));
            }
            Collections.sort(sorted, new ColumnarKey());

            ArrayList<ColumnarSort> original = new ArrayList<>();
            for (int i = 0; i < sorted.size(); i++) {
                // Cipher column i belongs to the i-th key letter in sorted order. Sorting by
                // sequence restores key order: with key "CAB", columns c0, c1 and c2 get sequences
                // 1, 2 and 0, and are read as c2, c0, c1.
                original.add(new ColumnarSort(sorted.get(i).getSequence(), sorted.get(i).getKeyChar(), columnTexts[i]));
            }
            Collections.sort(original);

            int maxTextLength = 0;
            for (int i = 0; i < columnTexts.length; i++) {
                if (maxTextLength < columnTexts[i].length()) {
                    maxTextLength = columnTexts[i].length();
                }
            }

            // Rows are read across columns. Later columns can be one shorter, so a missing
            // character is skipped through the exception.
            for (int i = 0; i < maxTextLength; i++) {
                for (int j = 0; j < original.size(); j++) {
                    try {
                        plaintext += original.get(j).getGroupedText().charAt(i);
                    } catch (StringIndexOutOfBoundsException e) {
                        // shorter columns have no character in this row
                    }
                }
            }
        } else {
            plaintext = "Wrong key or input text!";
        }

        // replace "^" to " "(space) back
        plaintext = plaintext.replace("^", " ");

        // return decipher text
        return plaintext;
    }

    public String getGroupedText() {
        return groupedText;
    }

    public String getKeyChar() {
        return keyChar;
    }

    /**
     * Compares one-letter strings by UTF-16 code, so digits sort before uppercase letters.
     */
    @Override
    public int compare(ColumnarTransposition a, ColumnarTransposition b) {
        return a.getKeyChar().compareTo(b.getKeyChar());
    }

    /**
     * Orders by original key position. The subtraction cannot overflow, since sequences are small
     * key indices.
     */
    public class ColumnarSort implements Comparable<ColumnarSort> {
        int sequence;
        String keyChar;
        String groupedText;

        public ColumnarSort() {

        }

        public ColumnarSort(int sequence, String keyChar, String groupedText) {
            this.sequence = sequence;
            this.keyChar = keyChar;
            this.groupedText = groupedText;
        }

        public int getSequence() {
            return sequence;
        }

        public void setSequence(int sequence) {
            this.sequence = sequence;
        }

        public String getKeyChar() {
            return keyChar;
        }

        public void setKeyChar(String keyChar) {
            this.keyChar = keyChar;
        }

        public String getGroupedText() {
            return groupedText;
        }

        public void setGroupedText(String groupedText) {
            this.groupedText = groupedText;
        }

        @Override
        public int compareTo(ColumnarSort a) {
            return this.sequence - a.sequence;
        }
    }

    /**
     * Orders by key letter exactly like compare() above, so decipher recovers the same column
     * order that encipher wrote.
     */
    public class ColumnarKey implements Comparator<ColumnarKey> {
        int sequence;
        String keyChar;

        public ColumnarKey() {

        }

        public ColumnarKey(int sequence, String keyChar) {
            this.sequence = sequence;
            this.keyChar = keyChar;
        }

        public int getSequence() {
            return sequence;
        }

        public void setSequence(int sequence) {
            this.sequence = sequence;
        }

        public String getKeyChar() {
            return keyChar;
        }

        public void setKeyChar(String keyChar) {
            this.keyChar = keyChar;
        }

        @Override
        public int compare(ColumnarKey a, ColumnarKey b) {
            return a.getKeyChar().compareTo(b.getKeyChar());
        }

        @Override
        public String toString() {
            return keyChar;
        }
    }
}

package com.pelreNo.cryptodroid.object;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelreNo.cryptodroid.util.Cipher;

import java.util.Locale;

/**
 * One history entry. It crosses between screens as a Parcelable under the argument key "history".
 */
public class History implements Parcelable {

    int id;
    String plainText;
    String cipherText;
    String key;
    boolean encipher;
    Cipher cipher;
    // age text shown in the list, set only on rows read back from the table
    String date;
    // epoch milliseconds; 0 means unset, and saveHistory then stores the current time
    long timeInMs;

    public History(String plainText, String cipherText, String key, boolean encipher, Cipher cipher) {
        this.plainText = plainText;
        this.cipherText = cipherText;
        this.key = key;
        this.encipher = encipher;
        this.cipher = cipher;
    }

    public History(int id, String cipherText, String key, boolean encipher, Cipher cipher, String date) {
        this(null, cipherText, key, encipher, cipher);
        this.id = id;
        this.date = date;
    }

    public History(int id, String cipherText, String key, boolean encipher, Cipher cipher, long timeInMs) {
        this(null, cipherText, key, encipher, cipher);
        this.id = id;
        this.timeInMs = timeInMs;
    }

    protected History(Parcel in) {
        id = in.readInt();
        plainText = in.readString();
        cipherText = in.readString();
        key = in.readString();
        encipher = in.readInt() == 1;
        cipher = Cipher.valueOf(in.readString());
        date = in.readString();
        timeInMs = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(plainText);
        dest.writeString(cipherText);
        dest.writeString(key);
        dest.writeInt(encipher ? 1 : 0);
        dest.writeString(cipher.name());
        dest.writeString(date);
        dest.writeLong(timeInMs);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<History> CREATOR = new Creator<History>() {
        @Override
        public History createFromParcel(Parcel in) {
            return new History(in);
        }

        @Override
        public History[] newArray(int size) {
            return new History[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPlainText() {
        return plainText;
    }

    public String getCipherText() {
        return cipherText;
    }

    public String getKey() {
        return key;
    }

    public boolean isEncipher() {
        return encipher;
    }

    public Cipher getCipher() {
        return cipher;
    }

    /**
     * The constant's name with underscores as spaces and only its first letter upper case, e.g.
     * "Caesar cipher": the name stored in the cipher column, which GetHistory reads back.
     */
    public String getCipherName() {
        String name = cipher.name().replace("_", " ").toLowerCase(Locale.US);
        return name.substring(0, 1).toUpperCase(Locale.US) + name.substring(1);
    }

    public String getDate() {
        return date;
    }

    public long getTimeInMs() {
        return timeInMs;
    }
}

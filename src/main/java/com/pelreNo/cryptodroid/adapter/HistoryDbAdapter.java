/*
 * Stores and reads cipher history entries in a single SQLite table. The constructor only builds
 * the open helper. open() must run before any save, delete or query call, because the db field is
 * null until then; close() ends that session. Each History becomes one row, and queries return a
 * Cursor over at most 10 rows, newest id first. The nested helper creates the table on first use
 * and rebuilds it through UpgradeDatabase when the version changes.
 */
package com.pelreNo.cryptodroid.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pelreNo.cryptodroid.db.UpgradeDatabase;
import com.pelreNo.cryptodroid.object.History;

import java.util.Date;

public class HistoryDbAdapter {

    public static final String _ID = "_id";
    public static final String CIPHER_TEXT = "cipher_text";
    public static final String CIPHER_KEY = "cipher_key";
    public static final String ENCIPHER = "encipher";
    public static final String CIPHER = "cipher";
    public static final String DATE = "date";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on devices that hold a database
     * with a lower version.
     */
    private static final int DATABASE_VERSION = 2;
    private static final String DATABASE_NAME = "cryptodroid.db";
    private static final String DATABASE_TABLE = "cryptography";
    private static final String DATABASE_CREATE =
        "create table " + DATABASE_TABLE + " (" +
            _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            CIPHER_TEXT + " text not null, " +
            CIPHER_KEY + " text not null, " +
            ENCIPHER + " INTEGER not null, " +
            CIPHER + " text not null, " +
            DATE + " INTEGER not null" +
        ");"
    ;
    private final Context context;
    private DatabaseHelper DBHelper;
    private SQLiteDatabase db;

    public HistoryDbAdapter(Context ctx) {
        this.context = ctx;
        DBHelper = new DatabaseHelper(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Returns this adapter so the call can be chained, for example new
     * HistoryDbAdapter(ctx).open().
     */
    public HistoryDbAdapter open() throws SQLException {
        // open writable database, created or upgraded by the helper when needed
        db = DBHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        // close db
        db.close();
    }

    public long saveHistory(History h) {
        // get all fields together
        ContentValues cv = new ContentValues();
        cv.put(CIPHER_TEXT, h.getCipherText());
        cv.put(CIPHER_KEY, h.getKey());
        // The boolean is stored as 1 or 0, since the column is an INTEGER.
        cv.put(ENCIPHER, h.isEncipher() ? 1 : 0);
        cv.put(CIPHER, h.getCipherName());
        // A time of 0 means no time was set, so the current time in milliseconds is stored
        // instead.
        cv.put(DATE, h.getTimeInMs() == 0 ? (new Date()).getTime() : h.getTimeInMs());

        // insert value to database and return its row's id
        return db.insert(DATABASE_TABLE, null, cv);
    }

    /**
     * Returns true only if at least one row was removed, so an empty table gives false.
     */
    public boolean deleteHistory() {
        // delete all rows in database
        return db.delete(DATABASE_TABLE, null, null) > 0;
    }

    public boolean deleteHistory(long rowId) {
        // delete a row in database
        return db.delete(DATABASE_TABLE, _ID + "=" + rowId, null) > 0;
    }

    /**
     * Ordering by "1 DESC" sorts on the first selected column, _id, so the highest and most
     * recently inserted ids come first; the limit caps the result at 10 rows.
     */
    public Cursor getHistory() {
        // retrieve top 10 records
        return db.query(DATABASE_TABLE, new String[] {
                _ID,
                CIPHER_TEXT,
                CIPHER_KEY,
                ENCIPHER,
                CIPHER,
                DATE
            }, null, null, null, null, "1 DESC", "10");
    }

    /**
     * SQLite reads "offset, 10" as skip offset rows, then take 10; for example, offset 10 returns
     * the 11th to 20th newest rows.
     */
    public Cursor getHistory(int offset) {
        // retrieve 10 records with offset
        return db.query(DATABASE_TABLE, new String[] {
                _ID,
                CIPHER_TEXT,
                CIPHER_KEY,
                ENCIPHER,
                CIPHER,
                DATE
        }, null, null, null, null, "1 DESC", offset + ", 10");
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {
        Context context;

        public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase _db) {
            // create the table in the new database
            _db.execSQL(DATABASE_CREATE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase _db, int oldVersion, int newVersion) {
            // construct a UpgradeDatabase and call method to upgradeDatabase the database
            UpgradeDatabase upgradeDatabase = new UpgradeDatabase(context, _db, DATABASE_TABLE);
            // The four steps run in this order on one UpgradeDatabase built with the table name,
            // and the create statement is passed in so the new table matches onCreate.
            upgradeDatabase.getOldRecords()
                .dropDatabase()
                .createDatabase(DATABASE_CREATE)
                .addOldRecords();
        }
    }
}

/*
 * Stores the signed-in user's details in a SQLite table and reads them back. Each method opens the
 * database through SQLiteOpenHelper, does one operation and closes it, so calls need no setup
 * beyond the constructor. onCreate builds the table on the first open. UserFunctions treats any
 * row as signed in through getRowCount and clears the table through resetTables; addUser itself
 * never checks for an existing row.
 */
package com.renrefen.library;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;

/**
 * Helper for the "login" database: one table holding the signed-in user (one row at most; login
 * clears it through UserFunctions.logoutUser before adding the new one).
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    /**
     * Raising this makes onUpgrade drop the table, so the stored user is lost and reads as signed
     * out.
     */
    private static final int DATABASE_VERSION = 1;

    public static final String DATABASE_NAME = "login";

    // Table Names
    public static final String TABLE_LOGIN = "login";

    // LOGIN Table - column names (also the keys getUserDetails returns)
    public static final String KEY_ID = "id";
    public static final String KEY_MOBILE_NUMBER = "mobileNumber";
    public static final String KEY_AUTH_TOKEN = "auth_token";
    public static final String KEY_UID = "uid";
    public static final String KEY_NAME = "name";
    public static final String KEY_FIREBASE_TOKEN = "firebase_token";
    public static final String KEY_CREATED_AT = "created_at";

    // Table Create Statements
    private static final String CREATE_LOGIN_TABLE = "CREATE TABLE " + TABLE_LOGIN
            + "(" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_MOBILE_NUMBER + " TEXT,"
            + KEY_AUTH_TOKEN + " TEXT," + KEY_UID + " TEXT," + KEY_NAME + " TEXT,"
            + KEY_FIREBASE_TOKEN + " TEXT," + KEY_CREATED_AT + " TEXT)";

    public DatabaseHandler(Context context) {
        // The null factory means the default cursor; the file is opened on the first
        // get...Database call, not here.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_LOGIN_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Nothing is migrated: the table is dropped and recreated empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_LOGIN);
        onCreate(db);
    }

    // Storing user details
    public void addUser(String mobileNumber, String authToken, String uid, String name,
                        String firebaseToken, String createdAt) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_MOBILE_NUMBER, mobileNumber);
        values.put(KEY_AUTH_TOKEN, authToken);
        values.put(KEY_UID, uid);
        values.put(KEY_NAME, name);
        values.put(KEY_FIREBASE_TOKEN, firebaseToken);
        values.put(KEY_CREATED_AT, createdAt);

        // SQLiteDatabase.insert returns -1 on failure instead of throwing; the result and the new
        // row id are not used here.
        db.insert(TABLE_LOGIN, null, values);
        db.close();
    }

    /**
     * The stored user's row; an empty map when nobody is signed in.
     */
    public HashMap<String, String> getUserDetails() {
        HashMap<String, String> user = new HashMap<String, String>();
        String selectQuery = "SELECT  * FROM " + TABLE_LOGIN;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // Only the first row the query returns is read, and KEY_ID is not copied into the map.
        if (cursor.moveToFirst()) {
            // Indexes follow the create statement: 0 id, 1 mobileNumber ... 6 created_at.
            user.put(KEY_MOBILE_NUMBER, cursor.getString(1));
            user.put(KEY_AUTH_TOKEN, cursor.getString(2));
            user.put(KEY_UID, cursor.getString(3));
            user.put(KEY_NAME, cursor.getString(4));
            user.put(KEY_FIREBASE_TOKEN, cursor.getString(5));
            user.put(KEY_CREATED_AT, cursor.getString(6));
        }
        cursor.close();
        db.close();
        return user;
    }

    // Getting row count
    public int getRowCount() {
        // Counts by fetching every row and taking the cursor's count; the table normally holds at
        // most one row.
        String countQuery = "SELECT  * FROM " + TABLE_LOGIN;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int rowCount = cursor.getCount();
        cursor.close();
        db.close();
        return rowCount;
    }

    //delete all rows
    public void resetTables() {
        SQLiteDatabase db = this.getWritableDatabase();
        // A null where-clause deletes every row; AUTOINCREMENT keeps its counter, so the next user
        // gets a higher id.
        db.delete(TABLE_LOGIN, null, null);
        db.close();
    }
}

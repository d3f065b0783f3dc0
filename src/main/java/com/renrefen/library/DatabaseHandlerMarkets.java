/*
 * Keeps the user's chosen district and market in a SQLite table. Each method opens, uses and
 * closes the database on its own. addUser appends a row, getUserDetails reads the first row, and
 * resetTables empties the table, so a caller that replaces the choice calls resetTables before
 * addUser.
 */
package com.renrefen.library;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;

/**
 * Helper for the "markets" database: the district and market chosen in SelectDistrictAndMarket
 * (one row; the caller resets the table before adding).
 */
public class DatabaseHandlerMarkets extends SQLiteOpenHelper {

    /**
     * Raising it makes onUpgrade drop the stored choice.
     */
    private static final int DATABASE_VERSION = 1;

    public static final String DATABASE_NAME = "markets";

    // Table Names
    public static final String TABLE_MARKET = "market";

    // MARKET Table - column names (also the keys getUserDetails returns)
    public static final String KEY_ID = "id";
    public static final String KEY_DISTRICT = "district";
    public static final String KEY_MARKET = "market";

    // Table Create Statements
    private static final String CREATE_MARKET_TABLE = "CREATE TABLE " + TABLE_MARKET
            + "(" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_DISTRICT + " TEXT,"
            + KEY_MARKET + " TEXT)";

    public DatabaseHandlerMarkets(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_MARKET_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_MARKET);
        // The table is recreated empty; no earlier choice is kept.
        onCreate(db);
    }

    // Storing the selected district and market
    public void addUser(String district, String market) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_DISTRICT, district);
        values.put(KEY_MARKET, market);

        // Appends without checking for an earlier row; without a reset first, getUserDetails can
        // keep returning the older choice.
        db.insert(TABLE_MARKET, null, values);
        db.close();
    }

    /**
     * The stored district and market; an empty map when none was chosen.
     */
    public HashMap<String, String> getUserDetails() {
        HashMap<String, String> market = new HashMap<String, String>();
        String selectQuery = "SELECT  * FROM " + TABLE_MARKET;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // Index 1 is district and 2 is market, following the create statement; the id at 0 is
        // skipped, and only the first row is read.
        if (cursor.moveToFirst()) {
            market.put(KEY_DISTRICT, cursor.getString(1));
            market.put(KEY_MARKET, cursor.getString(2));
        }
        cursor.close();
        db.close();
        return market;
    }

    //delete all rows
    public void resetTables() {
        SQLiteDatabase db = this.getWritableDatabase();
        // A null where-clause removes every row, so the next getUserDetails returns an empty map.
        db.delete(TABLE_MARKET, null, null);
        db.close();
    }
}

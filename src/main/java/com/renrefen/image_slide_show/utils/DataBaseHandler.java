/*
 * Caches images as BLOB rows in a single SQLite table, keyed by a text url_id column that holds
 * each Image's own id. onCreate builds the table, and any version change drops and rebuilds it, so
 * every cached row is discarded. Writers map an Image to columns through contentValues. Readers
 * look rows up by that same id and return the stored bytes, a filled Image, a presence flag or a
 * row count.
 */
package com.renrefen.image_slide_show.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.renrefen.image_slide_show.bean.Image;

import java.util.ArrayList;
import java.util.List;

public class DataBaseHandler extends SQLiteOpenHelper {

    // All Static variables
    // Database Version
    private static final int DATABASE_VERSION = 24;
    // Database Name
    private static final String DATABASE_NAME = "imagedb";
    // Image gallery table name
    private static final String TABLE_IMAGE_GALLERY = "image_gallery";
    // image_gallery Table Columns names
    public static final String KEY_ID = "id";
    /**
     * Holds the Image id as text. Every lookup and update matches on this column, never on the
     * autoincrement id.
     */
    public static final String KEY_URL_ID = "url_id";
    public static final String KEY_NAME = "name";
    public static final String KEY_IMAGE = "image";

    Context context;

    public DataBaseHandler(Context context) {
        // When the version stored on the device is lower than DATABASE_VERSION, SQLiteOpenHelper
        // runs onUpgrade before it hands out a handle.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        String CREATE_CONTACTS_TABLE = "CREATE TABLE " + TABLE_IMAGE_GALLERY + "("
                + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + KEY_URL_ID + " TEXT," + KEY_NAME + " TEXT," + KEY_IMAGE + " BLOB" + ")";
        db.execSQL(CREATE_CONTACTS_TABLE);

    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_IMAGE_GALLERY);

        // Create tables again
        onCreate(db);
    }

    public void addContact(Image image) {
        SQLiteDatabase db = this.getWritableDatabase();
        // The autoincrement id is left out of the values, so SQLite assigns it. url_id has no
        // uniqueness constraint, so each call adds a new row.
        db.insert(TABLE_IMAGE_GALLERY, null, contentValues(image));
        db.close(); // Closing database connection
    }

    /**
     * Returns how many rows had a url_id equal to the image's id. A result of 0 means none was
     * stored, and no row is inserted in that case.
     */
    public int updateImage(Image image) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.update(TABLE_IMAGE_GALLERY, contentValues(image), KEY_URL_ID + " = ?", new String[]{String.valueOf(image.getImage_id())});
    }

    /**
     * Both insert and update use this mapping, so a new column must be added here as well as in
     * onCreate.
     */
    public ContentValues contentValues(Image image) {
        ContentValues values = new ContentValues();
        values.put(KEY_URL_ID, image.getImage_id());
        values.put(KEY_NAME, image.getImage_name());
        values.put(KEY_IMAGE, image.getImage());
        return values;
    }


    public boolean checkIfImageAlreadyExists(int id) {
        boolean trueOrFalse;
        int count = 0;
        SQLiteDatabase db = this.getReadableDatabase();

        // The int id is passed as a string argument, so 42 becomes "42" and matches the TEXT
        // column.
        Cursor cursor = db.query(TABLE_IMAGE_GALLERY, new String[]{KEY_ID,
                        KEY_URL_ID, KEY_NAME, KEY_IMAGE}, KEY_URL_ID + "=?",
                new String[]{String.valueOf(id)}, null, null, null, null);
        if (cursor != null) {

            if (!cursor.isClosed()) {
                count = cursor.getCount();
                cursor.close();
            }
        }

        if (count > 0) {
            trueOrFalse = true;
        } else {

            trueOrFalse = false;
        }

        return trueOrFalse;
    }


    // Getting the image bytes of a single entry
    public byte[] getImage(int id) {
        byte[] image;
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query(TABLE_IMAGE_GALLERY, new String[]{KEY_ID,
                        KEY_URL_ID, KEY_NAME, KEY_IMAGE}, KEY_URL_ID + "=?",
                new String[]{String.valueOf(id)}, null, null, null, null);

        if (cursor.moveToFirst()) {
            // Index 3 is KEY_IMAGE in the projection above. Only the first matching row is read,
            // and when nothing matches the method returns null.
            image = cursor.getBlob(3);
        } else {
            image = null;
        }
        db.close();
        return image;
    }

    // Getting a single image entry
    public Image getImageForDetailedDisplay(int id) {
        // This object is returned even when nothing matches, so callers get an Image with default
        // fields rather than null.
        Image data = new Image();
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query(TABLE_IMAGE_GALLERY, new String[]{KEY_ID,
                        KEY_URL_ID, KEY_NAME, KEY_IMAGE}, KEY_URL_ID + "=?",
                new String[]{String.valueOf(id)}, null, null, null, null);

        if (cursor.moveToFirst()) {

            // url_id is stored as TEXT, so it is parsed back to an int, for example "42" becomes
            // 42.
            data.setImage_id(Integer.parseInt(cursor.getString(1)));
            data.setImage_name(cursor.getString(2));
            data.setImage(cursor.getBlob(3));
        }
        db.close();
        return data;
    }




    // Walks all rows and logs the row count; the returned list stays empty
    public List<Image> getAllContacts() {
        List<Image> contactList = new ArrayList<>();
        // Select All Query
        String selectQuery = "SELECT * FROM " + TABLE_IMAGE_GALLERY + " ORDER BY " + KEY_ID;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor != null) {

            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {

                    Log.i("++++++++data+++++++++++", cursor.getCount() + "");
                }
            }
        }

        db.close();
        cursor.close();

        return contactList;
    }

    // Getting row count
    public int getContactsCount() {
        // Counts by loading every row and reading the cursor size. An empty table gives 0.
        int count = 0;
        String countQuery = "SELECT * FROM " + TABLE_IMAGE_GALLERY;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        if (cursor != null) {

            if (!cursor.isClosed()) {
                count = cursor.getCount();
                cursor.close();
            }
        }

        return count;
    }


}

/*
 * Keeps the three top-level categories in their own SQLite database file and seeds them when that
 * file is first created. SQLiteOpenHelper calls onCreate once for a new database and onUpgrade
 * when the stored version is lower than DATABASE_VERSION. The upgrade drops the table and reruns
 * onCreate, so any changed rows are replaced by the three seeded ones. The read methods open the
 * database, map rows into BeanMainCategory by column position and close it before returning.
 */
package com.renrefen.context_menu.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.renrefen.context_menu.bean.BeanMainCategory;

import java.util.ArrayList;
import java.util.List;

public class DatabaseForCategories extends SQLiteOpenHelper {

    /**
     * Raising this number makes the next open run onUpgrade, which wipes and reseeds the table.
     */
    private static final int DATABASE_VERSION = 3;

    public static final String DATABASE_NAME = "category";

    // Table Names
    public static final String TABLE_CATEGORIES = "main_category";

    // Common column names
    public static final String KEY_ID = "id";

    // CATEGORY Table - column names
    public static final String KEY_CATEGORY_ID = "id_category";
    /**
     * Column order in the create statement is id, id_category, name; the readers depend on it,
     * reading index 1 as the category id and index 2 as the name.
     */
    public static final String KEY_CATEGORY_NAME = "name";

    // Table Create Statements
    private static final String CREATE_CATEGORY_TABLE = "CREATE TABLE " + TABLE_CATEGORIES
            + "(" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_CATEGORY_ID
            + " TEXT," + KEY_CATEGORY_NAME + " TEXT)";


    public DatabaseForCategories(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {

        db.execSQL(CREATE_CATEGORY_TABLE);

       /*----------main_category----------*/
        ContentValues value_produce = new ContentValues();
        // Category ids are set explicitly as text "1" to "3" while the auto-increment id is left
        // to SQLite, so on a new table the two values match.
        value_produce.put(KEY_CATEGORY_ID, "1");
        value_produce.put(KEY_CATEGORY_NAME, "Produce");
        db.insert(TABLE_CATEGORIES, null, value_produce);

        ContentValues value_value_added = new ContentValues();
        value_value_added.put(KEY_CATEGORY_ID, "2");
        value_value_added.put(KEY_CATEGORY_NAME, "Value Added");
        db.insert(TABLE_CATEGORIES, null, value_value_added);

        ContentValues value_farm_input = new ContentValues();
        value_farm_input.put(KEY_CATEGORY_ID, "3");
        value_farm_input.put(KEY_CATEGORY_NAME, "Farm Inputs");
        db.insert(TABLE_CATEGORIES, null, value_farm_input);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CATEGORIES);
        onCreate(db);

    }

    //get all category
    public List<BeanMainCategory> getUserDetails() {
        List<BeanMainCategory> categoryList = new ArrayList<BeanMainCategory>();
        // ORDER BY id returns rows in insertion order, so after seeding the list reads Produce,
        // Value Added, Farm Inputs.
        String selectQuery = "SELECT  * FROM " + TABLE_CATEGORIES + " ORDER BY id";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                BeanMainCategory category = new BeanMainCategory();
                category.setCategory_id(cursor.getString(1));
                category.setCategory_name(cursor.getString(2));
                categoryList.add(category);

            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return categoryList;
    }

    public BeanMainCategory getCategoryName(String id) {
        BeanMainCategory beanMainCategory = new BeanMainCategory();
        SQLiteDatabase db = this.getReadableDatabase();

        // The filter is on the name column, so the argument must be a category name such as
        // "Produce"; with no match the returned bean stays as freshly constructed.
        Cursor cursor = db.query(TABLE_CATEGORIES, new String[]{KEY_ID,
                        KEY_CATEGORY_ID, KEY_CATEGORY_NAME}, KEY_CATEGORY_NAME + "=?",
                new String[]{String.valueOf(id)}, null, null, null);

        if (cursor.moveToFirst()) {

            beanMainCategory.setCategory_id(cursor.getString(1));
            beanMainCategory.setCategory_name(cursor.getString(2));
        }
        db.close();
        return beanMainCategory;
    }


    // Getting row count
    public int getRowCount() {
        // The count comes from the cursor size, so every row is read; an empty table gives 0.
        String countQuery = "SELECT  * FROM " + TABLE_CATEGORIES;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int rowCount = cursor.getCount();
        db.close();
        cursor.close();
        return rowCount;
    }

    //delete all rows
    public void resetTables() {
        SQLiteDatabase db = this.getWritableDatabase();
        // A null where clause deletes all rows but keeps the table; onCreate does not run again
        // for an existing database, so the seed rows return only after a version bump or a new
        // database file.
        db.delete(TABLE_CATEGORIES, null, null);
        db.close();
    }
}

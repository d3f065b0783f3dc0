/*
 * Holds the second level of sub-categories in its own SQLite database, using the same four-column
 * layout as SubCategory0ne. onCreate creates the table and fills it through Beans and then Coffee,
 * both of which use this class's table and column constants; onUpgrade drops and recreates it.
 * getItemCategory returns the rows under one foreign key value in id order, and getCategoryName
 * fetches one row by name.
 */
package com.renrefen.context_menu.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.renrefen.context_menu.bean.BeanSubCategoryTwo;
import com.renrefen.context_menu.data.sub_two.Beans;
import com.renrefen.context_menu.data.sub_two.Coffee;

import java.util.ArrayList;
import java.util.List;

public class SubCategoryTwo extends SQLiteOpenHelper {

    /**
     * A device holding an older version of this database drops the table and reseeds it on the
     * next open.
     */
    private static final int DATABASE_VERSION = 4;

    public static final String DATABASE_NAME = "sub_category_two";

    // Table Names
    public static final String TABLE_SUB_CATEGORIES_TWO = "table_sub_category_two";

    // Common column names
    public static final String KEY_ID = "id";

    //    Sub_category_two Table - column names
    public static final String KEY_SUB_CATEGORY_TWO_ID = "sub_category_one_id";
    /**
     * The stored column name for the sub-category id is the string "sub_category_one_id"
     * (KEY_SUB_CATEGORY_TWO_ID above), so raw SQL against this table has to use that name.
     */
    public static final String KEY_FOREIGN_KEY = "foreign_key"; //Sub_category_one id
    public static final String KEY_CATEGORY_NAME = "name";

    //    Table Create Statements
    private static final String CREATE_CATEGORY_TABLE = "CREATE TABLE " + TABLE_SUB_CATEGORIES_TWO
            + "(" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + KEY_SUB_CATEGORY_TWO_ID + " TEXT," + KEY_FOREIGN_KEY
            + " TEXT," + KEY_CATEGORY_NAME + " TEXT)";


    public SubCategoryTwo(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

    }


    @Override
    public void onCreate(SQLiteDatabase db) {

        db.execSQL(CREATE_CATEGORY_TABLE);
        // The call order sets the auto-increment ids: beans take 1 to 10 and coffee 11 to 13 on a
        // fresh table.
        Beans.beans(db);
        Coffee.coffee(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SUB_CATEGORIES_TWO);
        onCreate(db);

    }

    //get all category
    public List<BeanSubCategoryTwo> getItemCategory(String item_id) {
        List<BeanSubCategoryTwo> categoryList = new ArrayList<BeanSubCategoryTwo>();
        String selectQuery = "SELECT  * FROM " + TABLE_SUB_CATEGORIES_TWO + " WHERE " +
                KEY_FOREIGN_KEY + " = ? ORDER BY id";

        SQLiteDatabase db = this.getReadableDatabase();
        // For example, item_id "2" returns Arabica, Robusta and Liberica Coffee, in that order.
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(item_id)});
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                BeanSubCategoryTwo category = new BeanSubCategoryTwo();
                category.setSub_category_one_id(cursor.getString(1));
                category.setName(cursor.getString(3));
                categoryList.add(category);

            } while (cursor.moveToNext());
        }
        db.close();
        return categoryList;
    }

    public BeanSubCategoryTwo getCategoryName(String id) {
        BeanSubCategoryTwo beanSubCategoryTwo = new BeanSubCategoryTwo();
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query(TABLE_SUB_CATEGORIES_TWO, new String[]
                        {KEY_ID,
                                KEY_SUB_CATEGORY_TWO_ID,
                                KEY_FOREIGN_KEY,
                                KEY_CATEGORY_NAME}, KEY_CATEGORY_NAME + "=?",
                new String[]{String.valueOf(id)}, null, null, null, null);

        // Only the first matching name is used; with no match the bean is returned as constructed.
        if (cursor.moveToFirst()) {
            beanSubCategoryTwo.setSub_category_one_id(cursor.getString(1));
            beanSubCategoryTwo.setName(cursor.getString(3));
        }
        db.close();
        return beanSubCategoryTwo;
    }

    //delete all rows
    public void resetTables() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Clears all rows; the table stays and remains empty until an upgrade or a new database
        // file triggers reseeding.
        db.delete(TABLE_SUB_CATEGORIES_TWO, null, null);
        db.close();
    }
}

/*
 * Holds the first level of sub-categories in a separate SQLite database, with each row tying a
 * sub-category id and a name to a parent value in the foreign key column. onCreate creates the
 * table and then passes the open database to Produce, ValueAdded and FarmInputs in that order to
 * insert the seed rows. onUpgrade drops the table and repeats this, so a version change replaces
 * all rows. getItemCategory lists the children of one parent, and getCategoryName looks up a
 * single row by its name.
 */
package com.renrefen.context_menu.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.renrefen.context_menu.bean.BeanSubCategoryOne;
import com.renrefen.context_menu.data.sub_one.FarmInputs;
import com.renrefen.context_menu.data.sub_one.Produce;
import com.renrefen.context_menu.data.sub_one.ValueAdded;

import java.util.ArrayList;
import java.util.List;

public class SubCategory0ne extends SQLiteOpenHelper {

    /**
     * Each helper keeps its own version number, so raising this one reseeds only this database.
     */
    private static final int DATABASE_VERSION = 2;
    public static final String DATABASE_NAME = "sub_category_one";

    // Table Names
    public static final String TABLE_SUB_CATEGORIES_ONE = "sub_category_one";

    // Common column names
    public static final String KEY_ID = "id";

    // Sub_category_one Table - column names
    public static final String KEY_SUB_CATEGORY_ONE_ID = "sub_category_one_id";
    public static final String KEY_FOREIGN_KEY = "foreign_key"; //Category table id
    public static final String KEY_CATEGORY_NAME = "name";

    // Table Create Statements
    private static final String CREATE_CATEGORY_TABLE = "CREATE TABLE " + TABLE_SUB_CATEGORIES_ONE
            + "(" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + KEY_SUB_CATEGORY_ONE_ID + " TEXT," + KEY_FOREIGN_KEY + " TEXT," + KEY_CATEGORY_NAME + " TEXT)";


    public SubCategory0ne(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

    }


    @Override
    public void onCreate(SQLiteDatabase db) {

        // The table must exist before the seeders run, since they insert straight into it.
        db.execSQL(CREATE_CATEGORY_TABLE);
        Produce.produceCategories(db);
        ValueAdded.valueAdded(db);
        FarmInputs.farmInputs(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SUB_CATEGORIES_ONE);
        onCreate(db);
    }

    //get all category
    public List<BeanSubCategoryOne> getItemCategory(String item_id) {
        List<BeanSubCategoryOne> categoryList = new ArrayList<BeanSubCategoryOne>();
        // The parent value is bound as a parameter rather than concatenated, and ORDER BY id keeps
        // the seeding order.
        String selectQuery = "SELECT  * FROM " + TABLE_SUB_CATEGORIES_ONE + " WHERE " +
                KEY_FOREIGN_KEY + " = ? ORDER BY id";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(item_id)});
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            // An unknown parent value makes moveToFirst return false, so the empty list is
            // returned.
            do {
                BeanSubCategoryOne category = new BeanSubCategoryOne();
                // Column positions follow the create statement: 1 is sub_category_one_id, 2 is the
                // foreign key (not read here), and 3 is the name.
                category.setSub_category_one_id(cursor.getString(1));
                category.setName(cursor.getString(3));
                categoryList.add(category);

            } while (cursor.moveToNext());
        }
        db.close();
        return categoryList;
    }

    public BeanSubCategoryOne getCategoryName(String id) {
        BeanSubCategoryOne beanSubCategoryOne = new BeanSubCategoryOne();
        SQLiteDatabase db = this.getReadableDatabase();

        // The lookup matches on the name column, so id is expected to hold a name; the log records
        // what was searched for.
        Log.i("item name", id);
        Cursor cursor = db.query(TABLE_SUB_CATEGORIES_ONE, new String[]
                        {KEY_ID,
                                KEY_SUB_CATEGORY_ONE_ID,
                                KEY_FOREIGN_KEY,
                                KEY_CATEGORY_NAME}, KEY_CATEGORY_NAME + "=?",
                new String[]{String.valueOf(id)}, null, null, null, null);

        if (cursor.moveToFirst()) {
            beanSubCategoryOne.setSub_category_one_id(cursor.getString(1));
            beanSubCategoryOne.setName(cursor.getString(3));
        }
        db.close();
        // Logs the found sub-category id and name joined with no separator, so an id "2" and a
        // name "Rice" log as "2Rice".
        Log.i("getCategoryName", beanSubCategoryOne.getSub_category_one_id()
                + beanSubCategoryOne.getName());
        return beanSubCategoryOne;
    }


    // Getting row count
    public int getRowCount() {
        String countQuery = "SELECT  * FROM " + TABLE_SUB_CATEGORIES_ONE;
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
        // Empties the table without dropping it; seeding runs again only through onCreate or
        // onUpgrade.
        db.delete(TABLE_SUB_CATEGORIES_ONE, null, null);
        db.close();
    }
}

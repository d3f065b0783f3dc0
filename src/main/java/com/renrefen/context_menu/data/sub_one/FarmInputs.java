/*
 * Adds nine sub_category_one rows, ids 21 to 29, each with foreign_key 3, which is the id_category
 * that MainCategories gives Farm Inputs. Rows are written one insert at a time through the
 * passed-in database, each from its own ContentValues. Ids and keys are put as strings, so their
 * stored type depends on the table's column definitions.
 */
package com.renrefen.context_menu.data.sub_one;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

public class FarmInputs {

    public static void farmInputs(SQLiteDatabase sqLiteDatabase){

        // Across the seeders, ids run 1 to 11 for Produce, 12 to 20 for Value Added and 21 to 29
        // here, so the ranges never overlap; a new row here keeps that by taking 30 or above.
        ContentValues cv = new ContentValues();
        cv.put("sub_category_one_id", "21");
        cv.put("foreign_key", "3");
        cv.put("name", "Tractor and power");
        // A failed insert returns -1 and is not checked, so the remaining rows are still
        // attempted.
        sqLiteDatabase.insert("sub_category_one", null, cv);

        cv = new ContentValues();
        cv.put("sub_category_one_id", "22");
        cv.put("foreign_key", "3");
        cv.put("name", "Soil Cultivation");
        sqLiteDatabase.insert("sub_category_one", null, cv);

        cv = new ContentValues();
        cv.put("sub_category_one_id", "23");
        cv.put("foreign_key", "3");
        cv.put("name", "Planting");
        sqLiteDatabase.insert("sub_category_one", null, cv);

        cv = new ContentValues();
        cv.put("sub_category_one_id", "24");
        cv.put("foreign_key", "3");
        cv.put("name", "Fertilizing and Pest Contral");
        sqLiteDatabase.insert("sub_category_one", null, cv);

        cv = new ContentValues();
        cv.put("sub_category_one_id", "25");
        cv.put("foreign_key", "3");
        cv.put("name", "Irrigation and Green Houses");
        sqLiteDatabase.insert("sub_category_one", null, cv);

        cv = new ContentValues();
        cv.put("sub_category_one_id", "26");
        cv.put("foreign_key", "3");
        cv.put("name", "Harvesting/ post-harvest");
        sqLiteDatabase.insert("sub_category_one", null, cv);

        cv = new ContentValues();
        cv.put("sub_category_one_id", "27");
        cv.put("foreign_key", "3");
        cv.put("name", "Loading");
        sqLiteDatabase.insert("sub_category_one", null, cv);

        cv = new ContentValues();
        cv.put("sub_category_one_id", "28");
        cv.put("foreign_key", "3");
        cv.put("name", "Seed");
        sqLiteDatabase.insert("sub_category_one", null, cv);

        cv = new ContentValues();
        cv.put("sub_category_one_id", "29");
        cv.put("foreign_key", "3");
        cv.put("name", "Crop Protection");
        sqLiteDatabase.insert("sub_category_one", null, cv);

    }
}

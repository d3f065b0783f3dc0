/*
 * Adds eleven sub_category_one rows, ids 1 to 11, all under foreign_key 1, the id_category of
 * Produce in main_category. Each row gets a new ContentValues, so no column carries over from the
 * row before, and then goes to one insert call on the database the caller supplies. Nothing here
 * opens or closes the database or wraps the inserts in a transaction, so that is left to the
 * caller.
 */
package com.renrefen.context_menu.data.sub_one;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

public class Produce {

public static void produceCategories(SQLiteDatabase sqLiteDatabase){


		// Every row sets the same three columns: sub_category_one_id as the row's own id,
		// foreign_key as the parent main category's id, and name.
		ContentValues cv = new ContentValues();
		cv.put("sub_category_one_id", "1");
		cv.put("foreign_key", "1");
		cv.put("name", "Beans");
		sqLiteDatabase.insert("sub_category_one", null, cv);

		cv = new ContentValues();
		cv.put("sub_category_one_id", "2");
		cv.put("foreign_key", "1");
		cv.put("name", "Coffee");
		sqLiteDatabase.insert("sub_category_one", null, cv);

		cv = new ContentValues();
		cv.put("sub_category_one_id", "3");
		cv.put("foreign_key", "1");
		cv.put("name", "Coffee");
		sqLiteDatabase.insert("sub_category_one", null, cv);

		cv = new ContentValues();
		cv.put("sub_category_one_id", "4");
		cv.put("foreign_key", "1");
		cv.put("name", "Fresh Fruits");
		sqLiteDatabase.insert("sub_category_one", null, cv);

		cv = new ContentValues();
		cv.put("sub_category_one_id", "5");
		cv.put("foreign_key", "1");
		cv.put("name", "Fresh Vegetables");
		sqLiteDatabase.insert("sub_category_one", null, cv);

		cv = new ContentValues();
		cv.put("sub_category_one_id", "6");
		cv.put("foreign_key", "1");
		cv.put("name", "Grain");
		sqLiteDatabase.insert("sub_category_one", null, cv);

		cv = new ContentValues();
		cv.put("sub_category_one_id", "7");
		cv.put("foreign_key", "1");
		cv.put("name", "Mushroom & Truffles");
		sqLiteDatabase.insert("sub_category_one", null, cv);

		cv = new ContentValues();
		cv.put("sub_category_one_id", "8");
		cv.put("foreign_key", "1");
		cv.put("name", "Nuts & Kernels");
		sqLiteDatabase.insert("sub_category_one", null, cv);

		cv = new ContentValues();
		cv.put("sub_category_one_id", "9");
		cv.put("foreign_key", "1");
		cv.put("name", "Ornamental Plants");
		sqLiteDatabase.insert("sub_category_one", null, cv);

		cv = new ContentValues();
		cv.put("sub_category_one_id", "10");
		cv.put("foreign_key", "1");
		cv.put("name", "Timber Raw Materials");
		sqLiteDatabase.insert("sub_category_one", null, cv);

		cv = new ContentValues();
		cv.put("sub_category_one_id", "11");
		cv.put("foreign_key", "1");
		cv.put("name", "Eggs");
		// Eggs, id 11, is the last Produce row; ValueAdded continues the numbering at 12.
		sqLiteDatabase.insert("sub_category_one", null, cv);



	}
}

/*
 * Adds nine sub_category_one rows, ids 12 to 20, each with foreign_key 2, which matches the Value
 * Added row of main_category. The block comments above the rows give their names, and the ids rise
 * in the same order as those blocks. Each insert uses a fresh ContentValues on the supplied
 * database, and any -1 result from a failed insert is discarded.
 */
package com.renrefen.context_menu.data.sub_one;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

public class ValueAdded {

public  static void valueAdded(SQLiteDatabase sqLiteDatabase){

	///////// Bean Products

	ContentValues cv = new ContentValues();
	cv.put("sub_category_one_id", "12");
	cv.put("foreign_key", "2");
	cv.put("name", "Bean Products");
	sqLiteDatabase.insert("sub_category_one", null, cv);

	///////// Coffee

	cv = new ContentValues();
	// This Coffee row has id 13 and parent 2, so it is distinct from the Coffee rows under
	// Produce, which carry parent 1.
	cv.put("sub_category_one_id", "13");
	cv.put("foreign_key", "2");
	cv.put("name", "Coffee");
	sqLiteDatabase.insert("sub_category_one", null, cv);

	///////// Dairy Products

	cv = new ContentValues();
	cv.put("sub_category_one_id", "14");
	cv.put("foreign_key", "2");
	cv.put("name", "Dairy Products");
	sqLiteDatabase.insert("sub_category_one", null, cv);

	///////// Fruit Products

	cv = new ContentValues();
	cv.put("sub_category_one_id", "15");
	cv.put("foreign_key", "2");
	cv.put("name", "Fruit Products");
	sqLiteDatabase.insert("sub_category_one", null, cv);

	///////// Grain Products

	cv = new ContentValues();
	cv.put("sub_category_one_id", "16");
	cv.put("foreign_key", "2");
	cv.put("name", "Grain Products");
	sqLiteDatabase.insert("sub_category_one", null, cv);

	////////////// Honey Products

	cv = new ContentValues();
	cv.put("sub_category_one_id", "17");
	cv.put("foreign_key", "2");
	cv.put("name", "Honey Products");
	sqLiteDatabase.insert("sub_category_one", null, cv);

	////////////////   Spices and Herbs Products

	cv = new ContentValues();
	cv.put("sub_category_one_id", "18");
	cv.put("foreign_key", "2");
	cv.put("name", "Spices and Herbs Products");
	sqLiteDatabase.insert("sub_category_one", null, cv);

	////////////////   Tea

	cv = new ContentValues();
	cv.put("sub_category_one_id", "19");
	cv.put("foreign_key", "2");
	cv.put("name", "Tea");
	sqLiteDatabase.insert("sub_category_one", null, cv);

	////////////////  Vegetable Products

	cv = new ContentValues();
	cv.put("sub_category_one_id", "20");
	cv.put("foreign_key", "2");
	cv.put("name", "Vegetable Products");
	// Id 20 ends this range; FarmInputs starts at 21.
	sqLiteDatabase.insert("sub_category_one", null, cv);


}

}

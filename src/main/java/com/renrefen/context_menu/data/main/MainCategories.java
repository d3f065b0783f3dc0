/*
 * Seeds main_category with three rows, ids 1 to 3, named Produce, Value Added and Farm Inputs.
 * Each row is one insert built from a fresh ContentValues. SQLiteDatabase.insert reports failure
 * by returning -1 instead of throwing, and that result is ignored here.
 */
package com.renrefen.context_menu.data.main;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

public class MainCategories  {


public static void mainCategoroies(SQLiteDatabase sqLiteDatabase){


		////////////////Produce
	ContentValues contentValues = new ContentValues();
	contentValues.put("id_category","1");
	contentValues.put("name", "Produce");
	sqLiteDatabase.insert("main_category", null, contentValues);

		/////// Value Added
		contentValues = new ContentValues();
		contentValues.put("id_category","2");
		contentValues.put("name", "Value Added");
		sqLiteDatabase.insert("main_category", null, contentValues);

		///////// Farm Inputs
		contentValues = new ContentValues();
		contentValues.put("id_category","3");
		contentValues.put("name", "Farm Inputs");
		sqLiteDatabase.insert("main_category", null, contentValues);


	}
}

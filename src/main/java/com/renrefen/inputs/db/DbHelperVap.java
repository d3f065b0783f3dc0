/*
 * Keeps a local SQLite copy of value-added product listings in vap.db, one row per item in the vap
 * table, with title, item id, image URL, price and seller fields stored as text. addItem stores an
 * InputMain. getItem returns the rows in insertion order, built by DatabaseModelFactoryTraining.
 * CheckIsDataAlreadyInDBorNot tests an item id, and deleteData empties a table. These methods open
 * their own handle, and all but the check close it. getDatabase and close share one writable
 * handle instead.
 */
package com.renrefen.inputs.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.renrefen.agronomy.logger.Logger;
import com.renrefen.agronomy.module.db.DatabaseModelFactoryTraining;
import com.renrefen.inputs.model.InputMain;

import java.util.ArrayList;
import java.util.List;

public class DbHelperVap extends SQLiteOpenHelper {


	private SQLiteDatabase sqliteDb;
	private Context context;
	protected final Logger logger;


	public DbHelperVap(Context context) {

		// This is version 3 of vap.db. Raising it makes onUpgrade drop and recreate the vap table
		// empty.
		super(context, "vap.db", null, 3);

		this.logger = new Logger(getClass().getName());
		this.context = context;

	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		//Vap
		String sql_vap = "CREATE TABLE vap (" + "_id INTEGER PRIMARY KEY AUTOINCREMENT, trading_title TEXT, trading_item_id TEXT, trading_image_url TEXT, trading_price TEXT, seller_id TEXT, seller_name TEXT )";
		db.execSQL(sql_vap);

		logger.debug("Database created");

	}


	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		db.execSQL("DROP TABLE IF EXISTS vap");
		onCreate(db);
	}
	public void deleteData(String table_name) {
		SQLiteDatabase db_data = getWritableDatabase();
		// The table name is joined straight into the SQL text, so it must be a valid table
		// identifier. This removes every row but keeps the table.
		db_data.execSQL("DELETE FROM "+table_name);

		db_data.close();
	}
	// Lazily opened writable database handle

	public SQLiteDatabase getDatabase() {

		// Reuses the cached handle until close() clears it or it is closed elsewhere, then opens a
		// new one.
		if (sqliteDb == null || !sqliteDb.isOpen()) {

			sqliteDb = getWritableDatabase();
			logger.debug("Writable database handle opened");
		}

		return sqliteDb;
	}

	@Override
	public synchronized void close() {

		super.close();
		sqliteDb = null;
		logger.debug("Database closed");
	}





	/**
	 * Inserts into table_name, which must have the six trading_ and seller_ columns. Returns the
	 * new row id, or -1 if the insert fails.
	 */
	public long addItem(InputMain inputMain, String table_name) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("trading_title", inputMain.getTitle());
		values.put("trading_item_id", inputMain.getItem_id());
		values.put("trading_image_url", inputMain.getImage());
		values.put("trading_price", inputMain.getPrice());
		values.put("seller_id", inputMain.getSeller_id());
		values.put("seller_name", inputMain.getSeller_name());
		long id = db.insert(table_name, null, values);
		Log.e("TITLE", "" + inputMain.getTitle());
		Log.e("TRAINING_ID", "" + inputMain.getItem_id());
		Log.e("IMAGE_URL", "" + inputMain.getImage());
		Log.e("TRAINING_URL", "" + inputMain.getPrice());
		Log.e("id_of_inserted_course", "" + id);
		db.close();

		return id;
	}

	public List<InputMain> getItem(String table_name) {
		List<InputMain> item = new ArrayList<InputMain>();
		// Select All Query
		String selectQuery = "SELECT  * FROM " + table_name + " ORDER BY _id ASC";

		SQLiteDatabase db = this.getReadableDatabase();

		Cursor cursor = db.rawQuery(selectQuery, null);
		// Calling moveToFirst before the do-while keeps the first row from being skipped. An empty
		// table returns an empty list.
		cursor.moveToFirst();
		// looping through all rows and adding to list
		if (cursor.getCount() > 0) {
			do {
				InputMain input = DatabaseModelFactoryTraining.getModelItem(cursor);
				item.add(input);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return item;
	}


	/**
	 * A null value returns true without querying. Otherwise the method returns true exactly when
	 * some vap row has that trading_item_id.
	 */
	public boolean CheckIsDataAlreadyInDBorNot(String fieldValue) {
		Log.e("CheckIsDataAlreadyInDBorNot", "" + fieldValue);
		if (fieldValue != null) {

			SQLiteDatabase sqldb = this.getReadableDatabase();
			String Query = "Select * from vap where trading_item_id = ?";
			Cursor cursor = sqldb.rawQuery(Query, new String[]{fieldValue});
			cursor.moveToFirst();
			if (cursor.getCount() <= 0) {
				Log.e("Id DOES NOT Exists", "" + fieldValue);
				cursor.close();
				return false;
			}
			cursor.close();
			return true;

		} else {
			Log.e("EMPTY FIRLES", "" + fieldValue);
			return true;

		}

	}
}

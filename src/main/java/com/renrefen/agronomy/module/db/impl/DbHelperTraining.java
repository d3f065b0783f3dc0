/*
 * Keeps trainings in one SQLite table through SQLiteOpenHelper. addTrainings writes one row per
 * call, getTrainings reads them all back in insertion order, and CheckIsDataAlreadyInDBorNot lets
 * callers skip an id that is already stored, because the table itself has no unique constraint on
 * training_id. Each method gets the database itself, and the add and list methods close it when
 * they are done.
 */
package com.renrefen.agronomy.module.db.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.renrefen.local_server.api.model.Training;

import java.util.ArrayList;

/**
 * Local store of the user's trainings in trainings.db, one row per training_id, so they can be
 * listed offline.
 */
public class DbHelperTraining extends SQLiteOpenHelper {

	public DbHelperTraining(Context context) {
		// Schema version 1; raising this number runs onUpgrade, which discards every stored row.
		super(context, "trainings.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The AUTOINCREMENT _id gives the insertion order that getTrainings sorts by; training_id
		// is plain text with no uniqueness rule.
		db.execSQL("CREATE TABLE trainings (_id INTEGER PRIMARY KEY AUTOINCREMENT, training_id TEXT, title TEXT, image_url TEXT, training_url TEXT, category TEXT, institute TEXT )");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops the table and recreates it empty, so stored trainings are lost
		// rather than migrated.
		db.execSQL("DROP TABLE IF EXISTS trainings");
		onCreate(db);
	}

	/**
	 * Returns the new row id, or -1 when the insert fails.
	 */
	public long addTrainings(Training training) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("training_id", training.getId());
		values.put("title", training.getTitle());
		// The image URL comes from getUrl and the training link from getPath; getTrainings maps
		// the columns back the same way, so the two methods must change together.
		values.put("image_url", training.getUrl());
		values.put("training_url", training.getPath());
		values.put("category", training.getCategory());
		values.put("institute", training.getInstitute());
		// insert reports a failure as -1 instead of throwing, and that value is passed straight
		// back to the caller.
		long id = db.insert("trainings", null, values);
		db.close();
		return id;
	}

	public ArrayList<Training> getTrainings() {
		ArrayList<Training> trainings = new ArrayList<Training>();
		SQLiteDatabase db = this.getReadableDatabase();
		// Ordering by _id returns trainings in the order they were added; an empty table yields an
		// empty list, never null.
		Cursor cursor = db.rawQuery("SELECT * FROM trainings ORDER BY _id ASC", null);
		while (cursor.moveToNext()) {
			Training training = new Training();
			training.setId(cursor.getString(cursor.getColumnIndex("training_id")));
			training.setTitle(cursor.getString(cursor.getColumnIndex("title")));
			training.setUrl(cursor.getString(cursor.getColumnIndex("image_url")));
			training.setPath(cursor.getString(cursor.getColumnIndex("training_url")));
			training.setCategory(cursor.getString(cursor.getColumnIndex("category")));
			training.setInstitute(cursor.getString(cursor.getColumnIndex("institute")));
			trainings.add(training);
		}
		cursor.close();
		db.close();
		return trainings;
	}

	/**
	 * True if a training with this id is stored. A null id answers true, as the copies in inputs/db do,
	 * so no training without an id is added.
	 */
	public boolean CheckIsDataAlreadyInDBorNot(String trainingId) {
		if (trainingId == null) {
			return true;
		}
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT _id FROM trainings WHERE training_id = ?", new String[]{trainingId});
		// Only the row count matters, so any number of duplicate rows still answers true.
		boolean found = cursor.getCount() > 0;
		cursor.close();
		return found;
	}
}

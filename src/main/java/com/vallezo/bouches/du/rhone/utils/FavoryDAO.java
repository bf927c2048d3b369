package com.vallezo.bouches.du.rhone.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.vallezo.bouches.du.rhone.models.FavoryModel;

import java.util.ArrayList;
import java.util.List;

public class FavoryDAO {

	private SQLiteDatabase db;
	private FavorySQLitesHelpers dbHelper;

	public FavoryDAO(Context context) {
		dbHelper = new FavorySQLitesHelpers(context);
		// The database opens in the constructor and stays open until close() is called.
		db = dbHelper.getWritableDatabase();
	}

	public void close() {
		db.close();
	}

	public void createFavory(String favoryText) {
		ContentValues cValues = new ContentValues();
		cValues.put("favory", favoryText);
		db.insert("favories", null, cValues);
	}

	public void deleteFavory(int favoryId) {
		// The id is concatenated into the WHERE clause. An int can only produce a numeric literal
		// here.
		db.delete(FavorySQLitesHelpers.TABLE_NAME, "_id = " + favoryId, null);
	}

	public List<FavoryModel> getFavories() {
		List<FavoryModel> favoryList = new ArrayList<FavoryModel>();
		// Curseur de notre requête
		String[] columns = { "_id", "favory" };
		Cursor c = db.query(FavorySQLitesHelpers.TABLE_NAME, columns, null,
				null, null, null, null);
		// On an empty table moveToFirst fails, isAfterLast is true, and the result is an empty
		// list. The cursor is closed once the rows are read.
		c.moveToFirst();
		while (!c.isAfterLast()) {
			FavoryModel favory = new FavoryModel();
			favory.setId(c.getInt(0));
			favory.setText(c.getString(1));

			favoryList.add(favory);
			c.moveToNext();
		}
		c.close();
		return favoryList;
	}
}

/*
 * Creates and opens the favory_db SQLite database, which holds one table of favourite texts keyed
 * by an autoincremented _id, and rebuilds that table empty when the version number rises.
 */
package com.vallezo.bouches.du.rhone.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class FavorySQLitesHelpers extends SQLiteOpenHelper {

	public static final String TABLE_NAME = "favories";
	private static final String DATABASE_NAME = "favory_db";
	private static final int DATABASE_VERSION = 1;
	public FavorySQLitesHelpers(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE_NAME + " (" + "_id"
				+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + "favory"
				+ " TEXT NOT NULL);");
	}

	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Dropping the table discards every saved favourite before onCreate makes it again.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(db);
	}

}

/*
 * Owns the separate database file britevio.db at version 1. It holds the pushinfo table, with an
 * autoincrement key and a single push_id column of up to 40 characters, which DemoDao reads and
 * writes.
 */
package com.britevio.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DemoDBOpenHelper extends SQLiteOpenHelper {

	public DemoDBOpenHelper(Context context) {
		super(context, "britevio.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table pushinfo (_id integer primary key autoincrement , push_id varchar(40))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}

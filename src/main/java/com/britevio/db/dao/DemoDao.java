/*
 * Keeps one push identifier in the pushinfo table of britevio.db. add clears the table before
 * inserting, and find reads the first stored value back, giving an empty string when nothing is
 * stored. Each method opens and closes its own database handle.
 */
package com.britevio.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.zqjar.utils.LogUtil;
import com.britevio.db.DemoDBOpenHelper;

public class DemoDao {
	private DemoDBOpenHelper helper;
	private Context context;
	public DemoDao(Context context){
		helper = new DemoDBOpenHelper(context);
		this.context=context;
	}
	public void add(String UUID){
		SQLiteDatabase db = helper.getWritableDatabase();
		// Clearing first leaves the new push_id as the table's only row, so find returns the
		// latest value added here.
		delete(db);
		String result="";
        Cursor cursor = db.query("pushinfo", new String[]{"push_id"}, null, null, null, null, null);
        if(cursor.moveToNext()){
        	result = cursor.getString(0);
        }
        cursor.close();
        LogUtil.info("应该为空的==="+result, 3);
		ContentValues values = new ContentValues();
		values.put("push_id", UUID);
		db.insert("pushinfo", null, values);
		db.close();
	}
	public void delete(SQLiteDatabase db){
		db.delete("pushinfo", null, null);
	}
	/**
	 * 查询推送ID。
	 * */
	public String find() {
		String result="";

		SQLiteDatabase db = helper.getReadableDatabase();

		Cursor cursor = db.query("pushinfo", new String[] { "push_id" }, null,
				null, null, null, null);

		if (cursor.moveToNext()) {
			result = cursor.getString(0);
		}
		cursor.close();
		db.close();
		return result;
	}
}

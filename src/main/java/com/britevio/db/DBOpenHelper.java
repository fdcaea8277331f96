/*
 * Opens the SQLite file ahb.db at schema version 1 and, when the file is first created, builds the
 * security_users table. Its column names are published as constants so callers can name columns
 * without retyping the strings. Every column is stored as varchar(255), so numeric fields such as
 * score and age come back as text.
 */
package com.britevio.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 该类是用户访问ahb.db中security_users表的类
 * 
 */
public class DBOpenHelper extends SQLiteOpenHelper {
	/**
	 * Table and column names used by the SQL below. Renaming one here changes the schema only for
	 * databases created after the change, because onCreate runs once per database file.
	 */
	public static final String TABLE_USERS = "security_users";
	public static final String TABLE_ID = "id";
	public static final String TABLE_USERS_token = "token";
	public static final String TABLE_USERS_username = "username";
	public static final String TABLE_USERS_realname = "realname";
	public static final String TABLE_USERS_saas = "saas";
	public static final String TABLE_USERS_email = "email";
	public static final String TABLE_USERS_avatar = "avatar";
	public static final String TABLE_USERS_score = "score";
	public static final String TABLE_USERS_gender = "gender";
	public static final String TABLE_USERS_age = "age";
	public static final String TABLE_USERS_uni = "uni";
	public static final String TABLE_USERS_major = "major";
	public static final String TABLE_USERS_astrologicalage = "astrologicalage";
	public static final String TABLE_USERS_birthday = "birthday";
	public static final String TABLE_USERS_profile_check = "profile_check";
	public static final String TABLE_USERS_third_party_type = "third_party_type";
	public static final String TABLE_USERS_signature="signature";

	public DBOpenHelper(Context context) {
		// Database file name and version 1; the null factory selects the default cursor. Raising
		// this version number is what makes SQLiteOpenHelper call onUpgrade.
		super(context, "ahb.db", null, 1);
	}

	/**
	 * 创建一个表
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Sixteen text columns and no primary key, so the table puts no limit on the number of
		// rows. The order here matches the column list written by UserDao.insertUserInfo.
		db.execSQL("CREATE TABLE " + TABLE_USERS + " (" + TABLE_USERS_token
				+ " varchar(255), " + TABLE_USERS_username + " varchar(255), "
				+ TABLE_USERS_realname + " varchar(255), " + TABLE_USERS_saas
				+ " varchar(255), " + TABLE_USERS_email + " varchar(255), "
				+ TABLE_USERS_avatar + " varchar(255), " + TABLE_USERS_score
				+ " varchar(255), " + TABLE_USERS_gender + " varchar(255), "
				+ TABLE_USERS_age + " varchar(255), "
				+ TABLE_USERS_astrologicalage + " varchar(255), "
				+ TABLE_USERS_uni + " varchar(255), " + TABLE_USERS_major
				+ " varchar(255),"+TABLE_USERS_birthday+" varchar(255)," +
						TABLE_USERS_profile_check+" varchar(255)," +
								TABLE_USERS_third_party_type+" varchar(255)," +
										TABLE_USERS_signature+" varchar(255)"+")");
	}

	/**
	 * Left empty, so a higher version number leaves an existing security_users table and its rows
	 * as they were.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}

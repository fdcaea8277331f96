/*
 * Reads and writes the logged-in account held in the security_users table of ahb.db.
 * insertUserInfo deletes every row before inserting, so after it runs the table holds exactly one
 * account row. findUserInfo returns that row as an IHBUserInfo, or an empty IHBUserInfo when no
 * row has a non-empty token. deleteUserInfo clears the table and then calls findUserInfo to check
 * that the token is gone. The add, delete and find methods repeat DemoDao's pushinfo methods but
 * go through the ahb.db helper.
 */
package com.britevio.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.zqjar.utils.LogUtil;
import com.britevio.bean.IHBUserInfo;
import com.britevio.db.DBOpenHelper;

/**
 * 该类用来实现user表 更新
 *
 *
 */

public class UserDao {
    private DBOpenHelper helper;
    private Context context;

    /**
     * 初始化上下文
     *
     * @param context
     */
    public UserDao(Context context) {
        helper = new DBOpenHelper(context);
        this.context = context;

    }

    /***********************
     * 用户相关
     ******************************/
    /**
     * 插入用户账号信息
     */
    public void insertUserInfo(IHBUserInfo info) {
        SQLiteDatabase db = helper.getReadableDatabase();
        db.execSQL("delete from " + "security_users");// 先清除所有用户信息
        // Bound parameters follow the order of the column list, with 16 placeholders for 16
        // getters. Because the values are passed as arguments rather than concatenated, quotes
        // inside a name or signature don't break the statement. Note that the saas column is
        // filled from getSaas_id.
        db.execSQL("insert into security_users(token,username,realname,saas,email,avatar,score,gender,age,astrologicalage,uni,major,birthday,profile_check,third_party_type,signature) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", new String[]{
                info.getToken(), info.getUsername(), info.getRealname(),
                info.getSaas_id(), info.getEmail(), info.getAvatar(),
                info.getScore(), info.getGender(), info.getAge(),
                info.getAstrologicalage(), info.getUni(), info.getMajor(),
                info.getBirthday(), info.getProfile_check(),
                info.getThird_party_type(),info.getSignature()});
        db.close();
    }
    /**
     * 插入指定UUID信息
     */

    public void add(String UUID) {
        SQLiteDatabase db = helper.getWritableDatabase();
        delete(db);
        String result = "";
        Cursor cursor = db.query("pushinfo", new String[]{"push_id"}, null, null, null, null, null);
        if (cursor.moveToNext()) {
            result = cursor.getString(0);
        }
        cursor.close();
        LogUtil.info("应该为空的===" + result, 3);
        ContentValues values = new ContentValues();
        values.put("push_id", UUID);
        db.insert("pushinfo", null, values);
        db.close();
    }

    public void delete(SQLiteDatabase db) {
        db.delete("pushinfo", null, null);
    }

    /**
     * 删除用户账户信息。
     */
    public boolean deleteUserInfo() {
        // The result is true when, after the delete, findUserInfo returns null or a record whose
        // token is null. An empty table leaves the setters uncalled, so the outcome depends on the
        // token IHBUserInfo holds by default.
        boolean flag = false;
        SQLiteDatabase db = helper.getReadableDatabase();
        db.execSQL("delete from " + "security_users");// 先清除所有用户信息
        IHBUserInfo userInfo = findUserInfo();
        if (userInfo == null || userInfo.getToken() == null) {
            flag = true;
            db.close();
        }
        return flag;
    }

    /**
     * 查询用户账户信息。
     */
    public IHBUserInfo findUserInfo() {
        IHBUserInfo userInfo = new IHBUserInfo();
        // The token filter skips rows stored with an empty token, and limit 1 returns at most one
        // row even if several exist.
        String sql = "select * from security_users where token!='' limit 1";
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor c = db.rawQuery(sql, null);
        // Columns are looked up by name, so this mapping does not depend on the column order used
        // in DBOpenHelper.onCreate.
        if (c.moveToNext()) {
            userInfo.setToken(c.getString(c.getColumnIndex("token")));
            userInfo.setUsername(c.getString(c.getColumnIndex("username")));
            userInfo.setRealname(c.getString(c.getColumnIndex("realname")));
            userInfo.setSaas_id(c.getString(c.getColumnIndex("saas")));
            userInfo.setEmail(c.getString(c.getColumnIndex("email")));
            userInfo.setAvatar(c.getString(c.getColumnIndex("avatar")));
            userInfo.setScore(c.getString(c.getColumnIndex("score")));
            userInfo.setGender(c.getString(c.getColumnIndex("gender")));
            userInfo.setAge(c.getString(c.getColumnIndex("age")));
            userInfo.setAstrologicalage(c.getString(c
                    .getColumnIndex("astrologicalage")));
            userInfo.setUni(c.getString(c.getColumnIndex("uni")));
            userInfo.setBirthday(c.getString(c.getColumnIndex("birthday")));
            userInfo.setProfile_check(c.getString(c
                    .getColumnIndex("profile_check")));
            userInfo.setThird_party_type(c.getString(c
                    .getColumnIndex("third_party_type")));
            userInfo.setMajor(c.getString(c.getColumnIndex("major")));
            userInfo.setSignature(c.getString(c.getColumnIndex("signature")));
            System.out.println(userInfo.toString());
        }
        c.close();
        db.close();
        // The IHBUserInfo is created before the query, so callers get a non-null object even when
        // no row matched.
        return userInfo;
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

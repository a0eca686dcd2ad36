/*
 * Opens login_history.db at version 1 and creates its single table the first time the database is
 * opened. onUpgrade is empty, so raising the version leaves existing tables unchanged.
 */
package com.zalbetro.sdk.juefengsdk.services.history;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 登录历史数据库，表 users(username, userpwd)，由 LoginHistoryDao 读写
 */
public class LoginHistoryDbHelper extends SQLiteOpenHelper {

    public LoginHistoryDbHelper(Context context) {
        super(context, "login_history.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // There is no key or unique constraint, so the same username can be stored in more than
        // one row.
        db.execSQL("create table users (username text, userpwd text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}

/*
 * Stores, lists and deletes saved username and password pairs in the users table of the database
 * opened by LoginHistoryDbHelper. Each method opens the database, runs one statement and closes
 * it, so no connection is held between calls.
 */
package com.zalbetro.sdk.juefengsdk.services.history;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalbetro.sdk.juefengsdk.services.bean.LoginHistoryBean;

import java.util.ArrayList;
import java.util.List;

public class LoginHistoryDao {

    private LoginHistoryDbHelper dbHelper;

    public LoginHistoryDao(Context context) {
        dbHelper = new LoginHistoryDbHelper(context);
    }

    public List<LoginHistoryBean> loadUsers() {
        List<LoginHistoryBean> users = new ArrayList<>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // No ORDER BY is given, so rows come back in whatever order SQLite returns them.
        Cursor c = db.rawQuery("select username,userpwd from users", null);
        while (c.moveToNext()) {
            LoginHistoryBean bean = new LoginHistoryBean();
            String name = c.getString(0);
            String pwd = c.getString(1);
            bean.setUsername(name);
            bean.setUserpwd(pwd);
            users.add(bean);
        }
        c.close();
        db.close();
        return users;
    }

    public void deleteUser(String name) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String sql = "delete from users where username=?";
        // The name is passed as a bound parameter; every row with that username is removed.
        db.execSQL(sql, new Object[]{name});
        db.close();
    }

    public void saveUser(String name, String pwd) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        // A plain insert, so saving the same username twice adds a second row unless a unique
        // constraint on the table rejects it.
        String sql = "insert into users (username,userpwd) values (?,?)";
        db.execSQL(sql, new Object[]{name, pwd});
        db.close();
    }

}

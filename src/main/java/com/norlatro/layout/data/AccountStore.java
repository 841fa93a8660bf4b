/*
 * Stores saved login accounts as rows of one table keyed by account, converting UserInfo to
 * columns in toValues and back in query. The two pending lists belong to the instance, so only
 * save() on the same AccountStore writes what was queued on it. toValues leaves out unset fields,
 * which makes updates partial. query sorts by the login time read as a number, so the newest login
 * comes first.
 */
package com.norlatro.layout.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.norlatro.layout.bean.UserInfo;

import java.util.ArrayList;

/**
 * 本机保存的登录账号（数据库 NorlaTroSDK_SY.db）。addAccount/updateAccount 的改动在 save() 时写入（写入后关闭），
 * removeAccount 立即生效（删除后关闭）；读取后调用 close()
 */
public class AccountStore extends SQLiteOpenHelper {

    private static final String TABLE = "account";
    /**
     * The order here matters: query reads cursor columns by index in this order, and toValues
     * pairs its first seven values with the first seven names.
     */
    private static final String[] COLUMNS = {"account", "userName", "password", "token", "boxToken",
            "accessToken", "refreshToken", "loginType", "lastLoginTime"};

    private final ArrayList<UserInfo> added = new ArrayList<UserInfo>();
    private final ArrayList<UserInfo> updated = new ArrayList<UserInfo>();

    public AccountStore(Context context) {
        // Only the application context is handed to the helper, so it does not hold on to an
        // Activity.
        super(context.getApplicationContext(), "NorlaTroSDK_SY.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (account TEXT PRIMARY KEY, userName TEXT, password TEXT, token TEXT,"
                + " boxToken TEXT, accessToken TEXT, refreshToken TEXT, loginType INTEGER, lastLoginTime TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * 新增账号，已有同名账号时整条替换
     */
    public void addAccount(UserInfo userInfo) {
        added.add(userInfo);
    }

    /**
     * 更新已有账号，只改 userInfo 中不为空的字段
     */
    public void updateAccount(UserInfo userInfo) {
        updated.add(userInfo);
    }

    public void save() {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (UserInfo userInfo : added) {
                // REPLACE deletes any existing row for this account before inserting, so columns
                // that toValues left out become NULL instead of keeping their old values.
                db.insertWithOnConflict(TABLE, null, toValues(userInfo), SQLiteDatabase.CONFLICT_REPLACE);
            }
            // Updates run after all inserts, so an update queued for an account added in the same
            // save applies on top of the new row. An update for an account that has no row changes
            // nothing.
            for (UserInfo userInfo : updated) {
                db.update(TABLE, toValues(userInfo), "account = ?", new String[]{userInfo.getAccount()});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // If a write throws, endTransaction rolls the writes back and the exception leaves before
        // these lines. The queues are then kept and the helper stays open.
        added.clear();
        updated.clear();
        close();
    }

    public void removeAccount(String account) {
        getWritableDatabase().delete(TABLE, "account = ?", new String[]{account});
        close();
    }

    /**
     * 该账号保存的信息，没有时为null
     */
    public UserInfo getUserInfo(String account) {
        ArrayList<UserInfo> list = query("account = ?", new String[]{account});
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * 全部账号，最近登录的在前
     */
    public ArrayList<UserInfo> getAccounts() {
        return query(null, null);
    }

    /**
     * 最近登录的账号，没有账号时为空的UserInfo
     */
    public UserInfo getLastLoginUser() {
        ArrayList<UserInfo> list = getAccounts();
        return list.isEmpty() ? new UserInfo() : list.get(0);
    }

    private ArrayList<UserInfo> query(String selection, String[] args) {
        ArrayList<UserInfo> list = new ArrayList<UserInfo>();
        Cursor cursor = getReadableDatabase().query(TABLE, COLUMNS, selection, args, null, null,
                "CAST(lastLoginTime AS INTEGER) DESC");
        try {
            while (cursor.moveToNext()) {
                UserInfo userInfo = new UserInfo();
                userInfo.setAccount(cursor.getString(0));
                userInfo.setUserName(cursor.getString(1));
                userInfo.setPassword(cursor.getString(2));
                userInfo.setToken(cursor.getString(3));
                userInfo.setBoxToken(cursor.getString(4));
                userInfo.setAccessToken(cursor.getString(5));
                userInfo.setRefreshToken(cursor.getString(6));
                userInfo.setLoginType(cursor.getInt(7));
                userInfo.setLastLoginTime(cursor.getString(8));
                list.add(userInfo);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    private static ContentValues toValues(UserInfo userInfo) {
        String[] values = {userInfo.getAccount(), userInfo.getUserName(), userInfo.getPassword(), userInfo.getToken(),
                userInfo.getBoxToken(), userInfo.getAccessToken(), userInfo.getRefreshToken()};
        ContentValues contentValues = new ContentValues();
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) {
                contentValues.put(COLUMNS[i], values[i]);
            }
        }
        // 0 counts as unset, so a loginType of 0 can never be written through toValues.
        if (userInfo.getLoginType() != 0) {
            contentValues.put("loginType", userInfo.getLoginType());
        }
        if (userInfo.getLastLoginTime() != null) {
            contentValues.put("lastLoginTime", userInfo.getLastLoginTime());
        }
        return contentValues;
    }
}

package com.game.sdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.game.sdk.bean.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved-accounts store: one SQLite table of the accounts that signed in on this device, newest
 * last saved first. LoginView writes through this class and reads through UserLoginInfoFile; both
 * use the same database.
 */
public class UserLoginDbHelper extends SQLiteOpenHelper {
    private static final String TABLE = "user_login";
    private static UserLoginDbHelper instance;
    private final Context appContext;

    private UserLoginDbHelper(Context appContext) {
        super(appContext, "sdk_user_login.db", null, 1);
        this.appContext = appContext;
    }

    /** The store once a call with a context has opened it, else null. */
    public static synchronized UserLoginDbHelper getInstance() {
        return instance;
    }

    static synchronized UserLoginDbHelper getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.appContext != appContext) {
            instance = new UserLoginDbHelper(appContext);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " username TEXT UNIQUE, password TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Saves the account as the newest one (an account saved before is replaced). */
    public static void saveUser(Context context, String username, String password) {
        ContentValues values = new ContentValues();
        values.put("username", username);
        values.put("password", password);
        getInstance(context).getWritableDatabase().insertWithOnConflict(TABLE, null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    public static void deleteUser(Context context, String username) {
        getInstance(context).getWritableDatabase().delete(TABLE, "username=?", new String[]{username});
    }

    static List<UserInfo> users(Context context, String username) {
        List<UserInfo> list = new ArrayList<UserInfo>();
        Cursor cursor = getInstance(context).getReadableDatabase().query(TABLE,
                new String[]{"username", "password"}, username == null ? null : "username=?",
                username == null ? null : new String[]{username}, null, null, "_id DESC");
        try {
            while (cursor.moveToNext()) {
                UserInfo info = new UserInfo();
                info.setUsername(cursor.getString(0));
                info.setPassword(cursor.getString(1));
                list.add(info);
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}

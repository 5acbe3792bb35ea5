/*
 * Gives the app its ORMLite helper for nose.db. onCreate builds the user table from User's
 * annotations, and onUpgrade drops that table and builds it again. getUserDao hands out one cached
 * Dao until close clears it. Raising DATABASE_VERSION therefore wipes all stored users on the next
 * open.
 */
package com.lorriza.nose.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.lorriza.nose.utils.LogUtil;

import java.sql.SQLException;

/**
 * Opens the app's database and creates the user table. Obtained through OpenHelperManager, so
 * the constructor takes only a Context.
 */
public class DBHelper extends OrmLiteSqliteOpenHelper {

    private static final String TAG = "DBHelper";

    private static final String DATABASE_NAME = "nose.db";
    private static final int DATABASE_VERSION = 1;

    private Dao<User, Integer> mUserDao;

    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            // Errors are only logged and not rethrown, so callers of the helper get no exception
            // from table creation.
            TableUtils.createTable(connectionSource, User.class);
        } catch (SQLException e) {
            LogUtil.e(TAG, e.getMessage());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource,
                          int oldVersion, int newVersion) {
        // 用户会在下次登录时重新保存
        try {
            // The true flag ignores errors when the table does not exist. onCreate then builds the
            // table again with User's current columns.
            TableUtils.dropTable(connectionSource, User.class, true);
            onCreate(database, connectionSource);
        } catch (SQLException e) {
            LogUtil.e(TAG, e.getMessage());
        }
    }

    public Dao<User, Integer> getUserDao() throws SQLException {
        if (mUserDao == null) {
            mUserDao = getDao(User.class);
        }
        return mUserDao;
    }

    @Override
    public void close() {
        super.close();
        // Cleared so that a getUserDao call after close fetches a new Dao instead of the old one.
        mUserDao = null;
    }
}

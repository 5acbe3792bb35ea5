/*
 * Keeps one shared ORMLite helper and runs create, read, update and delete operations on the User
 * table through its DAO. Every public method holds this object's lock and calls getUserDao, which
 * runs registerDb, before its query. Each one then calls closeDb in a finally block, so the
 * reference count goes from 0 to 1 and back to 0 during a single call. Because of this, the helper
 * is released after every operation and fetched again by the next one. Errors are caught and
 * logged, and the method then returns false or null.
 */
package com.lorriza.nose.db;

import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.lorriza.nose.utils.LogUtil;

import java.sql.SQLException;
import java.util.List;

/**
 * 数据库操作单例
 */
public class DBInstance {

    private static final String TAG = "DBInstance";

    private static DBInstance INSTANCE = null;

    private Context          mContext;

    private DBHelper         mDBHelper;

    /**
     * Counts operations that have run registerDb but not yet closeDb. The helper is released when
     * the count falls to zero.
     */
    private int              mReference = 0;

    private DBInstance(Context context) {
        // The application context is stored because the singleton outlives any caller, and keeping
        // a passed Activity would hold that Activity for the life of the app.
        mContext = context.getApplicationContext();
        // The helper taken here serves the first operation and is released by that operation's
        // closeDb. Later operations fetch a new helper in registerDb.
        mDBHelper = OpenHelperManager.getHelper(mContext, DBHelper.class);
    }

    /**
     * Locks on the class, not on the instance, so it does not wait for a running database call.
     * Only the first caller's context is ever used.
     */
    public static DBInstance getInstance(Context context) {
        synchronized (DBInstance.class) {
            if (INSTANCE == null) {
                INSTANCE = new DBInstance(context);
            }
            return INSTANCE;
        }
    }

    // //////////////////////////////////UserBean////////////////////////////////////

    private Dao<User, Integer> getUserDao() throws SQLException {
        // Counted before the DAO is read, so the helper exists and the caller's closeDb in its
        // finally block has a reference to release.
        registerDb();
        return mDBHelper.getUserDao();
    }

    /**
     * 创建用户
     *
     * @param userBean
     * @return 创建成功返回true
     */
    public synchronized boolean createUser(User userBean) {
        boolean result = false;
        try {
            Dao<User, Integer> dao = getUserDao();

            // 先删除相同id的记录
            DeleteBuilder<User, Integer> deleteBuilder = dao.deleteBuilder();
            // Removing any row with the same id first keeps create from hitting a duplicate key,
            // so this acts as insert-or-replace. userBean must not be null.
            deleteBuilder.where().eq("id", userBean.getId());
            deleteBuilder.delete();

            // 创建
            result = dao.create(userBean) == 1 ? true : false;
            // True only when create reported exactly one inserted row. The delete and the insert
            // run as separate statements.
            return result;
        } catch (SQLException e) {
            LogUtil.e(TAG, e.getMessage());
        } finally {
            // Runs on both success and SQLException, so the registerDb in getUserDao is always
            // matched.
            closeDb();
        }
        return false;
    }

    /**
     * 获取登录帐号，出错时返回null
     *
     * @return 登录帐号列表
     */
    public synchronized List<User> getLoginAccount() {
        try {
            Dao<User, Integer> dao = getUserDao();
            QueryBuilder<User, Integer> queryBuilder = dao.queryBuilder();
            // Returns every row in the table. A null result from this method means a SQLException,
            // not an empty table.
            return queryBuilder.query();
        } catch (SQLException e) {
            LogUtil.e(TAG, "getCurrentLoginAccount:" + e.getMessage());
        } finally {
            closeDb();
        }
        return null;
    }

    /**
     * 查询用户信息
     *
     * @param userId
     * @return 成功返回UserBean, 失败返回null
     */
    public synchronized User getUserById(String userId) {
        try {
            Dao<User, Integer> dao = getUserDao();
            QueryBuilder<User, Integer> queryBuilder = dao.queryBuilder();
            queryBuilder.where().eq("id", userId);
            // queryForFirst gives null when no row matches, so a null result can mean either no
            // such user or an error.
            return queryBuilder.queryForFirst();
        } catch (SQLException e) {
            LogUtil.e(TAG, "getUserById:" + e.getMessage());
        } finally {
            closeDb();
        }
        return null;
    }

    /**
     * 删除帐号
     */
    public synchronized boolean deleteUser() {
        boolean result = false;
        try {
            Dao<User, Integer> dao = getUserDao();
            DeleteBuilder<User, Integer> deleteBuilder = dao.deleteBuilder();
            // There is no where clause, so every User row is deleted. An already empty table gives
            // 0 rows and therefore false.
            result = deleteBuilder.delete() > 0 ? true : false;
            return result;
        } catch (SQLException e) {
            LogUtil.e(TAG, e.getMessage());
        } finally {
            closeDb();
        }
        return false;
    }

    /**
     * 更新UserBean
     *
     * @param userBean
     * @return 更新成功返回true
     */
    public synchronized boolean updateUser(User userBean) {
        boolean result = false;
        try {
            Dao<User, Integer> dao = getUserDao();
            // Finds the row by the bean's id field. Returns false when no row has that id.
            result = dao.update(userBean) > 0 ? true : false;
            return result;
        } catch (SQLException e) {
            LogUtil.i(TAG, e.getMessage());
        } finally {
            closeDb();
        }
        return false;
    }

    /**
     * 更新单个字段
     *
     * @param columnName
     * @param columnValue
     * @return 更新成功返回true
     */
    public synchronized boolean updateColumnValue(String userId, String columnName,
                                                  String columnValue) {
        boolean result = false;
        try {
            Dao<User, Integer> dao = getUserDao();
            UpdateBuilder<User, Integer> updateBuilder = dao.updateBuilder();
            // columnName must name a column of the User table. The value is bound as a string.
            updateBuilder.updateColumnValue(columnName, columnValue);
            updateBuilder.where().eq("id", userId);
            result = updateBuilder.update() > 0 ? true : false;
            return result;
        } catch (SQLException e) {
            LogUtil.i(TAG, e.getMessage());
        } finally {
            closeDb();
        }
        return false;
    }

    /**
     * 更新多个字段
     *
     * @param userId
     * @param columnNameValue 字段名与字段值交替排列
     * @return 更新成功返回true
     */
    public synchronized boolean updateColumnValues(String userId, String... columnNameValue) {
        boolean result = false;
        // For example, ("c1","v1","c2","v2") has length 4 and gives two column updates. Lengths 0
        // or 3 return false here, before getUserDao runs, so no reference is taken and none needs
        // releasing.
        if (columnNameValue.length == 0 || columnNameValue.length % 2 != 0) {
            return result;
        }

        try {
            Dao<User, Integer> dao = getUserDao();
            UpdateBuilder<User, Integer> updateBuilder = dao.updateBuilder();
            for (int i = 0; i < columnNameValue.length; i += 2) {
                updateBuilder.updateColumnValue(columnNameValue[i], columnNameValue[i + 1]);
            }
            updateBuilder.where().eq("id", userId);
            result = updateBuilder.update() > 0 ? true : false;
            return result;
        } catch (SQLException e) {
            LogUtil.i(TAG, e.getMessage());
        } finally {
            closeDb();
        }
        return false;
    }

    /**
     * 初始化db
     */
    private synchronized void registerDb() {
        // Fetches the helper again when an earlier closeDb released it. The count rises even when
        // the helper already exists.
        mReference++;
        if (mDBHelper == null) {
            mDBHelper = OpenHelperManager.getHelper(mContext, DBHelper.class);
        }
    }

    /**
     * 关闭数据库
     */
    private synchronized void closeDb() {
        // Pre-decrement: with one open operation the count goes from 1 to 0. The helper is then
        // released and cleared so the next registerDb fetches it again.
        if (--mReference <= 0 && mDBHelper != null) {
            OpenHelperManager.releaseHelper();
            mDBHelper = null;
        }
    }

}

/*
 * Holds the logged-in users in memory for the whole process and mirrors changes into the database
 * through DBInstance. initContext must run first, since it sets the context and loads the stored
 * accounts. The current user is the one at the position kept by SharedPreferencesManager.
 */
package com.lorriza.nose.common;

import android.content.Context;

import com.lorriza.nose.db.DBInstance;
import com.lorriza.nose.db.User;
import com.lorriza.nose.utils.LogUtil;

import java.util.List;

/**
 * 用户管理类
 */
public class UserManager {
	/**
	 * Created eagerly when the class loads, so getInstance needs no locking.
	 */
	private final static UserManager INSTANCE = new UserManager();
	/** 用户列表 **/
	private List<User> mCurrentUserList;

	private Context mContext;

	private UserManager() {
	}

	public static UserManager getInstance() {
		return INSTANCE;
	}

	public void initContext(Context context) {
		// Keeps the application context so that no Activity is held by the singleton.
		this.mContext = context.getApplicationContext();
		mCurrentUserList = DBInstance.getInstance(mContext).getLoginAccount();
		if (mCurrentUserList != null) {
			LogUtil.d("test", "DB user:\n" + mCurrentUserList.toString());
		}
	}

	public boolean hasLoginUser() {
		return mCurrentUserList != null && mCurrentUserList.size() > 0;
	}

	public List<User> getUserList() {
		return mCurrentUserList;
	}

	public User getCurrentUser() {
		// An out-of-range stored position falls back to index 0; for example, position 2 with two
		// users returns the first user. At least one user must be loaded.
		return SharedPreferencesManager.getInstance(mContext)
				.getCurrentUserPosition() < mCurrentUserList.size() ? mCurrentUserList
				.get(SharedPreferencesManager.getInstance(mContext).getCurrentUserPosition()) : mCurrentUserList
				.get(0);
	}

	public void updateUserInfo() {

		if (!hasLoginUser()) {
		}
	}

	
	/**
	 * 登录添加账户
	 * */
	public void login(List<User> userList) {
		// A null or empty list is ignored and the current list is kept.
		if (userList == null || userList.size() == 0) {
			return;
		}

		// Keeps the caller's list reference as the in-memory list.
		mCurrentUserList = userList;

		for (int i = 0; i < userList.size(); i++) {
			DBInstance.getInstance(mContext).createUser(userList.get(i));
		}
	}

	public void addUser(User user) {
		mCurrentUserList.add(user);
		DBInstance.getInstance(mContext).createUser(user);
	}

	public void logout() {
		if (hasLoginUser()) {
			for (int i = 0; i < mCurrentUserList.size(); i++) {
				DBInstance.getInstance(mContext).deleteUser();
				mCurrentUserList.clear();
			}
		}
	}

	public void updateUserInfo(User user) {
		// Removing and then inserting at the same index replaces the current user while keeping
		// the order; the stored position must be within the list.
		mCurrentUserList.remove(SharedPreferencesManager.getInstance(mContext)
				.getCurrentUserPosition());
		mCurrentUserList.add(SharedPreferencesManager.getInstance(mContext)
				.getCurrentUserPosition(), user);
		DBInstance.getInstance(mContext).updateUser(user);
	}

}

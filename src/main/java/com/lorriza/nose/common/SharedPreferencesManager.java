/*
 * Stores app settings and session values in one private SharedPreferences file called
 * "preferences", reached through a lazily created singleton. Each setter writes synchronously with
 * commit. Getters return defaults when a key is absent: true for the two flags, an empty string
 * for strings, and 0 for the position. CDN info is stored as a Gson JSON string and rebuilt on
 * read.
 */
package com.lorriza.nose.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.lorriza.nose.bean.CdnInfo;
import com.lorriza.nose.utils.GsonUtils;

public class SharedPreferencesManager {
	
	private static final String PREFERENCE_NAME = "preferences";
	private static final String PREFERENCE_FIRST_LAUNCH = "firstLaunch";
	private static final String PREFERENCE_KEY_CDN = "cdn";
	private static final String PREFERENCE_SESSIONTOKEN = "sessionToken";
	private static final String PREFERENCE_CUSTOMID = "customId";
	private static final String PREFERENCE_CURRENTPOSITION = "currentUserPosition";
	
	// 是否默认选择同事头像
	private static final String PREFERENCE_SET_MAN_AVATAR  = "setManAvatar";
	
	/**
	 * Static and set by the constructor, so the Context passed to the first getInstance call
	 * decides the file; later contexts are ignored.
	 */
	private static SharedPreferences mPreferences;
	private static volatile SharedPreferencesManager INSTANCE;
	
    private SharedPreferencesManager(Context context) {
        mPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Double-checked locking on a volatile field creates exactly one instance even when several
     * threads call this at once.
     */
    public static SharedPreferencesManager getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (SharedPreferencesManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SharedPreferencesManager(context);
                }
            }
        }
        return INSTANCE;
    }
	
    public boolean getFirstLaunch() {
        // Defaults to true, so a fresh install or a cleared store reports a first launch.
        return mPreferences.getBoolean(PREFERENCE_FIRST_LAUNCH, true);
    }

    
    public void setFirstLaunch(boolean isFirstLaunch) {
        // commit writes synchronously on the calling thread; its boolean result is discarded.
        mPreferences.edit().putBoolean(PREFERENCE_FIRST_LAUNCH, isFirstLaunch).commit();
    }

    
    public boolean getLatestSelectManAvatar() {
    	return mPreferences.getBoolean(PREFERENCE_SET_MAN_AVATAR, true);
    }
    
    
    public void setLatestSelectManAvatar(boolean setManAvatar) {
    	mPreferences.edit().putBoolean(PREFERENCE_SET_MAN_AVATAR, setManAvatar).commit();
    }
    
    
    public void setCdn(CdnInfo cdnBean) {
    	// A null argument is ignored and the stored value is kept.
    	if (cdnBean != null) {
    		mPreferences.edit().putString(PREFERENCE_KEY_CDN, GsonUtils.getInstance().toJson(cdnBean)).commit();
    	}
    }
    
    
    public CdnInfo getCdn() {
    	// A missing or empty entry yields a new CdnInfo rather than null.
    	String strCdn = mPreferences.getString(PREFERENCE_KEY_CDN, "");
    	if (TextUtils.isEmpty(strCdn)) {
    		return new CdnInfo();
    	} else {
    		return GsonUtils.getInstance().fromJson(strCdn, new TypeToken<CdnInfo>() {}.getType());
    	}
    }
	
	
	public String getSessionToken(){
		return mPreferences.getString(PREFERENCE_SESSIONTOKEN, "");
	}
	
	public void setSessionToken(String sessionToken){
		mPreferences.edit().putString(PREFERENCE_SESSIONTOKEN, sessionToken).commit();
	}
	
	
	public String getCustomId() {
		return mPreferences.getString(PREFERENCE_CUSTOMID, "");
	}
	
	public void setCustomId(String customId) {
		mPreferences.edit().putString(PREFERENCE_CUSTOMID, customId).commit();
	}
	
	
	
	public int getCurrentUserPosition() {
		return mPreferences.getInt(PREFERENCE_CURRENTPOSITION, 0);
	}
	
	public void setCurrentUserPosition(int currentUserPosition) {
		mPreferences.edit().putInt(PREFERENCE_CURRENTPOSITION, currentUserPosition).commit();
	}
	
    public void clear() {
        // Removes every key, so getFirstLaunch returns true again afterward.
        mPreferences.edit().clear().commit();
    }

}

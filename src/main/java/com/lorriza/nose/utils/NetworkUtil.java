/*
 * One lazily made instance serves both jobs and holds the application context, so no Activity is
 * kept alive. isNetworkOK asks ConnectivityManager for the active network. acquireWakeLock creates
 * the wake lock on first use and reuses it afterwards. releaseWakeLock releases the lock only
 * while it is held, and both lock methods are synchronized on the instance.
 */
package com.lorriza.nose.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.PowerManager;

/**
 * Connectivity check and one partial wake lock that keeps the CPU running during a download.
 */
public class NetworkUtil {

    private static final String WAKE_LOCK_TAG = "nose:NetworkUtil";

    private static volatile NetworkUtil INSTANCE;

    private Context mContext;

    private PowerManager.WakeLock mWakeLock;

    private NetworkUtil(Context context) {
        mContext = context.getApplicationContext();
    }

    public static NetworkUtil getInstance(Context context) {
        // Double-checked locking. The volatile field makes the fully built object visible to other
        // threads.
        if (INSTANCE == null) {
            synchronized (NetworkUtil.class) {
                if (INSTANCE == null) {
                    INSTANCE = new NetworkUtil(context);
                }
            }
        }
        return INSTANCE;
    }

    public boolean isNetworkOK() {
        ConnectivityManager cm = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Not reference counted (false): one releaseWakeLock releases it however often it was
     * acquired.
     */
    public synchronized void acquireWakeLock(boolean referenceCounted) {
        if (mWakeLock == null) {
            PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
            mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, WAKE_LOCK_TAG);
        }
        // Set before each acquire, so the latest caller's choice decides how later releases count.
        mWakeLock.setReferenceCounted(referenceCounted);
        mWakeLock.acquire();
    }

    public synchronized void releaseWakeLock() {
        // The isHeld check avoids releasing a lock that is not held, which the platform rejects
        // with an exception.
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }
    }
}

/*
 * Runs when the process starts, before any screen. It sets logging from BuildConfig.DEBUG and
 * creates the photo cache directory on external storage. It then configures the image loader,
 * which must happen before any ImageLoaderHelper.displayImage call, and passes the application
 * context to UserManager.
 */
package com.lorriza.nose.common;

import android.app.Application;
import android.os.Environment;

import com.lorriza.nose.BuildConfig;
import com.lorriza.nose.utils.FileUtils;
import com.lorriza.nose.utils.LogUtil;

public class MyApplication extends Application {

    /**
     * These paths are built from the external storage root when the class loads.
     */
    public static final String CACHE_PHOTO_PATH = Environment.getExternalStorageDirectory().toString() + "/carenose/photo/";
    public static final String APK_PATH = Environment.getExternalStorageDirectory().toString() + "/tongren/apk/";
    public static final String APK_NAME = "tongren.apk";


    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.setLog(BuildConfig.DEBUG);

        FileUtils.makeDirs(CACHE_PHOTO_PATH);
        ImageLoaderHelper.getInstance().initImageLoader(this);

        UserManager.getInstance().initContext(this);
    }
}

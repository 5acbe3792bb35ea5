/*
 * Fetches two pieces of app-wide configuration with parameterless GET requests: CDN info and
 * upgrade info. The caller's listener gets the parsed bean.
 */
package com.lorriza.nose.task;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.lorriza.nose.bean.CdnInfo;
import com.lorriza.nose.bean.Upgrade;
import com.lorriza.nose.http.APIConstant;
import com.lorriza.nose.http.AsyncHttpListener;
import com.lorriza.nose.http.AsyncTaskListener;
import com.lorriza.nose.http.HttpHelper;

public class BaseInfoTask {
    public void getCdnInfo(Context context, AsyncTaskListener<CdnInfo> listener) {
        // A TypeToken and a plain Class do the same job here, because CdnInfo is not generic.
        // Either one tells AsyncHttpListener what type to parse into.
        HttpHelper.get(context, APIConstant.GET_CDN_URL, null,
                new AsyncHttpListener<CdnInfo>(context, new TypeToken<CdnInfo>() {}.getType(), listener));
    }

    public void getUpgrade(Context context, AsyncTaskListener<Upgrade> listener){
        HttpHelper.get(context, APIConstant.UPGRADE_URL, null,
                new AsyncHttpListener<Upgrade>(context, Upgrade.class, listener));
    }
}

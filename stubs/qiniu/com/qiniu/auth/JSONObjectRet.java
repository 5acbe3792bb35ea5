// Stand-in for the photo store's upload SDK (com.qiniu, not served by any registry):
// the callback IO.putFile answers on the main thread.
package com.qiniu.auth;

import com.qiniu.utils.QiniuException;

import org.json.JSONObject;

public abstract class JSONObjectRet {

    public abstract void onSuccess(JSONObject obj);

    public abstract void onFailure(QiniuException ex);

    public abstract void onProcess(long current, long total);
}

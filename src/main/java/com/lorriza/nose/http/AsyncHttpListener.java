/*
 * Adapts the async HTTP client's callbacks to an AsyncTaskListener. Success bodies are parsed with
 * Gson into the given type and passed on. A failure is passed on as a FailureBean: code -1 when
 * there is no body, the server's own FailureBean when its body parses, and -2 when parsing fails.
 */
package com.lorriza.nose.http;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lorriza.nose.R;
import com.lorriza.nose.bean.FailureBean;
import com.lorriza.nose.utils.GsonUtils;
import com.lorriza.nose.utils.LogUtil;

import java.lang.reflect.Type;

import org.apache.http.Header;

public class AsyncHttpListener<T> extends AsyncHttpResponseHandler {

    private static final String TAG = "test";

    private Context             mContext;

    /**
     * The type Gson uses for success bodies. It must describe T, since the parsed object is handed
     * to onSuccess(T).
     */
    private Type                mType;

    private AsyncTaskListener<T> mListener;

    public AsyncHttpListener(Context context, Type type, AsyncTaskListener<T> listener) {
        mContext = context;
        mType = type;
        mListener = listener;
    }

    @Override
    public void onStart() {
        // 该方法运行于主线程
        mListener.onStart();
    }

    @Override
    public void onProgress(int bytesWritten, int totalSize) {
        super.onProgress(bytesWritten, totalSize);
        // 当上传文件时有效，该方法运行于主线程
    }

    @Override
    public void onRetry(int retryNo) {
        super.onRetry(retryNo);
        // 当发起请求失败时会调用该回调方法，该方法运行于主线程
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // new String(byte[]) decodes with the platform default charset. No body (e.g. 204) reads
        // as an empty one.
        String reponse = responseBody == null ? "" : new String(responseBody);

        LogUtil.i(TAG + "+onSuccess", reponse);

        try {
            // The listener call sits inside the try, so an exception thrown by the listener's own
            // onSuccess is also reported as a -2 parse failure.
            mListener.onSuccess(GsonUtils.getInstance().fromJson(reponse, mType));
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(TAG, e.toString());
            // -2: 解析错误
            mListener.onFailure(new FailureBean(-2,
                    mContext.getString(R.string.http_error_parse)));
        }
    }

    /**
     * Any failure without a body is reported as -1, whether the connection failed or the server
     * sent an HTTP error with empty content.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // 请求失败时回调，该方法运行于主线程
        if (responseBody == null || responseBody.length == 0) {
            // -1: 网络错误
            mListener.onFailure(new FailureBean(-1,
                    mContext.getString(R.string.http_error_net)));
        } else {
            String response = new String(responseBody);
            // statusCode only reaches the log, and the Throwable is not used at all.
            LogUtil.i(TAG + "+onFailure(" + statusCode + ")", response);
            try {
                mListener.onFailure(GsonUtils.getInstance().fromJson(response, FailureBean.class));
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.e(TAG, e.toString());
                mListener.onFailure(new FailureBean(-2,
                        mContext.getString(R.string.http_error_parse)));
            }
        }
    }

    @Override
    public void onFinish() {
        // 该方法运行于主线程
        mListener.onFinish();
    }

    /**
     * HttpHelper uses this to report a network error directly, without sending a request.
     */
    public AsyncTaskListener<T> getAsyncTaskListener() {
        return mListener;
    }
}

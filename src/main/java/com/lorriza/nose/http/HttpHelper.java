/*
 * Wraps one shared async HTTP client behind static get, post, put and delete methods. Each method
 * first checks connectivity. When offline it reports a -1 failure to the listener at once and
 * sends nothing. Otherwise it logs the call and sends it with the user id and session token
 * headers, and the response is routed through the given AsyncHttpListener. initCertificate
 * registers an https scheme built from the bundled certificate, and requests sent before it runs
 * use the client's earlier https handling.
 */
package com.lorriza.nose.http;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.lorriza.nose.R;
import com.lorriza.nose.bean.FailureBean;
import com.lorriza.nose.common.SharedPreferencesManager;
import com.lorriza.nose.utils.LogUtil;
import com.lorriza.nose.utils.NetworkUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import org.apache.http.Header;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;

public class HttpHelper {

    private static final String TAG = "test";

    /**
     * A single client is shared by every request, so the scheme registered in initCertificate
     * applies to all later calls.
     */
    private static AsyncHttpClient client = new AsyncHttpClient();

    private static final String CHARSET = "UTF-8";

    private static final String CONTENTTYPE = "application/json";

    public static void initCertificate(Context context) {
        InputStream ins = null;
        try {
            // Reads the certificate from the app's assets. If the file is missing, control goes to
            // the catch and nothing is registered.
            ins = context.getAssets().open("lorriza.crt");

            CertificateFactory cerFactory = CertificateFactory.getInstance("X.509");
            Certificate cer = cerFactory.generateCertificate(ins);

            // A PKCS12 store from the BC provider. Any exception here or below is only printed,
            // and the client is left unchanged.
            KeyStore keyStore = KeyStore.getInstance("PKCS12", "BC");

            // Loading with null creates an empty store, which is required before any entry can be
            // set.
            keyStore.load(null, null);
            keyStore.setCertificateEntry("trust", cer);

            SSLSocketFactory sslSocketFactory = new SSLSocketFactoryEx(keyStore);
            // Registered as https on port 443, replacing the https scheme this client had before.
            Scheme sch = new Scheme("https", sslSocketFactory, 443);
            client.getHttpClient().getConnectionManager().getSchemeRegistry().register(sch);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (ins != null)
                try {
                    ins.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
    }

    public static <T> void get(Context context, String url, RequestParams param,
                               AsyncHttpListener<T> asyncHttpListener) {

        // With no network, the listener receives start, a -1 failure and finish immediately, on
        // the calling thread.
        if (!NetworkUtil.getInstance(context).isNetworkOK()) {
            onNetworkError(context,asyncHttpListener.getAsyncTaskListener());
            return;
        }

        LogUtil.d(TAG, url + "\n" + (param != null ? param.toString() : "params=null"));
        client.get(context, url, getHeaderParams(context), param, asyncHttpListener);
    }

    public static <T> void post(Context context, String url, String param,
                                AsyncHttpListener<T> asyncHttpListener) {

        if (!NetworkUtil.getInstance(context).isNetworkOK()) {
            onNetworkError(context,asyncHttpListener.getAsyncTaskListener());
            return;
        }

        LogUtil.d(TAG, url + "\n" + param);
        try {
            StringEntity entity = null;
            // A null param sends the request with no body. Otherwise the JSON text is encoded as
            // UTF-8 and sent as application/json.
            if (param != null) {
                entity = new StringEntity(param, CHARSET);
            }
            client.post(context, url, getHeaderParams(context), entity, CONTENTTYPE, asyncHttpListener);
        } catch (UnsupportedEncodingException e) {
            // Java always supports UTF-8, so this branch is not reached in practice. If it were,
            // no listener callback would run.
            LogUtil.e(TAG, e.getMessage());
        }
    }

    public static <T> void put(Context context, String url, String param,
                               AsyncHttpListener<T> asyncHttpListener) {

        if (!NetworkUtil.getInstance(context).isNetworkOK()) {
            onNetworkError(context,asyncHttpListener.getAsyncTaskListener());
            return;
        }

        LogUtil.d(TAG, url + "\n" + param);
        try {
            StringEntity entity = null;
            if (param != null) {
                entity = new StringEntity(param, CHARSET);
            }
            // Uses the same body handling as post, sent as PUT.
            client.put(context, url, getHeaderParams(context), entity, CONTENTTYPE, asyncHttpListener);
        } catch (UnsupportedEncodingException e) {
            LogUtil.i(TAG, e.getMessage());
        }
    }

    public static <T> void delete(Context context, String url, RequestParams param,
                                  AsyncHttpListener<T> asyncHttpListener) {

        if (!NetworkUtil.getInstance(context).isNetworkOK()) {
            onNetworkError(context,asyncHttpListener.getAsyncTaskListener());
            return;
        }

        LogUtil.d(TAG, url);
        client.delete(context, url, getHeaderParams(context), param, asyncHttpListener);
    }

    private static Header[] mHeaders;

    private static Header[] getHeaderParams(Context context) {
        // Read from SharedPreferencesManager on every call, so an id or token saved after login is
        // sent with the next request.
        mHeaders = new Header[] {
                new BasicHeader(APIConstant.REQUEST_HEADER_USER_ID, SharedPreferencesManager
                        .getInstance(context).getCustomId()),
                new BasicHeader(APIConstant.REQUEST_HEADER_SESSION_TOKEN, SharedPreferencesManager
                        .getInstance(context).getSessionToken()) };
        return mHeaders;
    }

    private static <T> void onNetworkError(Context context ,AsyncTaskListener<T> listener){
        // Uses the same callback order and -1 code that AsyncHttpListener uses for a failure
        // without a body, so callers handle being offline and a failed request in the same way.
        listener.onStart();
        // -1: 网络错误
        listener.onFailure(new FailureBean(-1,
                context.getString(R.string.http_error_net)));
        listener.onFinish();
    }
}

// Stand-in for the photo store's upload SDK (com.qiniu, not served by any registry): sends a file
// with its upload token to the upload host (system property nose.upload.host) and answers on the main thread.
package com.qiniu.io;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.auth.JSONObjectRet;
import com.qiniu.utils.QiniuException;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class IO {
    /** 由服务端生成key */
    public static final String UNDEFINED_KEY = "?";

    /**
     * This stub never reads extra, whereas the Qiniu SDK applies the parameters and MIME type
     * carried in PutExtra.
     */
    public static void putFile(final String uptoken, final String key, final File file, PutExtra extra,
                               final JSONObjectRet ret) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final JSONObject result = upload(uptoken, key, file);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // This stub reports progress only once, after the upload has finished,
                            // with both values at the file length. The Qiniu SDK calls onProcess
                            // as the bytes are sent.
                            ret.onProcess(file.length(), file.length());
                            ret.onSuccess(result);
                        }
                    });
                } catch (final Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ret.onFailure(e instanceof QiniuException ? (QiniuException) e
                                    : new QiniuException("上传失败: " + e.getMessage()));
                        }
                    });
                }
            }
        }).start();
    }

    // 以原始字节上传，token放在Authorization头里
    private static JSONObject upload(String uptoken, String key, File file) throws Exception {
        if (!file.exists()) {
            throw QiniuException.fileNotFound(file.getName());
        }
        String url = System.getProperty("nose.upload.host", "http://up.qiniu.com") + "/";
        if (key != null && !UNDEFINED_KEY.equals(key)) {
            url += "?key=" + URLEncoder.encode(key, "UTF-8");
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Authorization", "UpToken " + uptoken);
            conn.setRequestProperty("Content-Type", "application/octet-stream");
            conn.setFixedLengthStreamingMode(file.length());
            InputStream in = new FileInputStream(file);
            OutputStream out = conn.getOutputStream();
            try {
                copy(in, out);
            } finally {
                in.close();
                out.close();
            }
            int status = conn.getResponseCode();
            InputStream body = status < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            if (body != null) {
                copy(body, bytes);
                body.close();
            }
            JSONObject json = new JSONObject(bytes.size() == 0 ? "{}" : bytes.toString("UTF-8"));
            if (status >= 400) {
                throw new QiniuException(json.optString("msg", "上传失败: " + status));
            }
            return json;
        } finally {
            conn.disconnect();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws Exception {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }
}

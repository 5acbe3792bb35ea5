package com.lorriza.nose.bean;

import android.content.Context;

import com.lorriza.nose.R;

/**
 * Error answer of a request: the server's {"code":N,"msg":"..."}, or -1 (network) and -2 (parse)
 * made by the app itself.
 */
public class FailureBean {

    private int code;
    private String msg;

    public FailureBean(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * -1 and -2 give the app's own network and parse texts; any other code gives defaultTips.
     */
    public static String getErrorTips(Context context, int code, String defaultTips) {
        switch (code) {
            case -1:
                return context.getString(R.string.http_error_net);
            case -2:
                return context.getString(R.string.http_error_parse);
            default:
                return defaultTips;
        }
    }

    @Override
    public String toString() {
        return "FailureBean{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                '}';
    }
}

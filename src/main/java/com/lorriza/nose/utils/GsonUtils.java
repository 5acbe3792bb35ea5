package com.lorriza.nose.utils;

import com.google.gson.Gson;

/**
 * The app's one shared Gson (thread-safe).
 */
public class GsonUtils {

    private static final Gson INSTANCE = new Gson();

    public static Gson getInstance() {
        return INSTANCE;
    }
}

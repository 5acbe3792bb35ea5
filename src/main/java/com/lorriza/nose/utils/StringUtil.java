package com.lorriza.nose.utils;

import android.net.Uri;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isNullOrEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * 11 digits starting with 1 and a second digit 3-9, e.g. 13800138000.
     */
    public static boolean isMobile(String mobile) {
        return mobile != null && MOBILE.matcher(mobile.trim()).matches();
    }

    /**
     * The first part of input that regex finds, or "" when there is none.
     */
    public static String findString(String regex, String input, boolean ignoreCase) {
        if (regex == null || input == null) {
            return "";
        }
        Pattern pattern = ignoreCase ? Pattern.compile(regex, Pattern.CASE_INSENSITIVE)
                : Pattern.compile(regex);
        Matcher matcher = pattern.matcher(input);
        return matcher.find() ? matcher.group() : "";
    }

    /**
     * The file path of a file uri. Any other uri (e.g. content://) is given back as its string,
     * for the reader to open through a ContentResolver.
     */
    public static String uriToFilePath(Uri uri) {
        if (uri == null) {
            return null;
        }
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        return uri.toString();
    }
}

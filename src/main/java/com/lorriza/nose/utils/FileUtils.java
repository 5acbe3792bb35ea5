package com.lorriza.nose.utils;

import java.io.File;

public class FileUtils {

    /**
     * Creates the folder and its parents; true when it exists afterwards.
     */
    public static boolean makeDirs(String dirPath) {
        if (StringUtil.isNullOrEmpty(dirPath)) {
            return false;
        }
        File dir = new File(dirPath);
        return (dir.exists() && dir.isDirectory()) || dir.mkdirs();
    }

    public static boolean isExist(String filePath) {
        return !StringUtil.isNullOrEmpty(filePath) && new File(filePath).exists();
    }
}

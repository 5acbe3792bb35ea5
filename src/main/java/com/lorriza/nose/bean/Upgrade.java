package com.lorriza.nose.bean;

/**
 * The version file: the newest versionCode, its name, the apk url, whether the upgrade is forced
 * and what it brings.
 */
public class Upgrade {

    private int versionCode;
    private String versionName;
    private String url;
    private boolean force;
    private String description;

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getUrl() {
        return url;
    }

    public boolean isForce() {
        return force;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return "Upgrade{" +
                "versionCode=" + versionCode +
                ", versionName='" + versionName + '\'' +
                ", url='" + url + '\'' +
                ", force=" + force +
                ", description='" + description + '\'' +
                '}';
    }
}

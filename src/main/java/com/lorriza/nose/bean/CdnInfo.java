/*
 * Carries the CDN settings that ImageLoaderHelper.addCDN reads back through
 * SharedPreferencesManager. addCDN puts uri in front of every non-empty relative image path, and
 * puts middleView after a '?' when no width and height are given. The token and smallView fields
 * are only stored and printed here.
 */
package com.lorriza.nose.bean;

public class CdnInfo {

    private String uri;
    private String token;
    private String smallView;
    private String middleView;

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSmallView() {
        return smallView;
    }

    public void setSmallView(String smallView) {
        this.smallView = smallView;
    }

    public String getMiddleView() {
        return middleView;
    }

    public void setMiddleView(String middleView) {
        this.middleView = middleView;
    }

    @Override
    public String toString() {
        return "CdnInfo{" +
                "uri='" + uri + '\'' +
                ", token='" + token + '\'' +
                ", smallView='" + smallView + '\'' +
                ", middleView='" + middleView + '\'' +
                '}';
    }
}

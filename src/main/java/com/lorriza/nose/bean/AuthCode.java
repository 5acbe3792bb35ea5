/*
 * Holds one auth code id string; the setter and getter read and write it directly, and toString
 * prints it as AuthCode{authCodeId='...'}.
 */
package com.lorriza.nose.bean;

public class AuthCode {

    private String authCodeId;

    public void setAuthCodeId(String authCodeId) {
        this.authCodeId = authCodeId;
    }

    public String getAuthCodeId() {
        return authCodeId;
    }

    @Override
    public String toString() {
        return "AuthCode{" +
                "authCodeId='" + authCodeId + '\'' +
                '}';
    }
}

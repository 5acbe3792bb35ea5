package com.lorriza.nose.bean;

import com.lorriza.nose.db.User;

import java.util.List;

/**
 * The "user" object of the login answer: the account id, its session token and the account's
 * users (the account's own user among them).
 */
public class LoginUser {

    private String _id;
    private String sessionToken;
    private List<User> users;

    public String get_id() {
        return _id;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public List<User> getUsers() {
        return users;
    }

    @Override
    public String toString() {
        return "LoginUser{" +
                "_id='" + _id + '\'' +
                ", sessionToken='" + sessionToken + '\'' +
                ", users=" + users +
                '}';
    }
}

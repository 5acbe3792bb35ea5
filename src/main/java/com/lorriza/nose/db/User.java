/*
 * One class serves both as the Gson model of a user and as an ORMLite row of the user table, so a
 * user parsed from the server can be stored as it is. The "_id" from the server becomes the
 * table's primary key. It has no setter, so it is set only by parsing or by loading a row. Every
 * other field except sex has a setter for editing.
 */
package com.lorriza.nose.db;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A user of the account, as the server sends it (id as "_id") and as the user table stores it.
 * sid is the ID card number, customerId the user id given instead of one.
 */
@DatabaseTable(tableName = "user")
public class User implements Serializable {

    /**
     * Both annotations sit on one field: Gson reads "_id", and ORMLite stores the value as column
     * "id", the primary key. Rows are therefore told apart by the server's id.
     */
    @SerializedName("_id")
    @DatabaseField(id = true, columnName = "id")
    private String id;
    /**
     * Each column name is given explicitly, so renaming a Java field leaves the stored table
     * unchanged.
     */
    @DatabaseField(columnName = "sid")
    private String sid;
    @DatabaseField(columnName = "customerId")
    private String customerId;
    @DatabaseField(columnName = "name")
    private String name;
    /** 男 / 女 */
    @DatabaseField(columnName = "sex")
    private String sex;
    @DatabaseField(columnName = "phoneNum")
    private String phoneNum;
    @DatabaseField(columnName = "bindPhone")
    private String bindPhone;
    @DatabaseField(columnName = "avatar")
    private String avatar;

    public String getId() {
        return id;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getBindPhone() {
        return bindPhone;
    }

    public void setBindPhone(String bindPhone) {
        this.bindPhone = bindPhone;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    @Override
    public String toString() {
        return "User{" +
                "id='" + id + '\'' +
                ", sid='" + sid + '\'' +
                ", customerId='" + customerId + '\'' +
                ", name='" + name + '\'' +
                ", sex='" + sex + '\'' +
                ", phoneNum='" + phoneNum + '\'' +
                ", bindPhone='" + bindPhone + '\'' +
                ", avatar='" + avatar + '\'' +
                '}';
    }
}

/*
 * Sends the user's profile to the server. It builds a JSON body from the User, posts it, and lets
 * AsyncHttpListener parse the reply into a User for the caller's listener.
 */
package com.lorriza.nose.task;

import android.content.Context;

import com.google.gson.JsonObject;
import com.lorriza.nose.db.User;
import com.lorriza.nose.http.APIConstant;
import com.lorriza.nose.http.AsyncHttpListener;
import com.lorriza.nose.http.AsyncTaskListener;
import com.lorriza.nose.http.HttpHelper;
import com.lorriza.nose.utils.StringUtil;

public class AccountTask {

    public void addOrUpdateUser(Context context, User user, AsyncTaskListener<User> listener) {
        JsonObject jsonParams = new JsonObject();
        jsonParams.addProperty(APIConstant.REQUEST_PARAM_SID, user.getSid());
        jsonParams.addProperty(APIConstant.REQUEST_CUSTOMERID, user.getCustomerId());
        jsonParams.addProperty(APIConstant.REQUEST_PARAM_NAME, user.getName());
        jsonParams.addProperty(APIConstant.REQUEST_PARAM_SEX, user.getSex());
        // The bound phone is sent when it is non-empty; otherwise the account phone number is
        // sent. For example, bindPhone "" and phoneNum "138…" sends "138…".
        jsonParams.addProperty(APIConstant.REQUEST_PARAM_PHONENUMBER, StringUtil.isNullOrEmpty(user.getBindPhone())?user.getPhoneNum():user.getBindPhone());
        jsonParams.addProperty(APIConstant.REQUEST_PARAM_AVATAR, user.getAvatar());

        HttpHelper.post(context, APIConstant.POST_USER, jsonParams.toString(),
                new AsyncHttpListener<User>(context, User.class, listener));
    }
}

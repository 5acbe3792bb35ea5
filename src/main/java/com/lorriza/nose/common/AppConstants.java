/*
 * Shared keys and numbers: intent extra names, type values, request and result codes, and sizes
 * for avatar cropping, paging and image corner radii. The request codes 1 to 8 are all distinct,
 * so a new request code should also be distinct to keep results apart.
 */
package com.lorriza.nose.common;

public interface AppConstants {

    String CURRENTUSERNAME = "currentUserName";

    /**
     * The standard Android broadcast action for an incoming SMS.
     */
    String ACTION = "android.provider.Telephony.SMS_RECEIVED";
    String INTENT_TYPE = "type";

    String WHERE_FROM = "wherefrom";

    String INTENT_EXTRA_USER = "user";
    String INTENT_EXTRA_SELF_CHECK = "SelfCheck";
    String INTENT_EXTRA_DIAGNOSE = "diagnose";
    String INTENT_EXTRA_CASE = "case";
    String INTENT_EXTRA_CHANGE_USER = "changeUser";
    String INTENT_EXTRA_LOGOUT = "logout";
    String INTENT_EXTRA_MYORDER = "myorder";
    String INTENT_EXTRA_SEX = "sex";
    String TYPE_CHANGERUSER = "changeuser";
    String TYPE_ADDUSER = "adduser";
    int REQUEST_CODE_USER_INFO = 1;
    int REQUEST_CODE_SELF_CHECK = 2;
    int REQUEST_CODE_PHOTO_VIEWPAGER = 3;
    int REQUEST_CODE_DIAGNOSE_RECORD = 4;
    int REQUEST_CODE_NEW_CASE = 5;
    int REQUEST_CODE_ORDERDOCTOELIST = 6;
    int REQUEST_CODE_MYORDER = 7;
    int REQUEST_CODE_MYORDERLIST = 8;
    int RESULT_MYORDER = 100;
    String ORDERID = "orderId";

    int AVATAR_CROP_SIZE = 96;
    /**
     * Number of items per page when a list loads page by page.
     */
    int PAGE_SIZE = 20;

    int ROUND_RADIUS = 3;
    int CIRCLE_RADIUS = 100;
}

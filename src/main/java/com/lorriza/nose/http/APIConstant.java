/*
 * Holds the request header names, the parameter keys and the endpoint URLs, all built from a
 * single host string. The host comes from a system property and falls back to the production
 * address. Every URL is fixed once, when the class loads.
 */
package com.lorriza.nose.http;

public class APIConstant {
    public static final boolean DEBUG = false;

    /** 内测标识 */
    public static final boolean INTERNAL = false;

    /**
     * HttpHelper sends these two headers on every request, carrying the stored user id and session
     * token.
     */
    public static final String REQUEST_HEADER_USER_ID = "x-juliye-user-id";
    public static final String REQUEST_HEADER_SESSION_TOKEN = "x-juliye-session-token";
    public static final String REQUEST_PARAM_ID = "_id";
    public static final String REQUEST_PARAM_NAME = "name";
    public static final String REQUEST_PARAM_PHONENUMBER = "phoneNum";

    public static final String REQUEST_PARAM_REPORTSELF = "reportSelf";

    public static final String REQUEST_PARAM_AVATAR = "avatar";
    public static final String REQUEST_PARAM_SEX = "sex";
    public static final String REQUEST_PARAM_PAGE_NUM = "pageNum";
    public static final String REQUEST_PARAM_PAGE_SIZE = "pageSize";
    public static final String REQUEST_PARAM_RECORDNAME = "recordName";
    public static final String REQUEST_PARAM_AUTHCODE = "authCode";
    public static final String REQUEST_PARAM_SID = "sid";
    public static final String REQUEST_PARAM_AUTHCODE_ID = "authCodeId";
    public static final String REQUEST_PARAM_PHONENUM = "phone";
    public static final String REQUEST_PARAM_IMAGS = "imgs";
    public static final String REQUEST_PARAM_DOCTOR_NAME = "doctorName";

    public static final String REQUEST_DEPARTMENTID = "departmentId";
    public static final String REQUEST_DEPARTMENTNAME = "departmentName";
    public static final String REQUEST_DISTRICTID = "districtId";
    public static final String REQUEST_DISTRICTNAME = "districtName";
    public static final String REQUEST_HOSPITALID = "hospitalId";
    public static final String REQUEST_HOSPITALNAME = "hospitalName";
    public static final String REQUEST_CUSTOMERID = "customerId";
    public static final String REQUEST_ORDERTIME = "orderTime";
    public static final String REQUEST_DOCTORID = "doctorId";
    public static final String REQUEST_DOCTORTYPE = "doctorType";
    public static final String REQUEST_PROVINCENAME = "provinceName";
    public static final String REQUEST_PROVINCEID = "provinceId";
    public static final String REQUEST_DOCTORNAME = "doctorName";
    public static final String REQUEST_OLDID = "oId";

    public static final String UUID = ":UUID";
    public static final String DAYS = "days";

    private static final String PRODUCT_HOST_URL = "https://api.example";// 正式地址
    private static final String TEST_HOST_URL = "http://203.0.113.10:9010";// 测试地址
    // 接口版本
    private static final String VERSION = "/1";
    // 检查更新地址
    private static final String UPGRADE_JSON_PRODUCT = "/androidVersion.json";
    private static final String UPGRADE_JSON_INTERNAL = "/androidVersion-internal.json";

    /**
     * Uses the nose.host system property when it is set, otherwise the production host. It must
     * stay above every URL built from it, because static fields initialize in text order and a URL
     * declared earlier would read null. It is not final, but the URLs below are computed at class
     * load, so assigning it later does not change them.
     */
    public static String HOST_URL = System.getProperty("nose.host", PRODUCT_HOST_URL);
    /**
     * INTERNAL is false, so this picks the production upgrade file.
     */
    public static final String UPGRADE_JSON = INTERNAL ? UPGRADE_JSON_INTERNAL : UPGRADE_JSON_PRODUCT;
    /**
     * With no property set, this becomes the production host followed by /androidVersion.json. Of
     * the endpoints below, only GET_USER adds the VERSION prefix, giving host + /1/user, while the
     * others append their path to the host directly.
     */
    public static String UPGRADE_URL = HOST_URL + UPGRADE_JSON;

    // 获取图片访问CDN地址
    public static final String GET_CDN_URL = HOST_URL + "/info/cdn";
    // 获取用户信息
    public static final String GET_USER = HOST_URL + VERSION + "/user";
    // 修改用户信息
    public static final String POST_USER = HOST_URL + "/user";
    // 获取用户报告信息
    public static final String GET_REPORTS = HOST_URL + "/reports";
    // 获取用户单个报告信息
    public static final String REPORT = HOST_URL + "/report";
    // 获取验证码
    public static final String GET_AUTHCODE = HOST_URL + "/auth/code";
    // 登录URL
    public static final String LOGIN = HOST_URL + "/login";
    // 获取datetime
    public static final String GETDATETIME = HOST_URL + "/info/datetime";
    // 获取医生排班
    public static final String DOCTORSCHEDULE = HOST_URL + "/doctorschedule/hospital-a/doctor-a";
    // 获取预约信息
    public static final String GETORDERNUMBER = HOST_URL + "/doctorordernum/hospital-a/doctor-a";
    // 获取预约号
    public static final String GETORDER = HOST_URL + "/order/create";
    // 取消预约订单
    public static final String CANCLEORDER = HOST_URL + "/order/canel";
    // 获取预约列表
    public static final String GETORDERLIST = HOST_URL + "/order/list";
    // 是否能发送检测结果
    public static final String GETALLOW = HOST_URL + "/report/allow";
}

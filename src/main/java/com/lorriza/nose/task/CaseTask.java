/*
 * Client calls for cases, self-checks, login and appointment orders. No state is kept between
 * calls. Each method packs its arguments as query RequestParams for a GET, or as a JSON string
 * body for a POST, then sends them through HttpHelper. The caller's AsyncTaskListener is wrapped
 * in an AsyncHttpListener, which is given the target type for the reply. List replies use an
 * anonymous TypeToken so the element type survives erasure. createOrUpdateDiagnoseRecord is
 * static; every other method needs an instance.
 */
package com.lorriza.nose.task;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.lorriza.nose.bean.AllowBean;
import com.lorriza.nose.bean.AuthCode;
import com.lorriza.nose.bean.Case;
import com.lorriza.nose.bean.DoctorOrderNumBean;
import com.lorriza.nose.bean.DoctorScheduleBean;
import com.lorriza.nose.bean.GetTimeBean;
import com.lorriza.nose.bean.OrderBean;
import com.lorriza.nose.bean.SelfCheck;
import com.lorriza.nose.http.APIConstant;
import com.lorriza.nose.http.AsyncHttpListener;
import com.lorriza.nose.http.AsyncTaskListener;
import com.lorriza.nose.http.HttpHelper;
import com.lorriza.nose.utils.GsonUtils;
import com.lorriza.nose.utils.StringUtil;
import com.lorriza.nose.utils.ToastUtil;

import java.util.List;

public class CaseTask {
    /**
     * 获取对应sid或者customerId的病例
     */
    public void getCases(Context context, String sid, String customerId, String phone, int pageNum,
                         int pageSize, AsyncTaskListener<List<Case>> listener) {
        RequestParams params = new RequestParams();
        // The string identifiers go in with add, and the two page integers go in with put(String,
        // int). All five travel as query parameters.
        params.add(APIConstant.REQUEST_PARAM_SID, sid);
        params.add(APIConstant.REQUEST_CUSTOMERID, customerId);
        params.add(APIConstant.REQUEST_PARAM_PHONENUM, phone);
        params.put(APIConstant.REQUEST_PARAM_PAGE_NUM, pageNum);
        params.put(APIConstant.REQUEST_PARAM_PAGE_SIZE, pageSize);

        // The anonymous TypeToken subclass keeps List<Case> at runtime, so the response array is
        // parsed into Case objects. A raw List.class would lose the element type.
        HttpHelper.get(context, APIConstant.GET_REPORTS, params,
                new AsyncHttpListener<List<Case>>(context, new TypeToken<List<Case>>() {}.getType(),
                        listener));
    }

    /**
     * Posts a self-check to the REPORT endpoint. sid takes precedence over customerId, and only
     * one of the two ever appears in the body.
     */
    public void uploadSlefCheck(Context context, String sid, String customerId, String id, String orderId,
                                SelfCheck selfCheck, AsyncTaskListener<JsonElement> listener) {
        // The body is hand-assembled text, not a JsonObject. Field order is fixed: the identifier,
        // then _id, then orderId, then symptom.
        StringBuilder jsonSB = new StringBuilder();

        // values are JSON-escaped so they cannot break out of their strings
        if (!StringUtil.isNullOrEmpty(sid)) {
            // Each value is serialized separately, so strings come out quoted and SelfCheck is
            // embedded as a nested JSON object. Example: sid "s1", id "a", orderId "o" gives
            // {"sid":"s1","_id":"a","orderId":"o","symptom":{…}}.
            jsonSB.append("{\"sid\":" + GsonUtils.getInstance().toJson(sid) + ",").append("\"_id\":" + GsonUtils.getInstance().toJson(id) + ",").append("\"orderId\":" + GsonUtils.getInstance().toJson(orderId) + ",").append("\"symptom\":" + GsonUtils.getInstance().toJson(selfCheck))
                    .append("}");
        } else if (!StringUtil.isNullOrEmpty(customerId)) {
            // Reached only when sid is null or empty. Example: sid "", customerId "c1" gives
            // {"customerId":"c1",…}.
            jsonSB.append("{\"customerId\":" + GsonUtils.getInstance().toJson(customerId) + ",").append("\"_id\":" + GsonUtils.getInstance().toJson(id) + ",").append("\"orderId\":" + GsonUtils.getInstance().toJson(orderId) + ",")
                    .append("\"symptom\":" + GsonUtils.getInstance().toJson(selfCheck))
                    .append("}");
        } else {
            // With neither identifier present, the user is told to complete their profile. No
            // request is sent and no listener callback runs, not even onFinish.
            ToastUtil.showToast(context, "身份证和用户id都不存在，请先完善自己的信息");
            return;
        }

        HttpHelper.post(context, APIConstant.REPORT, jsonSB.toString(),
                new AsyncHttpListener<JsonElement>(context, JsonElement.class, listener));
    }

    /**
     * Posts to the same REPORT endpoint as uploadSlefCheck, but builds the body with JsonObject.
     * JsonObject.addProperty stores a null string argument as JSON null.
     */
    public static void createOrUpdateDiagnoseRecord(Context context, String sid, String customerId, String caseId,
                                                    String doctorName, String reportSelf, String recordName, List<String> imags,
                                                    AsyncTaskListener<JsonElement> listener) {
        JsonObject jsonParams = new JsonObject();
        jsonParams.addProperty(APIConstant.REQUEST_PARAM_SID, sid);
        jsonParams.addProperty(APIConstant.REQUEST_CUSTOMERID, customerId);
        jsonParams.addProperty(APIConstant.REQUEST_PARAM_ID, caseId);
        jsonParams.addProperty(APIConstant.REQUEST_PARAM_DOCTOR_NAME, doctorName);
        jsonParams.addProperty(APIConstant.REQUEST_PARAM_REPORTSELF, reportSelf);
        jsonParams.addProperty(APIConstant.REQUEST_PARAM_RECORDNAME, recordName);
        // toJsonTree with the List<String> type turns the image list into a JSON array under the
        // images key.
        jsonParams.add(APIConstant.REQUEST_PARAM_IMAGS,
                GsonUtils.getInstance().toJsonTree(imags, new TypeToken<List<String>>() {}.getType()));

        HttpHelper.post(context, APIConstant.REPORT, jsonParams.toString(),
                new AsyncHttpListener<JsonElement>(context, JsonElement.class, listener));
    }

    /**
     * Requests a verification code for the given phone number as a GET query parameter. The reply
     * is parsed into AuthCode.
     */
    public  void getAuthCode(Context context, String phoneNumber, AsyncTaskListener<AuthCode> listener) {
        RequestParams params = new RequestParams();
        params.put(APIConstant.REQUEST_PARAM_PHONENUM, phoneNumber);

        HttpHelper.get(context, APIConstant.GET_AUTHCODE, params, new AsyncHttpListener<AuthCode>(
                context, AuthCode.class, listener));
    }

    /**
     * Posts the phone number, the code's id and the code together. The reply is left as a raw
     * JsonElement for the caller to read.
     */
    public  void login(Context context, String phoneNum, String authCodeId, String authCode,
                                AsyncTaskListener<JsonElement> listener) {

        JsonObject jsonParams = new JsonObject();
        jsonParams.addProperty(APIConstant.REQUEST_PARAM_PHONENUM, phoneNum);
        jsonParams.addProperty(APIConstant.REQUEST_PARAM_AUTHCODE_ID, authCodeId);
        jsonParams.addProperty(APIConstant.REQUEST_PARAM_AUTHCODE, authCode);

        HttpHelper.post(context, APIConstant.LOGIN, jsonParams.toString(),
                new AsyncHttpListener<JsonElement>(context, JsonElement.class, listener));
    }

    /**
     * Despite the get- name, this is a POST that submits an appointment. doctorScheduleBean must
     * be non-null because every location and department field is read from it.
     */
    public void getMyOrder(Context context, DoctorScheduleBean doctorScheduleBean, String doctorId, String doctorName,
                           String doctorType, long orderTime, String customerId,
                           AsyncTaskListener<OrderBean> listener){
        JsonObject jsonBody = new JsonObject();
        jsonBody.addProperty(APIConstant.REQUEST_DEPARTMENTID, doctorScheduleBean.getDepartmentId());
        jsonBody.addProperty(APIConstant.REQUEST_DEPARTMENTNAME, doctorScheduleBean.getDepartmentName());
        jsonBody.addProperty(APIConstant.REQUEST_HOSPITALID, doctorScheduleBean.getHospitalId());
        jsonBody.addProperty(APIConstant.REQUEST_HOSPITALNAME, doctorScheduleBean.getHospitalName());
        jsonBody.addProperty(APIConstant.REQUEST_PROVINCEID, doctorScheduleBean.getProvinceId());
        jsonBody.addProperty(APIConstant.REQUEST_PROVINCENAME, doctorScheduleBean.getProvinceName());
        jsonBody.addProperty(APIConstant.REQUEST_DISTRICTID, doctorScheduleBean.getDistrictId());
        jsonBody.addProperty(APIConstant.REQUEST_DISTRICTNAME, doctorScheduleBean.getDistrictName());
        jsonBody.addProperty(APIConstant.REQUEST_DOCTORID, doctorId);
        jsonBody.addProperty(APIConstant.REQUEST_DOCTORNAME, doctorName);
        jsonBody.addProperty(APIConstant.REQUEST_DOCTORTYPE, doctorType);
        // orderTime is added as a JSON number, not as a string.
        jsonBody.addProperty(APIConstant.REQUEST_ORDERTIME, orderTime);
        jsonBody.addProperty(APIConstant.REQUEST_CUSTOMERID, customerId);

        HttpHelper.post(context, APIConstant.GETORDER, jsonBody.toString(),
                new AsyncHttpListener<OrderBean>(context, OrderBean.class, listener));
    }

    /**
     * Parameterless GET. The reply is parsed into GetTimeBean.
     */
    public void getDateTime(Context context,
                            AsyncTaskListener<GetTimeBean> listener) {
        HttpHelper.get(context, APIConstant.GETDATETIME, null,
                new AsyncHttpListener<GetTimeBean>(context, GetTimeBean.class, listener));
    }

    /**
     * Parameterless GET. The reply is parsed into DoctorScheduleBean, the type getMyOrder reads
     * its location fields from.
     */
    public void getDoctorSchedule(Context context,
                                  AsyncTaskListener<DoctorScheduleBean> listener) {
        HttpHelper.get(context, APIConstant.DOCTORSCHEDULE, null,
                new AsyncHttpListener<DoctorScheduleBean>(context, DoctorScheduleBean.class, listener));
    }

    /**
     * days is passed through unchanged as a query string. The reply is an array parsed into
     * DoctorOrderNumBean elements.
     */
    public void getDoctorNum(Context context, String days,
                             AsyncTaskListener<List<DoctorOrderNumBean>> listener) {
        RequestParams params = new RequestParams();
        params.put(APIConstant.DAYS, days);
        HttpHelper.get(context, APIConstant.GETORDERNUMBER, params,
                new AsyncHttpListener<List<DoctorOrderNumBean>>(context, new TypeToken<List<DoctorOrderNumBean>>() {}.getType(),
                                                                listener));
    }

    public void getCancleOrder(Context context, String orderId,
                               AsyncTaskListener<JsonElement> listener){
        RequestParams params = new RequestParams();
        // The order id is sent under the REQUEST_OLDID key, and the cancel goes out as a GET.
        params.put(APIConstant.REQUEST_OLDID, orderId);

        HttpHelper.get(context, APIConstant.CANCLEORDER, params,
                new AsyncHttpListener<JsonElement>(context, JsonElement.class, listener));
    }

    public void getOrderList(Context context, String sid, String customerId, String phoneNum,
                             AsyncTaskListener<List<OrderBean>> listener) {
        // Same three identifiers as getCases, but stored with put instead of add, and with no
        // paging.
        RequestParams params = new RequestParams();
        params.put(APIConstant.REQUEST_PARAM_SID, sid);
        params.put(APIConstant.REQUEST_CUSTOMERID, customerId);
        params.put(APIConstant.REQUEST_PARAM_PHONENUM, phoneNum);

        HttpHelper.get(context, APIConstant.GETORDERLIST, params,
                new AsyncHttpListener<List<OrderBean>>(context, new TypeToken<List<OrderBean>>() {}.getType(),
                                                       listener));
    }

    public void getAllow(Context context, String sid, String customerId,
                         AsyncTaskListener<AllowBean> listener) {
        // Both identifiers are sent. The reply is parsed into AllowBean.
        RequestParams params = new RequestParams();
        params.put(APIConstant.REQUEST_PARAM_SID, sid);
        params.put(APIConstant.REQUEST_CUSTOMERID, customerId);

        HttpHelper.get(context, APIConstant.GETALLOW, params, new AsyncHttpListener<AllowBean>(context,
                                                                                               AllowBean.class, listener));
    }
}

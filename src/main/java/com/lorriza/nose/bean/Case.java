/*
 * Holds one report as Gson reads it from the server and passes it to screens through getters only.
 * The self check and both image arrays are never returned as null. getSelfCheck creates an empty
 * SelfCheck once and keeps it, so later calls share that object. getImgs and getDocImages return a
 * fresh empty array on each call and do not store it. The doctor's record fields are read only
 * through the show methods, which turn a missing field into "" and trim the rest.
 */
package com.lorriza.nose.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One report of a user: the self check (symptom), the user's own record (reportSelf, imgs), the
 * visit (hospital, doctor, order number) and the doctor's record. Serializable so it can travel in
 * an Intent.
 */
public class Case implements Serializable {

    /**
     * Gson fills this field from the JSON name "_id", so the Java name can differ from the
     * server's.
     */
    @SerializedName("_id")
    private String id;
    private String sid;
    private String customerId;
    /** 毫秒 */
    private long updatedAt;
    private String hospitalName;
    private String doctorName;
    private SelfCheck symptom;
    private String reportSelf;
    private String recordName;
    private String[] imgs;
    private String[] docImages;
    private String reminder;
    private String brokerAvatar;
    private int orderNum;

    // 医生的诊治记录
    /** 初检结果 */
    private String diagnose;
    /** 诊断 */
    private String zhenduan;
    /** 用药 */
    private String drug;
    /** 手术 */
    private String operation;
    /** 辅助检查 */
    private String auxiliary;
    /** 现病史 */
    private String xianbingshi;
    /** 既往史和过敏史 */
    private String jiwangbingshi;
    /** 查体 */
    private String chati;
    /** 医嘱 */
    private String yizhu;

    public String getId() {
        return id;
    }

    public String getSid() {
        return sid;
    }

    public String getCustomerId() {
        return customerId;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public String getDoctorName() {
        return doctorName;
    }

    /**
     * Never null: a report without a self check gives an empty one.
     */
    public SelfCheck getSelfCheck() {
        // The empty SelfCheck is stored on the first call, so anything a caller sets on it stays
        // with this Case for later calls.
        if (symptom == null) {
            symptom = new SelfCheck();
        }
        return symptom;
    }

    public String getReportSelf() {
        return reportSelf;
    }

    public String getRecordName() {
        return recordName;
    }

    /**
     * Never null: no pictures give an empty array.
     */
    public String[] getImgs() {
        // Lets callers loop without a null check. The field itself stays null, unlike in
        // getSelfCheck.
        return imgs == null ? new String[0] : imgs;
    }

    public String[] getDocImages() {
        return docImages == null ? new String[0] : docImages;
    }

    public String getReminder() {
        return reminder;
    }

    public String getBrokerAvatar() {
        return brokerAvatar;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public String showDiagnose() {
        return show(diagnose);
    }

    public String showZhenduan() {
        return show(zhenduan);
    }

    public String showDrug() {
        return show(drug);
    }

    public String showOperation() {
        return show(operation);
    }

    public String showAuxiliary() {
        return show(auxiliary);
    }

    public String showXianbingshi() {
        return show(xianbingshi);
    }

    public String showJiwangbingshi() {
        return show(jiwangbingshi);
    }

    public String showChati() {
        return show(chati);
    }

    public String showYizhu() {
        return show(yizhu);
    }

    // 未填写的项目显示为""
    private static String show(String text) {
        // Null becomes "", and other text loses its leading and trailing whitespace, so a field
        // holding only spaces also shows as "". For example, "  none \n" gives "none".
        return text == null ? "" : text.trim();
    }

    @Override
    public String toString() {
        // Leaves out the image arrays, the self check and every doctor's record field.
        return "Case{" +
                "id='" + id + '\'' +
                ", sid='" + sid + '\'' +
                ", customerId='" + customerId + '\'' +
                ", updatedAt=" + updatedAt +
                ", hospitalName='" + hospitalName + '\'' +
                ", doctorName='" + doctorName + '\'' +
                ", reportSelf='" + reportSelf + '\'' +
                ", orderNum=" + orderNum +
                '}';
    }
}

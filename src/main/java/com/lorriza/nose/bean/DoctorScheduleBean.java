/*
 * Parsed description of one department: the id and the display name of its province, district,
 * hospital and department, kept in pairs, plus its doctor schedule as a nested ScheduleBean. Every
 * field has only a getter, so the values come only from parsing. Gson leaves any field missing
 * from the answer as null.
 */
package com.lorriza.nose.bean;

/**
 * The department's place (province, district, hospital, department) and its weekly doctor
 * schedule.
 */
public class DoctorScheduleBean {

    private String departmentId;
    private String departmentName;
    private String hospitalId;
    private String hospitalName;
    private String provinceId;
    private String provinceName;
    private String districtId;
    private String districtName;
    /**
     * Null when the answer carries no schedule, so code reading getSchedule has to allow for that.
     */
    private ScheduleBean schedule;

    public String getDepartmentId() {
        return departmentId;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public String getHospitalId() {
        return hospitalId;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getDistrictId() {
        return districtId;
    }

    public String getDistrictName() {
        return districtName;
    }

    public ScheduleBean getSchedule() {
        return schedule;
    }

    @Override
    public String toString() {
        // Prints the schedule through ScheduleBean's own toString.
        return "DoctorScheduleBean{" +
                "departmentId='" + departmentId + '\'' +
                ", departmentName='" + departmentName + '\'' +
                ", hospitalId='" + hospitalId + '\'' +
                ", hospitalName='" + hospitalName + '\'' +
                ", provinceId='" + provinceId + '\'' +
                ", provinceName='" + provinceName + '\'' +
                ", districtId='" + districtId + '\'' +
                ", districtName='" + districtName + '\'' +
                ", schedule=" + schedule +
                '}';
    }
}

package com.lorriza.nose.bean;

/**
 * One row of the booking list. From the schedule: a doctor with type, address and orderNum, the
 * places of that half day. The list adds am (morning row) and the header rows (state true, with
 * timeslot and pm label).
 */
public class DetailBean {

    private String doctorId;
    private String doctorName;
    private String doctorType;
    private String addr;
    private int orderNum;
    private boolean am;
    private boolean state;
    private String timeslot;
    private String pm;

    public String getDoctorId() {
        return doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getDoctorType() {
        return doctorType;
    }

    public String getAddr() {
        return addr;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public boolean isAm() {
        return am;
    }

    public void setAm(boolean am) {
        this.am = am;
    }

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public String getTimeslot() {
        return timeslot;
    }

    public void setTimeslot(String timeslot) {
        this.timeslot = timeslot;
    }

    public String getPm() {
        return pm;
    }

    public void setPm(String pm) {
        this.pm = pm;
    }

    @Override
    public String toString() {
        return "DetailBean{" +
                "doctorId='" + doctorId + '\'' +
                ", doctorName='" + doctorName + '\'' +
                ", doctorType='" + doctorType + '\'' +
                ", addr='" + addr + '\'' +
                ", orderNum=" + orderNum +
                ", am=" + am +
                ", state=" + state +
                ", timeslot='" + timeslot + '\'' +
                ", pm='" + pm + '\'' +
                '}';
    }
}

/*
 * Filled by Gson and then only read. Implementing Serializable lets a whole booking be put into an
 * Intent extra and read back on the next screen, so any field added here has to be serializable
 * too.
 */
package com.lorriza.nose.bean;

import java.io.Serializable;

/**
 * A booking. Serializable so it can travel in an Intent. step: 20 booked, -20 cancelled,
 * 30 done, -30 missed; orderTime is in milliseconds.
 */
public class OrderBean implements Serializable {

    private String _id;
    private String customerName;
    private String doctorName;
    private String doctorType;
    private String hospitalName;
    private long orderTime;
    /**
     * Only four values are listed above. Any other number the server sends is kept as it is,
     * because nothing in this class checks it.
     */
    private int step;

    public String get_id() {
        return _id;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getDoctorType() {
        return doctorType;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public long getOrderTime() {
        return orderTime;
    }

    public int getStep() {
        return step;
    }

    @Override
    public String toString() {
        return "OrderBean{" +
                "_id='" + _id + '\'' +
                ", customerName='" + customerName + '\'' +
                ", doctorName='" + doctorName + '\'' +
                ", doctorType='" + doctorType + '\'' +
                ", hospitalName='" + hospitalName + '\'' +
                ", orderTime=" + orderTime +
                ", step=" + step +
                '}';
    }
}

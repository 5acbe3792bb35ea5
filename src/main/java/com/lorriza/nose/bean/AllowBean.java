package com.lorriza.nose.bean;

/**
 * Answer of /report/allow: whether a new self check may start, and the booked order it belongs
 * to (may be empty).
 */
public class AllowBean {

    private boolean allow;
    private String orderId;

    public boolean isAllow() {
        return allow;
    }

    public String getOrderId() {
        return orderId;
    }

    @Override
    public String toString() {
        return "AllowBean{" +
                "allow=" + allow +
                ", orderId='" + orderId + '\'' +
                '}';
    }
}

package com.lorriza.nose.bean;

/**
 * The server's clock in milliseconds since the epoch.
 */
public class GetTimeBean {

    private long timestamp;

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public String toString() {
        return "GetTimeBean{" +
                "timestamp=" + timestamp +
                '}';
    }
}

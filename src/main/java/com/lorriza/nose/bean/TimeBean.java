/*
 * Plain holder that the booking strip fills through setters, one per shown day. time keeps the
 * day's instant, while date, month and week keep text already formatted from it, so all four
 * should be set together to stay consistent.
 */
package com.lorriza.nose.bean;

/**
 * One day of the booking strip: its time in milliseconds, "dd", "MM" and the weekday character.
 */
public class TimeBean {

    private long time;
    private String date;
    private String month;
    private String week;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    @Override
    public String toString() {
        return "TimeBean{" +
                "time=" + time +
                ", date='" + date + '\'' +
                ", month='" + month + '\'' +
                ", week='" + week + '\'' +
                '}';
    }
}

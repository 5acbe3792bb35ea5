/*
 * Groups seven MorningBean values, one per day field from sun to mon, and each of them splits that
 * day into morning and afternoon DetailBean lists. The getters return the stored references
 * unchanged, so any day that was never set is null, and callers must check before reading its
 * lists. toString nests each day's own toString, which in turn prints its two lists.
 */
package com.lorriza.nose.bean;

/**
 * 医生的排期表
 */
public class ScheduleBean {
    /**
     * Fields run from sun down to mon, and the accessors and toString keep that same order.
     */
    private MorningBean sun;
    private MorningBean sat;
    private MorningBean fri;
    private MorningBean thurs;
    private MorningBean wen;
    private MorningBean tues;
    private MorningBean mon;

    public MorningBean getSun() {
        return sun;
    }

    public void setSun(MorningBean sun) {
        this.sun = sun;
    }

    public MorningBean getSat() {
        return sat;
    }

    public void setSat(MorningBean sat) {
        this.sat = sat;
    }

    public MorningBean getFri() {
        return fri;
    }

    public void setFri(MorningBean fri) {
        this.fri = fri;
    }

    public MorningBean getThurs() {
        return thurs;
    }

    public void setThurs(MorningBean thurs) {
        this.thurs = thurs;
    }

    public MorningBean getWen() {
        return wen;
    }

    public void setWen(MorningBean wen) {
        this.wen = wen;
    }

    public MorningBean getTues() {
        return tues;
    }

    public void setTues(MorningBean tues) {
        this.tues = tues;
    }

    public MorningBean getMon() {
        return mon;
    }

    public void setMon(MorningBean mon) {
        this.mon = mon;
    }

    @Override
    public String toString() {
        return "ScheduleBean{" +
                "sun=" + sun +
                ", sat=" + sat +
                ", fri=" + fri +
                ", thurs=" + thurs +
                ", wen=" + wen +
                ", tues=" + tues +
                ", mon=" + mon +
                '}';
    }
}

/*
 * Holds two DetailBean lists, one under morning and one under afternoon. ScheduleBean keeps one of
 * these per day field. Either list stays null until its setter runs, and the getters return the
 * stored list itself.
 */
package com.lorriza.nose.bean;

import java.util.List;

public class MorningBean {

    private List<DetailBean> afternoon;
    private List<DetailBean> morning;

    public List<DetailBean> getAfternoon() {
        return afternoon;
    }

    public void setAfternoon(List<DetailBean> afternoon) {
        this.afternoon = afternoon;
    }

    public List<DetailBean> getMorning() {
        return morning;
    }

    public void setMorning(List<DetailBean> morning) {
        this.morning = morning;
    }

    @Override
    public String toString() {
        return "MorningBean{" +
                "afternoon=" + afternoon +
                ", morning=" + morning +
                '}';
    }
}

/*
 * Plain holder of a time name, a pm string and a boolean mState, with toString printing all three.
 */
package com.lorriza.nose.bean;

public class DataEntityBean {

    private String timeName;
    /**
     * Starts false, so ismState() returns false for any bean whose setmState was never called.
     */
    private boolean mState=false;
    private String pm;


    public String getTimeName() {
        return timeName;
    }

    public void setTimeName(String timeName) {
        this.timeName = timeName;
    }

    public boolean ismState() {
        return mState;
    }

    public void setmState(boolean mState) {
        this.mState = mState;
    }

    public String getPm() {
        return pm;
    }

    public void setPm(String pm) {
        this.pm = pm;
    }

    @Override
    public String toString() {
        return "DataEntityBean{" +
                "timeName='" + timeName + '\'' +
                ", mState=" + mState +
                ", pm='" + pm + '\'' +
                '}';
    }
}

/*
 * Gson-filled count of active bookings, grouped by the doctorId and time pair held in the nested
 * IdBean; total is the count for that pair. It has only getters, so all values come from parsing.
 */
package com.lorriza.nose.bean;

/**
 * Count of active bookings for one doctor at one order time: {"_id":{"doctorId","time"},"total"}.
 */
public class DoctorOrderNumBean {

    private IdBean _id;
    private int total;

    public IdBean get_id() {
        return _id;
    }

    public int getTotal() {
        return total;
    }

    /**
     * The grouping key, read from the "_id" object. Both fields are needed to tell one doctor's
     * slot apart from another's.
     */
    public static class IdBean {

        private String doctorId;
        private long time;

        public String getDoctorId() {
            return doctorId;
        }

        public long getTime() {
            return time;
        }

        @Override
        public String toString() {
            return "IdBean{" +
                    "doctorId='" + doctorId + '\'' +
                    ", time=" + time +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "DoctorOrderNumBean{" +
                "_id=" + _id +
                ", total=" + total +
                '}';
    }
}

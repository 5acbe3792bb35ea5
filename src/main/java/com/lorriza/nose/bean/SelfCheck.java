/*
 * Stores one self-check as eight String fields: seven numeric symptom scores and a symptom_0 text
 * that is appended as is. showCheckInfo turns them into one display line. It walks symptoms 1 to 7
 * in a fixed order and labels each non-empty score with the severity bracket that getStatus picks.
 * It then appends symptom_0 and trims the trailing separator.
 */
package com.lorriza.nose.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class SelfCheck implements Serializable {

    public static final String NONE = "0";
    public static final String MINOR = "1";
    public static final String HEAVY = "2";
    public static final String SERIOUS = "3";

    /**
     * 症状
     */
    private String symptom_0;

    /**
     * 鼻塞症状
     */
    private String symptom_1;
    /**
     * 流涕症状
     */
    private String symptom_2;

    /**
     * 鼻痒症状
     */
    private String symptom_3;

    /**
     * 喷嚏症状
     */
    private String symptom_4;

    /**
     * 眼痒症状
     */
    private String symptom_5;

    /**
     * 嗅觉下降
     */
    private String symptom_6;
    /**
     * 面颊部闷胀
     */
    private String symptom_7;

    public String getSymptom_1() {
        return symptom_1;
    }

    public void setSymptom_1(String symptom_1) {
        this.symptom_1 = symptom_1;
    }

    public String getSymptom_2() {
        return symptom_2;
    }

    public void setSymptom_2(String symptom_2) {
        this.symptom_2 = symptom_2;
    }

    public String getSymptom_3() {
        return symptom_3;
    }

    public void setSymptom_3(String symptom_3) {
        this.symptom_3 = symptom_3;
    }

    public String getSymptom_4() {
        return symptom_4;
    }

    public void setSymptom_4(String symptom_4) {
        this.symptom_4 = symptom_4;
    }

    public String getSymptom_5() {
        return symptom_5;
    }

    public void setSymptom_5(String symptom_5) {
        this.symptom_5 = symptom_5;
    }

    public String getSymptom_6() {
        return symptom_6;
    }

    public void setSymptom_6(String symptom_6) {
        this.symptom_6 = symptom_6;
    }

    public String getSymptom_7() {
        return symptom_7;
    }

    public void setSymptom_7(String symptom_7) {
        this.symptom_7 = symptom_7;
    }

    public String getSymptom_0() {
        return symptom_0;
    }

    public void setSymptom_0(String symptom_0) {
        this.symptom_0 = symptom_0;
    }


    /**
     * For each non-empty score it appends a label, a bracketed severity and a 、 separator.
     * Example: symptom_1="2", symptom_4="8" and every other field empty give 鼻塞（轻微）、打喷嚏（严重）、, and
     * the last 、 is then removed.
     */
    public String showCheckInfo() {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(symptom_1)) {
            sb.append("鼻塞").append(getStatus(symptom_1)).append("、");
        }
        if (!TextUtils.isEmpty(symptom_2)) {
            sb.append("流涕").append(getStatus(symptom_2)).append("、");
        }
        if (!TextUtils.isEmpty(symptom_3)) {
            sb.append("鼻痒").append(getStatus(symptom_3)).append("、");
        }
        if (!TextUtils.isEmpty(symptom_4)) {
            sb.append("打喷嚏").append(getStatus(symptom_4)).append("、");
        }
        if (!TextUtils.isEmpty(symptom_5)) {
            sb.append("眼痒").append(getStatus(symptom_5)).append("、");
        }
        if (!TextUtils.isEmpty(symptom_6)) {
            sb.append("嗅觉").append(getStatus(symptom_6)).append("、");
        }
        if (!TextUtils.isEmpty(symptom_7)) {
            sb.append("面颊部闷胀").append(getStatus(symptom_7)).append("、");
        }
        // symptom_0 comes last with no label and no separator, so when it is set the result ends
        // with its text, and the trim below leaves it alone unless that text itself ends in 、.
        if (!TextUtils.isEmpty(symptom_0)) {
            sb.append(symptom_0);
        }
        // Removes the single separator left by the last scored symptom. When every field is empty,
        // sb is empty and the method returns an empty string.
        if(sb.toString().endsWith("、")){
            sb.deleteCharAt(sb.length()-1);
        }
        return sb.toString();
    }

    /**
     * Maps a score on a 0 to 10 scale to a label by range: exactly 0 gives the first label, (0,
     * 3.3] the second, (3.3, 6.6] the third and (6.6, 10] the fourth. For example, "5" falls in
     * the third range. Negative numbers, values above 10 and NaN match no range and return an
     * empty label.
     */
    private String getStatus(String status) {
        // Non-numeric text makes Float.parseFloat throw NumberFormatException, and that exception
        // leaves showCheckInfo as well.
        float newstatus = Float.parseFloat(status);

        if (newstatus == 0) {
            return "（无）";
        }
        if (0 < newstatus && newstatus <= 3.3) {
            return "（轻微）";
        }
        if (3.3 < newstatus && newstatus <= 6.6) {
            return "（较重）";
        }
        if (6.6 < newstatus && newstatus <= 10) {
            return "（严重）";
        }
        return "";
    }
}

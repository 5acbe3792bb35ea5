/*
 * verify runs its checks in a fixed order: length, digits, birth date, region prefix, then check
 * character. It stops at the first failure and writes a message into mCodeError. A single shared
 * instance holds that message, so getCodeError reflects the last verify call from any caller.
 * Calls from several threads can overwrite each other's message.
 */
package com.lorriza.nose.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Checks an 18-digit resident ID number. After verify() returns false, getCodeError() says which
 * rule failed.
 */
public class IDCard {

    private static final IDCard INSTANCE = new IDCard();

    /**
     * Multiplied with the first 17 digits in order. The sum modulo 11 then indexes CHECK_CODES.
     */
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";
    private static final List<String> PROVINCE_CODES = Arrays.asList("11", "12", "13", "14", "15",
            "21", "22", "23", "31", "32", "33", "34", "35", "36", "37", "41", "42", "43", "44",
            "45", "46", "50", "51", "52", "53", "54", "61", "62", "63", "64", "65", "71", "81",
            "82", "91");

    private String mCodeError = "";

    private IDCard() {
    }

    public static IDCard getInstance() {
        return INSTANCE;
    }

    public String getCodeError() {
        return mCodeError;
    }

    public boolean verify(String idCard) {
        // Reset first, so a number that passes leaves an empty message.
        mCodeError = "";
        if (idCard == null || idCard.length() != 18) {
            mCodeError = "身份证号码长度应为18位";
            return false;
        }
        String body = idCard.substring(0, 17);
        if (!body.matches("\\d{17}")) {
            mCodeError = "身份证号码前17位应都为数字";
            return false;
        }
        // Characters 7 to 14 must form a birth date in yyyyMMdd.
        if (!isBirthday(body.substring(6, 14))) {
            mCodeError = "身份证号码中的出生日期无效";
            return false;
        }
        if (!PROVINCE_CODES.contains(body.substring(0, 2))) {
            mCodeError = "身份证号码的地区编码错误";
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (body.charAt(i) - '0') * WEIGHTS[i];
        }
        // The last character is compared case-insensitively, so x and X both match. For example, a
        // sum of 13 gives 13 % 11 = 2, which requires 'X'.
        if (Character.toUpperCase(idCard.charAt(17)) != CHECK_CODES.charAt(sum % 11)) {
            mCodeError = "身份证号码校验位错误，不是有效的身份证号码";
            return false;
        }
        return true;
    }

    // yyyyMMdd, a real day between 1900 and today
    private boolean isBirthday(String birthday) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        // Strict parsing rejects dates such as 19990230 instead of rolling them into March.
        format.setLenient(false);
        try {
            Date date = format.parse(birthday);
            // A year before 1900 fails, and so does any date after the current moment.
            return Integer.parseInt(birthday.substring(0, 4)) >= 1900
                    && !date.after(new Date());
        } catch (ParseException e) {
            return false;
        }
    }
}

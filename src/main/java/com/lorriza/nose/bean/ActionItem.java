package com.lorriza.nose.bean;

import android.content.Context;

/**
 * One entry of a TitlePopup.
 */
public class ActionItem {

    public CharSequence mTitle;

    public ActionItem(Context context, CharSequence title) {
        this.mTitle = title;
    }
}

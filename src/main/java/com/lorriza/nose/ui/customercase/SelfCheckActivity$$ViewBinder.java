/*
 * Copies the views of the inflated self-check screen into the activity's fields and sends their
 * events back to it. bind looks up each id with findRequiredView, casts the view to the field's
 * type with castView and stores it. For five clickable views and one text box it also installs
 * listeners that call the activity's setListener or setFocusChange. unbind clears the twenty field
 * references, and the listeners stay on the views. ButterKnife.bind(this) in the activity runs
 * bind right after setContentView, so every id must exist in that layout.
 */
package com.lorriza.nose.ui.customercase;

import android.view.View;

import butterknife.ButterKnife;

import com.lorriza.nose.R;

public class SelfCheckActivity$$ViewBinder<T extends com.lorriza.nose.ui.customercase.SelfCheckActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each lookup fails at once if the id is missing from source, and the quoted field or method
     * name appears in the error. A layout that drops one of these ids therefore stops binding
     * rather than leaving a null field. One view variable is reused for every id.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {

        View view;
        view = finder.findRequiredView(source, R.id.resize_rl, "field 'mResizeRelativeLayout'");
        target.mResizeRelativeLayout = finder.castView(view, R.id.resize_rl, "field 'mResizeRelativeLayout'");
        // The two bottom layouts are stored without castView because their fields are declared as
        // plain View.
        view = finder.findRequiredView(source, R.id.check_level_layout, "field 'mBottomCheckLevelLayout'");
        target.mBottomCheckLevelLayout = view;
        view = finder.findRequiredView(source, R.id.check_oter_layout, "field 'mBottomCheckOtherLayout'");
        target.mBottomCheckOtherLayout = view;
        view = finder.findRequiredView(source, R.id.check_other, "field 'mBottomCheckOtherEditText' and method 'setFocusChange'");
        target.mBottomCheckOtherEditText = finder.castView(view, R.id.check_other, "field 'mBottomCheckOtherEditText'");
        // Focus changes on the 'other' text box pass only the hasFocus flag to setFocusChange,
        // which then opens or hides the soft keyboard.
        view.setOnFocusChangeListener(
                new View.OnFocusChangeListener() {
                    public void onFocusChange(
                            android.view.View p0,
                            boolean p1
                    ) {
                        target.setFocusChange(p1);
                    }
                });
        view = finder.findRequiredView(source, R.id.sex, "field 'mSexBtn' and method 'setListener'");
        target.mSexBtn = finder.castView(view, R.id.sex, "field 'mSexBtn'");
        // The debouncing wrapper drops further clicks until the main loop has run again, so a
        // quick double tap reaches setListener once. setListener tells the views apart by their
        // id.
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0
                    ) {
                        target.setListener(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.check_bottom_tips, "field 'mBottomTipsTextView'");
        target.mBottomTipsTextView = finder.castView(view, R.id.check_bottom_tips, "field 'mBottomTipsTextView'");
        // The done button and check_next below both reach setListener, which opens the same upload
        // confirmation dialog for either of them.
        view = finder.findRequiredView(source, R.id.done, "field 'mDoneBtn' and method 'setListener'");
        target.mDoneBtn = finder.castView(view, R.id.done, "field 'mDoneBtn'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0
                    ) {
                        target.setListener(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.avatar, "field 'mAvatarImageView' and method 'setListener'");
        target.mAvatarImageView = finder.castView(view, R.id.avatar, "field 'mAvatarImageView'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0
                    ) {
                        target.setListener(p0);
                    }
                });
        // The indicator circle and the symptom labels are only stored here. Their click listener
        // is attached later by the activity in setViewActions, not by this binder.
        view = finder.findRequiredView(source, R.id.zhengzhuang_circle, "field 'mZhengzhuangCircleTextView'");
        target.mZhengzhuangCircleTextView = finder.castView(view, R.id.zhengzhuang_circle, "field 'mZhengzhuangCircleTextView'");
        view = finder.findRequiredView(source, R.id.zhengzhuang_1, "field 'mZhengzhuang1TextView'");
        target.mZhengzhuang1TextView = finder.castView(view, R.id.zhengzhuang_1, "field 'mZhengzhuang1TextView'");
        view = finder.findRequiredView(source, R.id.zhengzhuang_2, "field 'mZhengzhuang2TextView'");
        target.mZhengzhuang2TextView = finder.castView(view, R.id.zhengzhuang_2, "field 'mZhengzhuang2TextView'");
        view = finder.findRequiredView(source, R.id.zhengzhuang_3, "field 'mZhengzhuang3TextView'");
        target.mZhengzhuang3TextView = finder.castView(view, R.id.zhengzhuang_3, "field 'mZhengzhuang3TextView'");
        view = finder.findRequiredView(source, R.id.zhengzhuang_4, "field 'mZhengzhuang4TextView'");
        target.mZhengzhuang4TextView = finder.castView(view, R.id.zhengzhuang_4, "field 'mZhengzhuang4TextView'");
        view = finder.findRequiredView(source, R.id.zhengzhuang_5, "field 'mZhengzhuang5TextView'");
        target.mZhengzhuang5TextView = finder.castView(view, R.id.zhengzhuang_5, "field 'mZhengzhuang5TextView'");
        view = finder.findRequiredView(source, R.id.zhengzhuang_6, "field 'mZhengzhuang6TextView'");
        target.mZhengzhuang6TextView = finder.castView(view, R.id.zhengzhuang_6, "field 'mZhengzhuang6TextView'");
        view = finder.findRequiredView(source, R.id.zhengzhuang_7, "field 'mZhengzhuang7TextView'");
        target.mZhengzhuang7TextView = finder.castView(view, R.id.zhengzhuang_7, "field 'mZhengzhuang7TextView'");
        view = finder.findRequiredView(source, R.id.zhengzhuang_other, "field 'mZhengzhuangOtherTextView'");
        target.mZhengzhuangOtherTextView = finder.castView(view, R.id.zhengzhuang_other, "field 'mZhengzhuangOtherTextView'");
        view = finder.findRequiredView(source, R.id.selfcheck_seekbar, "field 'mSeekBar'");
        target.mSeekBar = finder.castView(view, R.id.selfcheck_seekbar, "field 'mSeekBar'");
        view = finder.findRequiredView(source, R.id.click_tips, "field 'mClickTips'");
        target.mClickTips = finder.castView(view, R.id.click_tips, "field 'mClickTips'");
        view = finder.findRequiredView(source, R.id.current_customer, "field 'mCurrentCustomerTextView' and method 'setListener'");
        target.mCurrentCustomerTextView = finder.castView(view, R.id.current_customer, "field 'mCurrentCustomerTextView'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0
                    ) {
                        target.setListener(p0);
                    }
                });
        // check_next has no field, so only its click listener is installed, and unbind has nothing
        // to clear for it.
        view = finder.findRequiredView(source, R.id.check_next, "method 'setListener'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0
                    ) {
                        target.setListener(p0);
                    }
                });
    }

    /**
     * Nulling the fields drops the activity's references to its views. The listeners installed in
     * bind capture target and keep holding it for as long as the views live.
     */
    @Override
    public void unbind(T target) {
        target.mResizeRelativeLayout = null;
        target.mBottomCheckLevelLayout = null;
        target.mBottomCheckOtherLayout = null;
        target.mBottomCheckOtherEditText = null;
        target.mSexBtn = null;
        target.mBottomTipsTextView = null;
        target.mDoneBtn = null;
        target.mAvatarImageView = null;
        target.mZhengzhuangCircleTextView = null;
        target.mZhengzhuang1TextView = null;
        target.mZhengzhuang2TextView = null;
        target.mZhengzhuang3TextView = null;
        target.mZhengzhuang4TextView = null;
        target.mZhengzhuang5TextView = null;
        target.mZhengzhuang6TextView = null;
        target.mZhengzhuang7TextView = null;
        target.mZhengzhuangOtherTextView = null;
        target.mSeekBar = null;
        target.mClickTips = null;
        target.mCurrentCustomerTextView = null;
    }
}

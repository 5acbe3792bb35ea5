/*
 * Lets the user rate seven symptoms and add a free-text 'other' entry for the current customer,
 * then uploads the ratings as a SelfCheck. The first avatar tap reveals the symptom labels.
 * mCheckedPosition indexes mCheckViews, mCheckTipsSymptom and both avatar arrays, which all share
 * one order, so index 2 is zhengzhuang_4 and index 3 is zhengzhuang_3. Each label keeps its level
 * as a string tag: the seek bar writes it, and validateSelfCheck seeds it from the passed-in Case.
 * Done and next ask for confirmation; getSelfCheck then gathers the tags, CaseTask uploads them
 * and the activity finishes.
 */
package com.lorriza.nose.ui.customercase;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.google.gson.JsonElement;
import com.umeng.analytics.MobclickAgent;
import com.lorriza.nose.R;
import com.lorriza.nose.bean.ActionItem;
import com.lorriza.nose.bean.Case;
import com.lorriza.nose.bean.FailureBean;
import com.lorriza.nose.bean.SelfCheck;
import com.lorriza.nose.common.AppConstants;
import com.lorriza.nose.common.SharedPreferencesManager;
import com.lorriza.nose.common.UserManager;
import com.lorriza.nose.db.User;
import com.lorriza.nose.http.AsyncTaskListener;
import com.lorriza.nose.task.CaseTask;
import com.lorriza.nose.utils.LayoutUtil;
import com.lorriza.nose.utils.StringUtil;
import com.lorriza.nose.utils.ToastUtil;
import com.lorriza.nose.view.CustomDialog;
import com.lorriza.nose.view.ResizeRelativeLayout;
import com.lorriza.nose.view.TitlePopup;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 问诊
 */
public class SelfCheckActivity extends Activity {
    /**
     * Position values: -1 means no label is selected yet and shows the default avatar. 7 is the
     * 'other' label, the last index of mCheckViews and of both avatar arrays.
     */
    private static final int CHECKED_POSITION_INVALID = -1;
    private static final int CHECKED_POSITION_MAX = 7;

    @Bind(R.id.resize_rl)
    ResizeRelativeLayout mResizeRelativeLayout;
    /**
     * 底部编辑框
     */
    @Bind(R.id.check_level_layout)
    View mBottomCheckLevelLayout;
    @Bind(R.id.check_oter_layout)
    View mBottomCheckOtherLayout;
    @Bind(R.id.check_other)
    EditText mBottomCheckOtherEditText;
    @Bind(R.id.sex)
    ImageView mSexBtn;
    @Bind(R.id.check_bottom_tips)
    TextView mBottomTipsTextView;
    @Bind(R.id.done)
    TextView mDoneBtn;
    /**
     * 头像和症状选择
     */
    @Bind(R.id.avatar)
    ImageView mAvatarImageView;
    @Bind(R.id.zhengzhuang_circle)
    TextView mZhengzhuangCircleTextView;
    @Bind(R.id.zhengzhuang_1)
    TextView mZhengzhuang1TextView;
    @Bind(R.id.zhengzhuang_2)
    TextView mZhengzhuang2TextView;
    @Bind(R.id.zhengzhuang_3)
    TextView mZhengzhuang3TextView;
    @Bind(R.id.zhengzhuang_4)
    TextView mZhengzhuang4TextView;
    @Bind(R.id.zhengzhuang_5)
    TextView mZhengzhuang5TextView;
    @Bind(R.id.zhengzhuang_6)
    TextView mZhengzhuang6TextView;
    @Bind(R.id.zhengzhuang_7)
    TextView mZhengzhuang7TextView;
    @Bind(R.id.zhengzhuang_other)
    TextView mZhengzhuangOtherTextView;
    @Bind(R.id.selfcheck_seekbar)
    SeekBar mSeekBar;
    @Bind(R.id.click_tips)
    TextView mClickTips;
    @Bind(R.id.current_customer)
    TextView mCurrentCustomerTextView;

    /**
     * Case from the intent, possibly null. Its SelfCheck seeds each label's tag on first selection
     * and fills the symptoms whose labels stay untagged at upload.
     */
    private Case caseBean;
    private String[] mCheckTipsSymptom;
    private User mCurrentUser;
    private List<User> mUserList;
    /**
     * Seek bar range. A progress p is stored as p * 0.1, so levels run from 0.0 to 10.0.
     */
    private int seekBarMax = 100;
    private TitlePopup titlePopup;
    private String mSex;
    private int screenWidth;
    /**
     * Index into mCheckViews. It stays -1 until the first avatar tap sets it to 0.
     */
    private int mCheckedPosition = CHECKED_POSITION_INVALID;
    /**
     * The eight labels in position order, filled by initViewData. Each tag is a level string, or
     * null while the label has never been rated or seeded.
     */
    private List<TextView> mCheckViews = new ArrayList<TextView>();
    /**
     * Layout height with no keyboard, taken from the first nonzero resize. It stays 0 until the
     * layout is measured.
     */
    private int mLayoutHeight;
    /**
     * Smaller height recorded the first time the layout shrinks. Later resizes at or below it
     * still count as keyboard open.
     */
    private int mLayoutHeightWithKeyboardOpened;
    /**
     * One avatar per position 0–7. The last entry is the same default picture that updateAvatar
     * shows for position -1.
     */
    private int[] mAvatarManImageResId = {R.drawable.avatar_man_1, R.drawable.avatar_man_2,
            R.drawable.avatar_man_3, R.drawable.avatar_man_4, R.drawable.avatar_man_5,
            R.drawable.avatar_man_6, R.drawable.avatar_man_7, R.drawable.avatar_man};
    private int[] mAvatarWoManImageResId = {R.drawable.avatar_woman_1, R.drawable.avatar_woman_2,
            R.drawable.avatar_woman_3, R.drawable.avatar_woman_4, R.drawable.avatar_woman_5,
            R.drawable.avatar_woman_6, R.drawable.avatar_woman_7, R.drawable.avatar_woman};

    private ViewGroup.LayoutParams layoutParams;

    /**
     * Origin marker from the intent. After the upload it is compared with INTENT_EXTRA_SELF_CHECK
     * to choose between opening the case list and returning RESULT_OK.
     */
    private String mWhereFrom ;
    private String mOrderId;


    /**
     * onCreate reads caseBean back with getSerializableExtra, so caseBean must be Serializable.
     * orderId may be null; the upload then sends an empty string.
     */
    public static Intent getStartIntent(Context context, Case caseBean, String wherefrom, String orderId) {
        Intent intent = new Intent(context, SelfCheckActivity.class);
        intent.putExtra(AppConstants.INTENT_EXTRA_SELF_CHECK, caseBean);
        intent.putExtra(AppConstants.WHERE_FROM, wherefrom);
        intent.putExtra(AppConstants.ORDERID, orderId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.self_check);
        ButterKnife.bind(this);
        screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
        caseBean = (Case) getIntent().getSerializableExtra(AppConstants.INTENT_EXTRA_SELF_CHECK);
        titlePopup = new TitlePopup(this, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mWhereFrom = this.getIntent().getStringExtra(AppConstants.WHERE_FROM);
        mOrderId = this.getIntent().getStringExtra(AppConstants.ORDERID);

        // The user list is loaded before initPopupWindow adds one popup row per user. Row
        // positions therefore equal list indexes in onItemClick.
        mUserList = UserManager.getInstance().getUserList();
        // initViewData must run before setViewActions, because the label click listener is
        // attached to each entry of mCheckViews, which initViewData fills.
        initViewData();
        initPopupWindow();
        setViewActions();
        initSeekBar();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void initViewData() {
        // Restores the sex saved at the last upload. mSex holds either "男" or "女", and every check
        // in this class compares it with "男".
        mSex = SharedPreferencesManager.getInstance(this).getLatestSelectManAvatar() ? "男" : "女";
        mSexBtn.setImageResource(mSex.equals("男") ? R.drawable.selfcheck_switch_man : R.drawable.selfcheck_switch_woman);
        //当前客户
        mCurrentUser = UserManager.getInstance().getCurrentUser();
        mCurrentCustomerTextView.setText(mCurrentUser.getName());
        // Position -1 shows the default avatar for the restored sex.
        updateAvatar(CHECKED_POSITION_INVALID);

        //获取症状的label
        mCheckViews.add(mZhengzhuang1TextView);
        // Order matters here. Index 2 holds label 4 and index 3 holds label 3, and labels 5 and 6
        // are swapped the same way. This matches the positions the click listener assigns and the
        // symptom setters in getSelfCheck.
        mCheckViews.add(mZhengzhuang2TextView);
        mCheckViews.add(mZhengzhuang4TextView);
        mCheckViews.add(mZhengzhuang3TextView);
        mCheckViews.add(mZhengzhuang6TextView);
        mCheckViews.add(mZhengzhuang5TextView);
        mCheckViews.add(mZhengzhuang7TextView);
        mCheckViews.add(mZhengzhuangOtherTextView);//添加“其他”填写症状
        //底部tips
        mCheckTipsSymptom = new String[]{getString(R.string.selfcheck_zhengzhuang_1), getString(R.string.selfcheck_zhengzhuang_2)
                , getString(R.string.selfcheck_zhengzhuang_4), getString(R.string.selfcheck_zhengzhuang_3)
                , getString(R.string.selfcheck_zhengzhuang_6), getString(R.string.selfcheck_zhengzhuang_5)
                , getString(R.string.selfcheck_zhengzhuang_7), getString(R.string.selfcheck_tips_other)};
    }


    /**
     * initialization the popupwindow
     */
    private void initPopupWindow() {
        // Adds one popup row per user, in list order, labelled with the user's name.
        for (int i = 0; i < mUserList.size(); i++) {
            titlePopup.addAction(new ActionItem(this, mUserList.get(i).getName()));
        }
    }

    @OnClick({R.id.avatar, R.id.check_next, R.id.current_customer, R.id.done, R.id.sex})
    public void setListener(View view) {
        switch (view.getId()) {
            // Acts only while the level layout is hidden. The first tap selects position 0, shows
            // the bottom controls, animates the labels in and seeds symptom 1 from the case. Later
            // taps find the layout visible and do nothing.
            case R.id.avatar:
                if (mBottomCheckLevelLayout.getVisibility() != View.VISIBLE) {
                    mBottomTipsTextView.setText(String.format(getString(R.string.selfcheck_tips_symptom), mCheckTipsSymptom[0]));
                    mBottomCheckLevelLayout.setVisibility(View.VISIBLE);
                    mClickTips.setVisibility(View.GONE);//点击屏幕查看症状
                    mDoneBtn.setVisibility(View.VISIBLE);
                    mCheckedPosition = 0;
                    updateAvatar(mCheckedPosition);//刷新头像
                    showAllCheckLabel();
                    //seekbar
                    String strartSelfCheckItem = (caseBean == null) ? "" : caseBean.getSelfCheck().getSymptom_1();
                    validateSelfCheck(strartSelfCheckItem);
                }
                break;
            case R.id.check_next://底部按钮
                uploadCheckInfo();
                break;
            case R.id.current_customer:
                titlePopup.show(view);
                break;
            case R.id.done:
                uploadCheckInfo();
                break;
            case R.id.sex:
                // Switching sex keeps the selected position and only swaps which avatar set is
                // shown.
                mSex = mSex.equals("男") ? "女" : "男";
                mSexBtn.setImageResource(mSex.equals("男") ? R.drawable.selfcheck_switch_man : R.drawable.selfcheck_switch_woman);
                updateAvatar(mCheckedPosition);//刷新头像
                break;
        }
    }

    @OnFocusChange(R.id.check_other)
    public void setFocusChange(boolean hasFocus) {
        // Focus arrives through requestFocus in updateBottomLayout or a tap on the box, and leaves
        // through clearFocus when 'other' is deselected.
        if (hasFocus) {
            showSoftInputMethod(mBottomCheckOtherEditText);
        } else {
            collapseSoftInputMethod(mBottomCheckOtherEditText);
        }
    }

    private void setViewActions() {
        //选择紧张程度的seekbar
        mSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListenerImp());
        // 键盘弹出时候的布局变化
        mResizeRelativeLayout.setOnResizeRelativeListener(new ResizeRelativeLayout.OnResizeRelativeListener() {
            @Override
            public void OnResizeRelative(int w, int h, int oldw, int oldh) {
                // 键盘没弹出时获取布局的高度
                if (mLayoutHeight == 0 && h != 0) {
                    mLayoutHeight = h;
                }
                // Any size taller than the baseline is ignored. Example: with a baseline of 1800,
                // the keyboard opens with h 1000 and oldh 1800, so 1000 is recorded and the labels
                // are hidden. When it closes with h 1800 and oldh 1000, neither test below holds
                // and the labels reappear.
                if (mLayoutHeight < h || mLayoutHeight < oldh) {
                    return;
                }

                boolean isKeyboardOpened = false;
                // 键盘弹出时获取布局的高度
                if (h < oldh && oldh > 0 && mLayoutHeightWithKeyboardOpened == 0) {
                    mLayoutHeightWithKeyboardOpened = h;
                }

                if (h < oldh) {// 第一次弹出
                    isKeyboardOpened = true;
                } else if (h <= mLayoutHeightWithKeyboardOpened && mLayoutHeightWithKeyboardOpened != 0) {
                    // 高度没有压缩过多，非手动收起键盘
                    isKeyboardOpened = true;
                }

                // Labels are hidden while the keyboard is up. They are shown again only once a
                // position has been chosen.
                if (isKeyboardOpened) {
                    mZhengzhuangCircleTextView.setVisibility(View.INVISIBLE);
                    for (View view : mCheckViews) {
                        view.setVisibility(View.INVISIBLE);
                    }
                } else {
                    if (mCheckedPosition != CHECKED_POSITION_INVALID) {
                        mZhengzhuangCircleTextView.setVisibility(View.VISIBLE);
                        for (View view : mCheckViews) {
                            view.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });

        // Maps the tapped label to its position and seeds that label's tag from the case. It
        // refreshes the avatar, label styles and bottom area only when the position actually
        // changed. A repeat tap on the selected label changes nothing, because validateSelfCheck
        // skips labels that already hold a tag.
        View.OnClickListener labelOnClickListener = new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.GINGERBREAD)
            @Override
            public void onClick(View v) {
                int prePosition = mCheckedPosition;
                switch (v.getId()) {
                    // Label 1 is not seeded here, because the first avatar tap already seeded it.
                    case R.id.zhengzhuang_1:
                        mCheckedPosition = 0;
                        break;
                    case R.id.zhengzhuang_2:
                        mCheckedPosition = 1;
                        String selfCheckItem = (caseBean == null) ? "" : caseBean.getSelfCheck().getSymptom_2();
                        validateSelfCheck(selfCheckItem);

                        break;
                    case R.id.zhengzhuang_3:
                        // zhengzhuang_3 is position 3 and zhengzhuang_4 is position 2, because
                        // mCheckViews lists label 4 before label 3. The 5/6 pair below is swapped
                        // the same way.
                        mCheckedPosition = 3;
                        selfCheckItem = (caseBean == null) ? "" : caseBean.getSelfCheck().getSymptom_3();
                        validateSelfCheck(selfCheckItem);
                        break;
                    case R.id.zhengzhuang_4:
                        mCheckedPosition = 2;
                        selfCheckItem = (caseBean == null) ? "" : caseBean.getSelfCheck().getSymptom_4();
                        validateSelfCheck(selfCheckItem);
                        break;
                    case R.id.zhengzhuang_5:
                        mCheckedPosition = 5;
                        selfCheckItem = (caseBean == null) ? "" : caseBean.getSelfCheck().getSymptom_5();
                        validateSelfCheck(selfCheckItem);
                        break;
                    case R.id.zhengzhuang_6:
                        mCheckedPosition = 4;
                        selfCheckItem = (caseBean == null) ? "" : caseBean.getSelfCheck().getSymptom_6();
                        validateSelfCheck(selfCheckItem);
                        break;
                    case R.id.zhengzhuang_7:
                        mCheckedPosition = 6;

                        selfCheckItem = (caseBean == null) ? "" : caseBean.getSelfCheck().getSymptom_7();
                        validateSelfCheck(selfCheckItem);
                        break;
                    case R.id.zhengzhuang_other:
                        // 'Other' has no saved level to seed. Its text goes to symptom 0 at upload
                        // instead.
                        mCheckedPosition = CHECKED_POSITION_MAX;
                        break;
                }
                // validateSelfCheck has already tagged the new label, so updateBottomLayout reads
                // that tag back into the seek bar.
                if (prePosition != mCheckedPosition) {
                    updateAvatar(mCheckedPosition);//刷新头像
                    updateCheckLabel(prePosition, mCheckedPosition);//刷新选择的症状
                    updateBottomLayout(prePosition, mCheckedPosition);
                }
            }
        };
        for (TextView tv : mCheckViews) {
            tv.setOnClickListener(labelOnClickListener);
        }
        // Picking a row saves its position as the current-user preference and makes that user the
        // subject of the confirmation dialog and the next upload.
        titlePopup.setItemOnClickListener(new TitlePopup.OnItemOnClickListener() {
            @Override
            public void onItemClick(ActionItem item, int position) {
                SharedPreferencesManager.getInstance(SelfCheckActivity.this).setCurrentUserPosition(position);
                mCurrentUser = mUserList.get(position);
                //更新当前展示的人
                mCurrentCustomerTextView.setText(mCurrentUser.getName());
            }
        });
    }

    public void initSeekBar() {
        mSeekBar.setEnabled(true);
        // Max 100 with a 0.1 step per unit gives levels 0.0–10.0. Progress starts at 0, so no
        // label gets a tag until it is moved or seeded.
        mSeekBar.setMax(seekBarMax);
        mSeekBar.setProgress(0);
    }

    /*进度拖动*/
    private class OnSeekBarChangeListenerImp implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // An untouched label at 0 gets no tag and counts as empty in getSelfCheck. Once
            // tagged, moving back to 0 stores "0.0". Example: progress 37 stores "3.7", with a point
            // in every locale.
            if (progress != 0 || mCheckViews.get(mCheckedPosition).getTag() != null) {
                mCheckViews.get(mCheckedPosition).setTag(String.format(Locale.US, "%.1f", (progress * 0.1)));
            }
        }
    }

    /**
     * 更新头像
     *
     * @param currentPosition
     */
    private void updateAvatar(int currentPosition) {
        // currentPosition must be -1 or 0–7. Any other value falls outside the eight-entry arrays.
        if (mSex.equals("男")) {
            mAvatarImageView.setImageResource(
                    currentPosition == CHECKED_POSITION_INVALID
                            ? R.drawable.avatar_man
                            : mAvatarManImageResId[currentPosition]);
        } else {
            mAvatarImageView.setImageResource(
                    currentPosition == CHECKED_POSITION_INVALID
                            ? R.drawable.avatar_woman
                            : mAvatarWoManImageResId[currentPosition]);
        }
    }

    /**
     * Gives pre the gray, normal-size look and current the green, larger look, then moves the
     * circle and rewrites the tip. Both values index mCheckViews, so pre must already be a real
     * position. The first avatar tap makes it one by setting 0.
     */
    private void updateCheckLabel(int preCheckedPosition, int currentCheckedPosition) {
        //更新选中颜色
        mCheckViews.get(preCheckedPosition).setBackgroundResource(R.drawable.selfcheck_label_gray);
        mCheckViews.get(preCheckedPosition).setTextColor(getResources().getColor(R.color.selfcheck_white));
        mCheckViews.get(preCheckedPosition).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textsize_normal));
        mCheckViews.get(currentCheckedPosition).setBackgroundResource(R.drawable.selfcheck_label_green);
        mCheckViews.get(currentCheckedPosition).setTextColor(getResources().getColor(R.color.white));
        mCheckViews.get(currentCheckedPosition).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textsize_biger));
        //更新指示圆圈位置
        updateZhengzhuangCirclePosition(currentCheckedPosition);
        //更新底部tips
        mBottomTipsTextView.setText(
                currentCheckedPosition == CHECKED_POSITION_MAX
                        ? mCheckTipsSymptom[currentCheckedPosition]
                        : String.format(getString(R.string.selfcheck_tips_symptom), mCheckTipsSymptom[currentCheckedPosition]));
    }

    /**
     * 刷新底部布局
     *
     * @param preCheckedPosition
     * @param currentCheckedPosition
     */
    private void updateBottomLayout(int preCheckedPosition, int currentCheckedPosition) {
        // Leaving 'other' hides its box and clears focus, which hides the keyboard through
        // setFocusChange. Entering 'other' shows the box and requests focus, which opens the
        // keyboard.
        if (preCheckedPosition == CHECKED_POSITION_MAX) {//从“其他”切换到“其他”之外
            mBottomCheckOtherLayout.setVisibility(View.GONE);
            mBottomCheckOtherEditText.clearFocus();
        } else if (currentCheckedPosition == CHECKED_POSITION_MAX) {//切换到“其他”
            mBottomCheckOtherLayout.setVisibility(View.VISIBLE);
            mBottomCheckOtherEditText.requestFocus();
        }
        // For a symptom label the seek bar shows that label's tag: "3.7" gives 37, and no tag
        // gives 0. Dropping to 0 calls onProgressChanged with 0, which leaves an untagged label
        // untagged. Selecting 'other' leaves the seek bar as it was.
        if (currentCheckedPosition != CHECKED_POSITION_MAX) {
            //seekbar
            String progress = (String) mCheckViews.get(currentCheckedPosition).getTag();
            mSeekBar.setProgress(progress == null ? 0 : (int) (Float.valueOf(progress) * 10));
        }
    }

    /**
     * 更新指示圆圈位置
     *
     * @param currentCheckedPosition
     */
    private void updateZhengzhuangCirclePosition(int currentCheckedPosition) {
        // Each step down is one label height plus its margin. For example, if 41, 5 and 11 dp
        // convert to 82, 10 and 22 px, position 3 gives (82 + 10) * 3 + 22 = 298 px. Position 0
        // gives the offset alone, the same as the formula.
        int labelHeight = LayoutUtil.getPixelByDIP(this, 41);
        int marginTop = LayoutUtil.getPixelByDIP(this, 5);
        int offset = LayoutUtil.getPixelByDIP(this, 11);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mZhengzhuangCircleTextView.getLayoutParams();
        if (currentCheckedPosition == 0) {
            layoutParams.topMargin = offset;
        } else {
            layoutParams.topMargin = (labelHeight + marginTop) * currentCheckedPosition + offset;
        }
        mZhengzhuangCircleTextView.setLayoutParams(layoutParams);
    }

    /**
     * 点击头像，展示所有症状label
     */
    private void showAllCheckLabel() {
        // All labels grow together. When the grow animation ends, the circle appears and labels
        // 1–7 shrink back, then take the unselected style.
        final Animation scaleBigAnimation = AnimationUtils.loadAnimation(this, R.anim.scale_big);
        scaleBigAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Animation scaleSmallAnimation = AnimationUtils.loadAnimation(SelfCheckActivity.this, R.anim.scale_small);
                scaleSmallAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Index 0 is skipped, so the first label, just selected by the avatar tap,
                        // keeps its own style.
                        for (int i = 1; i < mCheckViews.size(); i++) {
                            mCheckViews.get(i).setBackgroundResource(R.drawable.selfcheck_label_gray);
                            mCheckViews.get(i).setTextColor(getResources().getColor(R.color.selfcheck_white));
                            mCheckViews.get(i).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textsize_normal));
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });

                mZhengzhuangCircleTextView.setVisibility(View.VISIBLE);
                for (int i = 1; i < mCheckViews.size(); i++) {
                    mCheckViews.get(i).startAnimation(scaleSmallAnimation);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        for (View view : mCheckViews) {
            view.setVisibility(View.VISIBLE);
        }
        for (View view : mCheckViews) {
            view.startAnimation(scaleBigAnimation);
        }
    }


    /**
     * Returns null only when no label has a tag and the "other" text is blank after trimming. The
     * stored text itself is not trimmed. A label without a tag keeps the case's level.
     */
    private SelfCheck getSelfCheck() {
        boolean noLabelTagged = true;
        for (TextView tv : mCheckViews) {
            // The loop covers all eight labels, so a tag on the 'other' label also counts as
            // input.
            noLabelTagged &= TextUtils.isEmpty((String) tv.getTag());
        }
        if (noLabelTagged && TextUtils.isEmpty(mBottomCheckOtherEditText.getText().toString().trim())) {
            return null;
        } else {
            SelfCheck selfCheck = new SelfCheck();
            // Without a case, a new SelfCheck supplies the fallback for untagged symptoms, so
            // those symptoms get whatever its getters return.
            SelfCheck saved = caseBean == null ? new SelfCheck() : caseBean.getSelfCheck();
            // Each setter reads the label position of its own symptom. Symptom 3 comes from index
            // 3 and symptom 4 from index 2; likewise symptom 5 comes from index 5 and symptom 6
            // from index 4.
            selfCheck.setSymptom_1(levelOf(0, saved.getSymptom_1()));
            selfCheck.setSymptom_2(levelOf(1, saved.getSymptom_2()));
            selfCheck.setSymptom_3(levelOf(3, saved.getSymptom_3()));
            selfCheck.setSymptom_4(levelOf(2, saved.getSymptom_4()));
            selfCheck.setSymptom_5(levelOf(5, saved.getSymptom_5()));
            selfCheck.setSymptom_6(levelOf(4, saved.getSymptom_6()));
            selfCheck.setSymptom_7(levelOf(6, saved.getSymptom_7()));
            selfCheck.setSymptom_0(mBottomCheckOtherEditText.getText().toString());
            return selfCheck;
        }
    }

    /** The label's level, or the saved one while the label has none. */
    private String levelOf(int index, String saved) {
        // Returns the label's tag, or the saved level when the label has no tag.
        return mCheckViews.get(index).getTag() == null ? saved : (String) mCheckViews.get(index).getTag();
    }

    private void uploadCheckInfoTask() {
        // The chosen sex is saved before the upload starts, so it is kept even if the upload
        // fails.
        SharedPreferencesManager.getInstance(this).setLatestSelectManAvatar(mSex.equals("男"));
        final SelfCheck selfCheck = getSelfCheck();
        final ProgressDialog progressDialog = new ProgressDialog(this);
        // selfCheck is null when nothing was entered and is passed on as it is. Empty sid and
        // customer id are sent as null, while a missing case id or order id is sent as an empty
        // string.
        new CaseTask().uploadSlefCheck(this, StringUtil.isNullOrEmpty(mCurrentUser.getSid()) ? null : mCurrentUser.getSid(), StringUtil.isNullOrEmpty(mCurrentUser.getCustomerId()) ? null : mCurrentUser.getCustomerId(), caseBean == null ? "" : caseBean.getId(), mOrderId == null ? "" : mOrderId, selfCheck, new AsyncTaskListener<JsonElement>() {
            @Override
            public void onStart() {
                progressDialog.setMessage(getString(R.string.selfcheck_waiting));
                progressDialog.show();
                // Outside taps cannot dismiss the progress dialog while the request runs. onFinish
                // dismisses it.
                progressDialog.setCanceledOnTouchOutside(false);
            }

            @TargetApi(Build.VERSION_CODES.GINGERBREAD)
            @Override
            public void onSuccess(JsonElement bean) {
                ToastUtil.showToast(SelfCheckActivity.this, R.string.selfcheck_success);
                // When opened with INTENT_EXTRA_SELF_CHECK as its origin, the activity opens the
                // case list; otherwise it reports RESULT_OK to its caller. It finishes in both
                // cases.
                if (!mWhereFrom.isEmpty() && mWhereFrom.equals(AppConstants.INTENT_EXTRA_SELF_CHECK)) {
                    startActivity(new Intent(SelfCheckActivity.this, CaseListActivity.class));
                }else{
                    SelfCheckActivity.this.setResult(RESULT_OK);
                }
                SelfCheckActivity.this.finish();
            }

            @TargetApi(Build.VERSION_CODES.GINGERBREAD)
            @Override
            public void onFailure(FailureBean bean) {
                // Every failure shows the server message and closes the screen. Code 1515 is
                // routed the same way as a success.
                ToastUtil.showToast(SelfCheckActivity.this, bean.getMsg());
                if (bean.getCode() == 1515) {
                    if (!mWhereFrom.isEmpty() && mWhereFrom.equals(AppConstants.INTENT_EXTRA_SELF_CHECK)) {
                        startActivity(new Intent(SelfCheckActivity.this, CaseListActivity.class));
                    }else{
                        SelfCheckActivity.this.setResult(RESULT_OK);
                    }
                }
                SelfCheckActivity.this.finish();
            }

            @Override
            public void onFinish() {
                // Dismisses only a dialog that is still showing.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });

    }

    /**
     * collapse soft input
     *
     * @param view
     */
    public void collapseSoftInputMethod(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) { //isActive若返回true，则表示输入法打开
            // Hiding uses the view's window token, so the view must be attached to a window.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }


    public void showSoftInputMethod(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) { //isActive若返回true，则表示输入法打开
            // SHOW_FORCED asks the input method to stay open until it is hidden explicitly, which
            // collapseSoftInputMethod does when focus leaves the box.
            imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        }
    }

    //根据已有的自检数据设置SeekBar
    public void validateSelfCheck(String selfcheckitem) {
        // Null or empty, or a label that already holds a level, leaves the seek bar as it is;
        // otherwise "3.7" becomes the label's tag and sets progress 37.
        if (!StringUtil.isNullOrEmpty(selfcheckitem) && mCheckViews.get(mCheckedPosition).getTag() == null) {
            mCheckViews.get(mCheckedPosition).setTag(selfcheckitem);
            // Float.valueOf needs a numeric string. When the progress changes, setProgress
            // triggers onProgressChanged, which rewrites the tag in one-decimal form, so a saved
            // "3" ends up as "3.0".
            mSeekBar.setProgress((int) (Float.valueOf(selfcheckitem) * 10));
        }
    }

    private void uploadCheckInfo() {
        // The done and next buttons both come here. The upload runs only after the user confirms,
        // and cancel just closes the dialog.
        new CustomDialog(SelfCheckActivity.this)
                .setTitle(getString(R.string.selfcheck_dialog_title))
                .setMessage(String.format(getString(R.string.selfcheck_dialog_content), mCurrentUser.getName()))
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        uploadCheckInfoTask();
                    }
                })
                .show();
    }
}

/*
 * Walks a user through sign-in step by step, showing one of four layouts at a time: phone number,
 * SMS code, ID number and name. Text handlers enable each step's next button only when the input
 * passes a local check, and setListener acts on the click. Requesting a code stores the server's
 * code id in mAuthcodeUuid, which login later sends with the typed code. After login, an account
 * that already lists other users goes straight to the case list; otherwise mUser gathers ID number
 * and name and is sent to the server before the self-check screen opens. An SMS receiver
 * registered after a code request fills in the code field automatically.
 */
package com.lorriza.nose.ui.account;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.google.gson.JsonElement;
import com.umeng.analytics.MobclickAgent;
import com.lorriza.nose.R;
import com.lorriza.nose.bean.AuthCode;
import com.lorriza.nose.bean.FailureBean;
import com.lorriza.nose.bean.LoginUser;
import com.lorriza.nose.common.AppConstants;
import com.lorriza.nose.common.SharedPreferencesManager;
import com.lorriza.nose.common.UserManager;
import com.lorriza.nose.db.User;
import com.lorriza.nose.http.AsyncTaskListener;
import com.lorriza.nose.task.AccountTask;
import com.lorriza.nose.task.CaseTask;
import com.lorriza.nose.ui.BaseCommonTopBarActivity;
import com.lorriza.nose.ui.customercase.CaseListActivity;
import com.lorriza.nose.ui.customercase.SelfCheckActivity;
import com.lorriza.nose.upgrade.UpgradeHelper;
import com.lorriza.nose.utils.GsonUtils;
import com.lorriza.nose.utils.IDCard;
import com.lorriza.nose.utils.SMSBroadcastReceiver;
import com.lorriza.nose.utils.StringUtil;
import com.lorriza.nose.utils.ToastUtil;
import com.lorriza.nose.view.EditTextWithClearButton;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static butterknife.OnTextChanged.Callback.AFTER_TEXT_CHANGED;

public class LoginGuideActivity extends BaseCommonTopBarActivity {
    @Bind(R.id.phone) EditText mPhoneEditText;
    @Bind(R.id.phone_next) TextView mPhoneNextTextView;
    @Bind(R.id.code) EditText mGetAuthcodeEditText;
    @Bind(R.id.authcode_next) TextView mAuthcodeNextTextView;
    @Bind(R.id.back) TextView mBackBtn;
    @Bind(R.id.phone_layout) LinearLayout mPhoneLayout;
    @Bind(R.id.authcode_layout) LinearLayout mAuthcodeLayout;
    @Bind(R.id.identity_et)EditTextWithClearButton mIdentityEditText;
    @Bind(R.id.identity_layout)LinearLayout mIdentityLayout;
    @Bind(R.id.identity_next)TextView mIdentityNextTextView;
    @Bind(R.id.name_edit)EditText mNameEditText;
    @Bind(R.id.name_next)TextView mNameNextTextView;
    @Bind(R.id.name_layout)LinearLayout mNameLayout;
    @Bind(R.id.guide_remind)TextView mRemindTextView;
    /**
     * Server id for the last requested code; cleared to empty when a different phone number is
     * requested, so a code id from an earlier number is not sent while a new request is pending or
     * has failed.
     */
    private String mAuthcodeUuid;
    /**
     * Phone number of the most recent code request, compared on the next request to decide whether
     * mAuthcodeUuid must be cleared.
     */
    private String mLatestPhoneNumber;
    /**
     * Users of the logged-in account other than the account itself; its size picks the next screen
     * after login.
     */
    private List<User> mUserList;
    /**
     * Collects phone, ID number and name across the steps before updateUserInfoTask sends it.
     */
    private User mUser=new User();
    /**
     * Null until the first successful code request; onDestroy unregisters it only when set.
     */
    private SMSBroadcastReceiver mSMSBroadcastReceiver;

    public static final int TOTAL_MILLI_SECONDS = 60 * 1000;
    // 间隔时间 ms
    public static final int INTERVAL_MILLI_SECONDS = 1000;
    private CountDownTimer countDownTimer;
    private boolean mIsCountDowning;
    /**
     * Null whenever no waiting dialog is open; showWaitingProgressDialog builds one only when it
     * is null.
     */
    private ProgressDialog mProgressDialog;

    /**
     * setContentView must come before ButterKnife.bind, whose lookups throw on missing ids, and
     * bind before initTopbar, which uses the bound title view.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loginguide);
        ButterKnife.bind(this);
        initTopbar();
        new UpgradeHelper(this, mOnApkUpgradChecked).checkUpgrade();
    }

    /**
     * When the upgrade check demands a forced close, the guide simply finishes.
     */
    private UpgradeHelper.OnApkUpgradeChecked mOnApkUpgradChecked = new UpgradeHelper.OnApkUpgradeChecked() {
        @Override
        public void onForceClose() {
            finish();
        }
    };

    @Override
    protected void initTopbar() {
        mTopTitleTextView.setText(R.string.login_title);
    }
    private String phoneNum;
    @OnClick({R.id.phone_next,R.id.authcode_next,R.id.identity_next,R.id.back,R.id.name_next })
    public void setListener(View view) {
        switch (view.getId()) {
            case R.id.phone_next://获取验证码
                // The trimmed number is stored in mUser right away, before the code request has
                // succeeded.
                phoneNum = mPhoneEditText.getText().toString().trim();
                getAuthcode(phoneNum);
                mUser.setPhoneNum(phoneNum);
                break;
            case R.id.authcode_next://登录
                // Sends the code id from the last successful getAuthcode; the phone field is
                // hidden at this step, so its text is the number the code was requested for.
                login(mPhoneEditText.getText().toString().trim(), mAuthcodeUuid,
                        mGetAuthcodeEditText.getText().toString().trim());
                break;
            case R.id.identity_next://身份证信息输入
                // The full ID check runs only on click; the text handler only tests that the field
                // is non-empty.
                if(IDCard.getInstance().verify(mIdentityEditText.getText().toString().trim())){//校验身份证
                    mUser.setSid(mIdentityEditText.getText().toString().trim());
                    mPhoneLayout.setVisibility(View.GONE);
                    mAuthcodeLayout.setVisibility(View.GONE);
                    mIdentityLayout.setVisibility(View.GONE);
                    mNameLayout.setVisibility(View.VISIBLE);
                    // Stays disabled until a change to the name field passes setLoginNameEdit.
                    mNameNextTextView.setEnabled(false);
                    mBackBtn.setVisibility(View.VISIBLE);
                    mRemindTextView.setText(getString(R.string.guide_remind_seven));
                }else{
                    ToastUtil.showToast(this,IDCard.getInstance().getCodeError(),Toast.LENGTH_LONG);
                }
                break;
            case R.id.name_next://姓名信息输入
                mUser.setName(mNameEditText.getText().toString().trim());
                updateUserInfoTask();
                break;
            case R.id.back:
                // The two checks run in order: from the code step the first one shows the phone
                // step and hides the name layout, so the second does not also fire. From the name
                // step only the second applies.
                if (mAuthcodeLayout.getVisibility() == View.VISIBLE) {//验证码界面
                    mPhoneLayout.setVisibility(View.VISIBLE);
                    mAuthcodeLayout.setVisibility(View.GONE);
                    mIdentityLayout.setVisibility(View.GONE);
                    mNameLayout.setVisibility(View.GONE);
                }
                if(mNameLayout.getVisibility()==View.VISIBLE){//姓名输入界面
                    mPhoneLayout.setVisibility(View.GONE);
                    mAuthcodeLayout.setVisibility(View.GONE);
                    mIdentityLayout.setVisibility(View.VISIBLE);
                    mNameLayout.setVisibility(View.GONE);
                    // The ID step has no step before it, as when login first showed it.
                    mBackBtn.setVisibility(View.GONE);
                    // Stays disabled until the ID field is edited again.
                    mIdentityNextTextView.setEnabled(false);
                }
                break;
        }
    }

    @OnTextChanged(value = R.id.phone,callback = AFTER_TEXT_CHANGED)
    public void setLoginPhone(Editable loginPhone){//输入手机号合法则激活第一个界面的下一步按钮
        // Re-evaluated on every edit, so deleting a digit from a valid number disables the button
        // again.
        if(StringUtil.isMobile(loginPhone.toString())){
            mPhoneNextTextView.setEnabled(true);
            mRemindTextView.setText(getString(R.string.guide_remind_two));
        }else {
            mPhoneNextTextView.setEnabled(false);
        }
    }

    @OnTextChanged(value = R.id.code,callback = AFTER_TEXT_CHANGED)
    public void setLoginCodeEdit(Editable codeEdit){
        // Enables login only at exactly six characters: five or seven both leave it disabled.
        if(codeEdit.length()!=0 && codeEdit.length()==6){
            mAuthcodeNextTextView.setEnabled(true);
            mRemindTextView.setText(getString(R.string.guide_remind_four));
        }else {
            mAuthcodeNextTextView.setEnabled(false);
        }
    }
    @OnTextChanged(value = R.id.identity_et,callback = AFTER_TEXT_CHANGED)
    public void setLoginIdentityEdit(Editable identityEdit){
        // Any non-empty text enables the button; IDCard.verify rejects bad numbers when it is
        // clicked.
        if(identityEdit.length()>0){
            mIdentityNextTextView.setEnabled(true);
            mRemindTextView.setText(getString(R.string.guide_remind_six));
        }else {
            mIdentityNextTextView.setEnabled(false);
        }
    }
    @OnTextChanged(value = R.id.name_edit,callback = AFTER_TEXT_CHANGED)
    public void setLoginNameEdit(Editable nameEdit){
        if(nameEdit.length()>0){
            mNameNextTextView.setEnabled(true);
            mRemindTextView.setText(getString(R.string.guide_remind_last));
        }else {
            mNameNextTextView.setEnabled(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause so the analytics library can track this screen's
        // sessions.
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mSMSBroadcastReceiver!=null){
            unregisterReceiver(mSMSBroadcastReceiver);
        }
    }

    private void getAuthcode(final String phoneNum) {
        // Example: a code requested for number A sets mAuthcodeUuid; requesting for number B
        // clears it until B's request succeeds, while asking for A again keeps the old id.
        if (!phoneNum.equals(mLatestPhoneNumber)) {
            mAuthcodeUuid = "";
        }
        mLatestPhoneNumber = phoneNum;
        new CaseTask().getAuthCode(this, phoneNum, new AsyncTaskListener<AuthCode>() {
            @Override
            public void onStart() {
            }
            @Override
            public void onSuccess(AuthCode bean) {
                // Shows the code step with the field emptied and login disabled, then registers
                // the SMS receiver so the incoming code can fill the field.
                mAuthcodeUuid = bean.getAuthCodeId();
                mPhoneLayout.setVisibility(View.GONE);
                mGetAuthcodeEditText.setText("");
                mGetAuthcodeEditText.setFocusable(true);
                mAuthcodeLayout.setVisibility(View.VISIBLE);
                mBackBtn.setVisibility(View.VISIBLE);
                mIdentityLayout.setVisibility(View.GONE);
                mNameLayout.setVisibility(View.GONE);
                mAuthcodeNextTextView.setEnabled(false);
                mRemindTextView.setText(getString(R.string.guide_remind_three));
                getBroadcastReceiver();
            }
            @Override
            public void onFailure(FailureBean bean) {
                ToastUtil.showToast(LoginGuideActivity.this, bean.getMsg());
                mPhoneLayout.setVisibility(View.VISIBLE);
                mAuthcodeLayout.setVisibility(View.GONE);
                mBackBtn.setVisibility(View.GONE);
                mIdentityLayout.setVisibility(View.GONE);
                mNameLayout.setVisibility(View.GONE);
                // Returns to the phone step with next disabled; editing the number to a valid one
                // enables it again.
                mPhoneNextTextView.setEnabled(false);
            }
            @Override
            public void onFinish() {
            }
        });
    }

    private void login(final String loginPhone, String authCodeId, String authCode) {
        // Disabled while the request runs so a second click cannot start another login; editing
        // the code re-enables it.
        mAuthcodeNextTextView.setEnabled(false);
        // A dialog per login attempt, shown in onStart and closed in onFinish.
        final ProgressDialog progressDialog=new ProgressDialog(this);
        new CaseTask().login(this, loginPhone, authCodeId, authCode, new AsyncTaskListener<JsonElement>() {
            @Override
            public void onStart() {
                progressDialog.setMessage(getString(R.string.login_waiting));
                progressDialog.show();
                progressDialog.setCanceledOnTouchOutside(false);
            }
            @Override
            public void onSuccess(JsonElement bean) {
                // Reads the "user" object of the response into a LoginUser, then saves its session
                // token and id in shared preferences.
                LoginUser loginUser = GsonUtils.getInstance().fromJson(bean.getAsJsonObject().get("user")
                        .toString(), LoginUser.class);
                SharedPreferencesManager.getInstance(LoginGuideActivity.this)
                        .setSessionToken(loginUser.getSessionToken());
                SharedPreferencesManager.getInstance(LoginGuideActivity.this)
                        .setCustomId(loginUser.get_id());
                //过滤掉user中的本人
                for (int i=0;i<loginUser.getUsers().size();i++){
                    // Removes only the first entry whose id equals the account's own id; the break
                    // stops the loop before removal shifts later indexes. Example: users [self, X]
                    // becomes [X], size 1, so the case list opens.
                    if(loginUser.get_id().equals(loginUser.getUsers().get(i).getId())){
                        loginUser.getUsers().remove(i);
                        break;
                    }
                }
                mUserList=loginUser.getUsers();
                UserManager.getInstance().login(mUserList);
                // An account with no other users enters the create flow at the ID step, with back
                // hidden because nothing precedes it there.
                if(mUserList.size()>0){
                    startActivity(new Intent(LoginGuideActivity.this,CaseListActivity.class));
                    finish();
                }else {
                    mPhoneLayout.setVisibility(View.GONE);
                    mAuthcodeLayout.setVisibility(View.GONE);
                    mIdentityLayout.setVisibility(View.VISIBLE);
                    mNameLayout.setVisibility(View.GONE);
                    mBackBtn.setVisibility(View.GONE);
                    mTopTitleTextView.setText(getString(R.string.guide_remind_create));
                    mRemindTextView.setText(getString(R.string.guide_remind_five));
                }
            }
            @Override
            public void onFailure(FailureBean bean) {
                ToastUtil.showToast(LoginGuideActivity.this, bean.getMsg());
                // Goes back to the phone step, leaving the phone next button as it was.
                mPhoneLayout.setVisibility(View.VISIBLE);
                mAuthcodeLayout.setVisibility(View.GONE);
                mIdentityLayout.setVisibility(View.GONE);
                mNameLayout.setVisibility(View.GONE);
                mBackBtn.setVisibility(View.GONE);
            }
            @Override
            public void onFinish() {
                // Checked because onFinish may run after the dialog is already gone.
                if(progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * 获取短信广播
     */
    public void getBroadcastReceiver() {
        // A repeated code request replaces the old receiver instead of registering a second one.
        if (mSMSBroadcastReceiver != null) {
            unregisterReceiver(mSMSBroadcastReceiver);
        }
        // 注册短信广播
        mSMSBroadcastReceiver = new SMSBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter(AppConstants.ACTION);
        // Highest priority, so for ordered broadcasts this receiver is offered the message before
        // lower-priority receivers.
        intentFilter.setPriority(Integer.MAX_VALUE);
        registerReceiver(mSMSBroadcastReceiver, intentFilter);
        mSMSBroadcastReceiver.setOnReceivedMessageListener(new SMSBroadcastReceiver.MessageListener() {
            @Override
            public void onReceived(String message) {
                // Takes the first run of exactly six digits. "5分钟内有效，验证码123456" gives
                // "123456"; a message without one leaves the field as it is.
                String regEx="(?<![0-9])[0-9]{6}(?![0-9])";
                Pattern p = Pattern.compile(regEx);
                Matcher m = p.matcher(message);
                if (m.find()) {
                    // Setting the text fires setLoginCodeEdit, which enables the login button
                    // because the match has six characters.
                    mGetAuthcodeEditText.setText(m.group());
                }
            }
        });
    }

    private void updateUserInfoTask() {
        // Shown before the request; both onFailure and onFinish dismiss it.
        showWaitingProgressDialog();
        new AccountTask().addOrUpdateUser(this, mUser, new AsyncTaskListener<User>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(User user) {
                // The new user is added locally before the self-check screen opens; finish removes
                // the guide from the back stack.
                UserManager.getInstance().addUser(user);
                startActivity(SelfCheckActivity.getStartIntent(LoginGuideActivity.this, null,
                        AppConstants.INTENT_EXTRA_SELF_CHECK, null));
                finish();
            }

            @Override
            public void onFailure(FailureBean failureBean) {
                ToastUtil.showToast(LoginGuideActivity.this, failureBean.getMsg(), Toast.LENGTH_LONG);
                dismissWaitingProgressDialog();
            }

            @Override
            public void onFinish() {
                dismissWaitingProgressDialog();
            }
        });
    }

    private void showWaitingProgressDialog() {
        // While a dialog exists, further calls do nothing, so one request never stacks two
        // dialogs.
        if (mProgressDialog == null) {
            mProgressDialog= new ProgressDialog(this);
            mProgressDialog.setMessage(getString(R.string.userinfo_edit_waiting));
            mProgressDialog.show();
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
    }

    /**
     * Can run twice for one request (onFailure, then onFinish); the second call finds null and
     * does nothing.
     */
    private void dismissWaitingProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        // Cleared, also after the user cancelled it, so the next show builds a fresh dialog.
        mProgressDialog = null;
    }

}

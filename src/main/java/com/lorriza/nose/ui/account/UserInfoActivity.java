/*
 * Edits an existing user or creates a new one, depending on the type string passed in the start
 * intent. On create it reads the user and type, fills the form (the ID card row or the customer ID
 * row, name, phone and avatar), and prepares PhotoSelect for a square cropped avatar. Tapping save
 * runs validate, which copies the form into mUser. If a new avatar was picked, it is first
 * uploaded to Qiniu and the returned key becomes the avatar; AccountTask then sends the user. A
 * single waiting dialog covers both the upload and the request, and on success the user manager is
 * updated and the screen returns RESULT_OK.
 */
package com.lorriza.nose.ui.account;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.qiniu.auth.JSONObjectRet;
import com.qiniu.io.IO;
import com.qiniu.io.PutExtra;
import com.qiniu.utils.QiniuException;
import com.umeng.analytics.MobclickAgent;
import com.lorriza.nose.R;
import com.lorriza.nose.bean.FailureBean;
import com.lorriza.nose.common.AppConstants;
import com.lorriza.nose.common.ImageLoaderHelper;
import com.lorriza.nose.common.PhotoSelect;
import com.lorriza.nose.common.SharedPreferencesManager;
import com.lorriza.nose.common.UploadPhotoHelper;
import com.lorriza.nose.common.UserManager;
import com.lorriza.nose.db.User;
import com.lorriza.nose.http.AsyncTaskListener;
import com.lorriza.nose.task.AccountTask;
import com.lorriza.nose.ui.BaseCommonTopBarActivity;
import com.lorriza.nose.utils.IDCard;
import com.lorriza.nose.utils.StringUtil;
import com.lorriza.nose.utils.ToastUtil;
import com.lorriza.nose.view.EditTextWithClearButton;

import java.io.File;

import org.json.JSONObject;

public class UserInfoActivity extends BaseCommonTopBarActivity {
    @Bind(R.id.name_et)
    EditText mNameEditText;
    @Bind(R.id.identity_et)
    EditTextWithClearButton mIdentityEditText;
    @Bind(R.id.phone_et)
    TextView mPhoneTextView;
    @Bind(R.id.avatar)
    ImageView mAvatarImageView;
    @Bind(R.id.customrid_layout)
    LinearLayout mCustomerLayout;
    @Bind(R.id.customerid_et)
    EditText mCustomerIDEditText;
    @Bind(R.id.identity_layout)
    RelativeLayout mIdentityLayout;
    @Bind(R.id.identity_view)
    View mIdentityView;

    /**
     * Holds the chosen photo files and keeps its own state across recreation through the bundle
     * passed in onCreate and onSaveInstanceState.
     */
    private PhotoSelect mPhotoSelect;
    private ProgressDialog mProgressDialog;
    /**
     * Null when the screen is opened to add a user and none is passed in; validate creates it
     * before any save.
     */
    private User mUser;
    /**
     * Local file of a newly picked avatar; a non-empty value means save must upload it first.
     */
    private String mNewPhotoPath;
    private String mType;

    private DisplayImageOptions mDisplayImageOptions = ImageLoaderHelper.getInstance()
            .getCircleImageOptions(R.drawable.avatar);

    public static Intent getStartIntent(Context context, User user, String type) {
        Intent intent = new Intent(context, UserInfoActivity.class);
        intent.putExtra(AppConstants.INTENT_EXTRA_USER, user);
        intent.putExtra(AppConstants.INTENT_TYPE, type);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_info);
        ButterKnife.bind(this);

        // PhotoSelect receives the saved bundle here, which pairs with the onSaveInstanceState
        // call below.
        mPhotoSelect = new PhotoSelect(this, savedInstanceState, AppConstants.AVATAR_CROP_SIZE, AppConstants.AVATAR_CROP_SIZE);
        mUser = (User) getIntent().getSerializableExtra(AppConstants.INTENT_EXTRA_USER);
        // mType must be read before initTopbar, because the title depends on it.
        mType = getIntent().getStringExtra(AppConstants.INTENT_TYPE);
        initTopbar();
        initViewData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng analytics session tracking; the onPause call below must stay paired with this one.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mPhotoSelect.onSaveInstanceState(outState);
    }

    @Override
    protected void initTopbar() {
        // Add mode shows the add-user title; any other type shows the modify title.
        mTopTitleTextView.setText(mType.equals(AppConstants.TYPE_ADDUSER) ? R.string.userlist_adduser : R.string.userinfo_title_modify); // 设置标题;
        mTopRightBtn.setText(R.string.save);
        mTopLeftBtn.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(
                R.drawable.topbar_back_arrow), null, null, null); // 设置左键图标;
    }

    // 显示用户信息
    private void initViewData() {
        // Without a passed user, the phone shown is the current user's bound phone, and validate
        // later copies it into the new user.
        mPhoneTextView.setText(mUser == null ? UserManager.getInstance().getCurrentUser()
                .getBindPhone() : mUser.getBindPhone());
        if (!mType.equals(AppConstants.TYPE_ADDUSER)) {
            // An ID card number takes precedence over a customer ID: when both are set, only the
            // ID card row is shown, locked and in the phone number's colour, and the customer ID
            // row is hidden.
            if (!TextUtils.isEmpty(mUser.getSid())) { // 优先通过身份证号添加
                mIdentityEditText.setVisibility(View.VISIBLE);
                mIdentityView.setVisibility(View.VISIBLE);
                mIdentityEditText.setText(mUser.getSid());
                mIdentityEditText.setSelection(mIdentityEditText.length());
                mIdentityEditText.setTextColor(getResources().getColor(R.color.userinfo_phonenumber_color));
                mIdentityEditText.requestFocus();
                mIdentityEditText.setEnabled(false);
                mCustomerLayout.setVisibility(View.GONE);
            }else if(!TextUtils.isEmpty(mUser.getCustomerId())){ // 其次通过用户ID添加
                mIdentityLayout.setVisibility(View.GONE);
                mIdentityView.setVisibility(View.GONE);
                mCustomerLayout.setVisibility(View.VISIBLE);
                mCustomerIDEditText.setText(mUser.getCustomerId());
                mCustomerIDEditText.setEnabled(false);
                mCustomerIDEditText.setTextColor(getResources().getColor(R.color.userinfo_phonenumber_color));
            }
        }
        mNameEditText.setText(mUser == null ? "" : mUser.getName());
        setBaseInfoData();
    }

    // 用户头像
    private void setBaseInfoData() {
        // A stored avatar key is turned into a CDN address before loading; an empty one shows the
        // bundled avatar drawable.
        if (mUser != null && !StringUtil.isNullOrEmpty(mUser.getAvatar())) {
            ImageLoaderHelper.getInstance().displayImage(
                    ImageLoaderHelper.addCDN(this, mUser.getAvatar()), mAvatarImageView,
                    mDisplayImageOptions);
        } else {
            mAvatarImageView.setImageResource(R.drawable.avatar);
        }
    }

    @OnClick({ R.id.top_left, R.id.top_right, R.id.avatar_layout })
    public void setListener(View view) {
        switch (view.getId()) {
            case R.id.top_left:
                finish();
                break;
            case R.id.top_right: // 保存
                if (validate()) {
                    // With a new photo the upload runs first, and its success callback calls
                    // updateUserInfoTask; otherwise the user is sent at once.
                    if (!TextUtils.isEmpty(mNewPhotoPath)) {
                        uploadPhoto(mNewPhotoPath);
                    } else {
                        updateUserInfoTask();
                    }
                }
                break;
            case R.id.avatar_layout:
                mPhotoSelect.show(getString(R.string.userinfo_select_avatar));
                break;
        }
    }

    private boolean validate() {
        String identity = mIdentityEditText.getText().toString().trim();
        String name = mNameEditText.getText().toString().trim();

        if (TextUtils.isEmpty(name)) {
            ToastUtil.showToast(this, R.string.tips_name_null, Toast.LENGTH_LONG);
            return false;
        } else if (!IDCard.getInstance().verify(identity) && parseCustomerId() < 200000) {
            ToastUtil.showToast(this, IDCard.getInstance().getCodeError() + "/用户ID格式不对", Toast.LENGTH_LONG);
            return false;
        } else {
            // Both the ID card number and the customer ID text are stored, even when one of them
            // is empty.
            if (mUser == null) {
                mUser = new User();
            }
            mUser.setBindPhone(mPhoneTextView.getText().toString().trim());
            mUser.setName(name);
            mUser.setSid(identity);
            mUser.setCustomerId(mCustomerIDEditText.getText().toString());
            return true;
        }
    }

    // 用户ID不是数字时按无效处理
    private int parseCustomerId() {
        try {
            // Returns 0 for text that is not a whole number in int range, such as empty text or
            // "12a", which the 200000 check then rejects.
            return Integer.parseInt(mCustomerIDEditText.getText().toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK, including a cancelled picker, are ignored and keep any
        // previously chosen photo.
        if (resultCode == Activity.RESULT_OK) {
            mPhotoSelect.onActivityResult(requestCode, resultCode, data);
            if (mPhotoSelect.getPhotoFiles().size() != 0) {
                // Only the first chosen file is used, and clearing the list keeps it from being
                // picked up again by a later result.
                mNewPhotoPath = mPhotoSelect.getPhotoFiles().get(0);

                mPhotoSelect.clearPhotoFiles();
                // The new photo is only shown locally here; it is uploaded when the user saves.
                updateAvatar();
            }
        }
    }

    private void updateAvatar() {
        if (!TextUtils.isEmpty(mNewPhotoPath)) {
            ImageLoaderHelper.getInstance().displayImage(
                    ImageLoaderHelper.getFileUri(mNewPhotoPath), mAvatarImageView,
                    mDisplayImageOptions);
        }
    }

    /**
     * 通过七牛上传图片
     * 
     * @param filePath
     */
    private void uploadPhoto(String filePath) {
        showWaitingProgressDialog();

        UploadPhotoHelper uploadPhotoHelper = new UploadPhotoHelper();

        // The upload token comes from the stored CDN settings.
        String token = SharedPreferencesManager.getInstance(this).getCdn().getToken();
        String key = IO.UNDEFINED_KEY;

        File file = new File(filePath);

        PutExtra putExtra = new PutExtra();

        uploadPhotoHelper.uploadphoto(token, key, file, putExtra, new JSONObjectRet() {
            public void onFailure(QiniuException ex) {
                ToastUtil.showToast(UserInfoActivity.this, ex.getMessage(), Toast.LENGTH_LONG);
                // On failure the chain stops here, so the dialog is dismissed directly and
                // mNewPhotoPath is kept for another try.
                dismissWaitingProgressDialog();
            }

            public void onSuccess(JSONObject obj) {
                // The key in Qiniu's response becomes the avatar; mUser is non-null here because
                // validate ran before the upload.
                mUser.setAvatar(obj.optString("key"));
                // updateUserInfoTask calls showWaitingProgressDialog again, which does nothing
                // while the upload's dialog exists, so one dialog spans both steps until onFinish
                // dismisses it.
                updateUserInfoTask();
            }

            public void onProcess(long current, long total) {
            }
        });

    }

    /**
     * 添加用户或修改用户资料
     */
    private void updateUserInfoTask() {
        showWaitingProgressDialog();

        new AccountTask().addOrUpdateUser(this, mUser, new AsyncTaskListener<User>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(User user) {
                // The type decides whether the saved user is added to the user manager or replaces
                // the stored details.
                if (mType.equals(AppConstants.TYPE_ADDUSER)) {
                    UserManager.getInstance().addUser(user);
                } else {
                    UserManager.getInstance().updateUserInfo(user);
                }

                ToastUtil.showToast(UserInfoActivity.this, R.string.userinfo_edit_success,
                        Toast.LENGTH_LONG);

                // The empty RESULT_OK intent tells the caller that a user was saved.
                setResult(Activity.RESULT_OK, new Intent());
                finish();
            }

            @Override
            public void onFailure(FailureBean bean) {
                ToastUtil.showToast(UserInfoActivity.this, bean.getMsg(), Toast.LENGTH_LONG);
            }

            @Override
            public void onFinish() {
                dismissWaitingProgressDialog();
            }
        });
    }

    private void showWaitingProgressDialog() {
        // While a dialog exists, repeated calls do nothing, so chained steps reuse the same
        // dialog.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage(getString(R.string.userinfo_edit_waiting));
            mProgressDialog.show();
            // A tap outside the dialog does not close it.
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
    }

    private void dismissWaitingProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        // Cleared, also after the user cancelled it, so the next save creates a fresh dialog.
        mProgressDialog = null;
    }

}

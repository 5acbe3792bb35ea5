/*
 * Shows the account screen with its top bar and routes each tap through setListener by view id. A
 * tap can open the user list or the order list for a result, show or hide a mask overlay, copy a
 * contact number to the clipboard, save a bundled QR code image to the photo cache, or log out
 * after a confirmation dialog. Any child screen that returns RESULT_OK makes this screen return
 * RESULT_OK and close as well. The QR file path is computed once and reused for the rest of the
 * activity's life.
 */
package com.lorriza.nose.ui.account;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorriza.nose.R;
import com.lorriza.nose.common.AppConstants;
import com.lorriza.nose.common.MyApplication;
import com.lorriza.nose.common.SharedPreferencesManager;
import com.lorriza.nose.common.UserManager;
import com.lorriza.nose.ui.BaseCommonTopBarActivity;
import com.lorriza.nose.ui.addorder.MyOrderListActivity;
import com.lorriza.nose.ui.customercase.CaseListActivity;
import com.lorriza.nose.utils.ToastUtil;
import com.lorriza.nose.utils.photo.ImageUtil;
import com.lorriza.nose.view.CustomDialog;

public class MySelfActivity extends BaseCommonTopBarActivity {

    /**
     * Overlay opened by the my_broker row and closed by the know button or by a tap on the overlay
     * itself.
     */
    @Bind(R.id.mask2_layout)
    View mMaskLayout2;

    private final String WX_NUMBER = "13000000000"; // 微信号
    private String mRQBitmapFilePath; // 二维码图片保存路径

    public static Intent getStartIntent(Context context) {

        return new Intent(context, MySelfActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.myself);
        // Binding must come after setContentView so the ids can be found, and initTopbar then uses
        // the top-bar fields it filled.
        ButterKnife.bind(this);

        initTopbar();

    }

    @Override
    protected void initTopbar() {
        mTopTitleTextView.setText(this.getResources().getString(R.string.title)); // 设置标题;

        mTopLeftBtn.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(
                R.drawable.topbar_back_arrow), null, null, null); // 设置左键图标;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @OnClick({
            R.id.my_information, R.id.my_order,
            R.id.my_broker, R.id.mask2_layout, R.id.top_left,
            R.id.wx_number, R.id.save_rqcode, R.id.know, R.id.logout })
    public void setListener(View view) {
        // Ids not listed in the OnClick annotation never reach here, and a listed id without a
        // case is ignored.
        switch (view.getId()) {
            case R.id.top_left:
                finish();
                break;
            case R.id.my_information:
                // Both list screens are opened for a result so that onActivityResult can close
                // this screen when they report success.
                startActivityForResult(UserListActivity.getStartIntent(this), AppConstants.REQUEST_CODE_USER_INFO);
                break;
            case R.id.my_order:
                startActivityForResult(new Intent(this, MyOrderListActivity.class), AppConstants.REQUEST_CODE_MYORDER);
                break;
            case R.id.my_broker:
                mMaskLayout2.setVisibility(View.VISIBLE);
                break;
            case R.id.know:
                mMaskLayout2.setVisibility(View.GONE);
                break;
            case R.id.mask2_layout:
                mMaskLayout2.setVisibility(View.GONE);
                break;
            case R.id.wx_number:
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // The label only describes the clip; what gets pasted is WX_NUMBER.
                cmb.setPrimaryClip(ClipData.newPlainText("simple text",
                        WX_NUMBER));
                ToastUtil.showToast(MySelfActivity.this, R.string.caselist_copy_success);
                break;
            case R.id.save_rqcode:
                Bitmap rqImage = BitmapFactory.decodeResource(getResources(),
                        R.drawable.caselist_wx_rqcode);
                // getRQBitmapFilePath is called for the write and again for the toast; because the
                // path is cached, both refer to the same file.
                ImageUtil.bitmap2File(rqImage, getRQBitmapFilePath());
                Toast.makeText(this,
                        String.format(getString(R.string.cselist_image_filepath),
                                getRQBitmapFilePath()), Toast.LENGTH_LONG).show();
                break;
            case R.id.logout:
                logout();
                break;
        }
    }

    private void logout() {
        new CustomDialog(MySelfActivity.this)
                .setTitle(getString(R.string.userinfo_logout))
                .setMessage(getString(R.string.userinfo_logout_info))
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Preferences are cleared and the user manager is logged out before the
                        // login guide starts, so the new screen sees a logged-out state. The case
                        // list and this screen are then finished so back does not return to them.
                        SharedPreferencesManager.getInstance(MySelfActivity.this).clear();
                        UserManager.getInstance().logout();
                        startActivity(new Intent(MySelfActivity.this, LoginGuideActivity.class));
                        CaseListActivity.caseListActivity.finish();
                        MySelfActivity.this.finish();
                    }
                }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every request code is treated alike: a successful child makes this screen pass RESULT_OK
        // with an empty intent to its own caller and finish.
        if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, new Intent());
            finish();
        }
    }

    private String getRQBitmapFilePath() {
        // The name is seconds since the epoch, from integer division of the millisecond clock:
        // 12345678 ms gives 12345 and the path CACHE_PHOTO_PATH + "12345.png". Later saves from
        // this screen overwrite that same file.
        if (TextUtils.isEmpty(mRQBitmapFilePath)) {
            mRQBitmapFilePath = MyApplication.CACHE_PHOTO_PATH
                    + System.currentTimeMillis() / 1000 + ".png";
        }
        return mRQBitmapFilePath;
    }
}

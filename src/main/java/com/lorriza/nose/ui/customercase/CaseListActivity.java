/*
 * Shows a paged list of cases, either for one selected user or for all users, with a title popup
 * to switch between them. It also opens the case detail, self-check, ordering and personal pages.
 * onCreate builds the top bar, loading helper, adapter and listeners in that order and then loads
 * page 0, while onResume re-reads the user list and rebuilds the popup. mPageNum and isAll are the
 * shared request state: every action that starts a new list sets mPageNum to 0 before getCases,
 * pull-up increments it, and a failed later page rolls it back. On first launch a two-step overlay
 * lets the user copy a contact number or save a QR code image.
 */
package com.lorriza.nose.ui.customercase;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.lorriza.nose.R;
import com.lorriza.nose.bean.ActionItem;
import com.lorriza.nose.bean.AllowBean;
import com.lorriza.nose.bean.Case;
import com.lorriza.nose.bean.FailureBean;
import com.lorriza.nose.common.AppConstants;
import com.lorriza.nose.common.LoadingHelper;
import com.lorriza.nose.common.MyApplication;
import com.lorriza.nose.common.SharedPreferencesManager;
import com.lorriza.nose.common.UserManager;
import com.lorriza.nose.db.User;
import com.lorriza.nose.http.AsyncTaskListener;
import com.lorriza.nose.task.CaseTask;
import com.lorriza.nose.ui.BaseCommonTopBarActivity;
import com.lorriza.nose.ui.account.MySelfActivity;
import com.lorriza.nose.ui.addorder.OrderDoctorListActivity;
import com.lorriza.nose.upgrade.UpgradeHelper;
import com.lorriza.nose.utils.LayoutUtil;
import com.lorriza.nose.utils.StringUtil;
import com.lorriza.nose.utils.ToastUtil;
import com.lorriza.nose.utils.photo.ImageUtil;
import com.lorriza.nose.view.TitlePopup;

import java.util.ArrayList;
import java.util.List;

public class CaseListActivity extends BaseCommonTopBarActivity {

    /**
     * Assigned to the newly created instance in onCreate.
     */
    public static CaseListActivity caseListActivity = null;
    /**
     * Copied to the clipboard as plain text when wx_number is tapped.
     */
    private final String WX_NUMBER = "13000000000";
    @Bind(R.id.list_view)
    PullToRefreshListView mPullRefreshListView;
    @Bind(R.id.mask1_layout)
    View mMaskLayout1;
    @Bind(R.id.mask2_layout)
    View mMaskLayout2;

    /**
     * Lists an "all" entry first, followed by one entry per user. onItemClick relies on that
     * order.
     */
    private TitlePopup titlePopup;
    private TextView mTopRightBrokerBtn;
    private TextView mTopRightNewCaseBtn;
    private CaseListAdapter mAdapter;

    /**
     * Filled by getCases and passed to the adapter. A page-0 success replaces its contents and any
     * later page appends to them.
     */
    private List<Case> mCases = new ArrayList<>();
    private List<User> mUserList;
    private User mCurrentUser;
    /**
     * Built lazily by getRQBitmapFilePath and then reused for the rest of the activity's life.
     */
    private String mRQBitmapFilePath;

    /**
     * Zero-based page index sent with every case request.
     */
    private int mPageNum;
    private LoadingHelper mLoadingHelper;

    /**
     * When true, case requests are keyed by the current user's bind phone instead of sid and
     * customerId, and both extra top-right buttons only show a toast.
     */
    private boolean isAll = false;

    /**
     * Ends the activity when the upgrade check reports a forced close.
     */
    private UpgradeHelper.OnApkUpgradeChecked mOnApkUpgradChecked = new UpgradeHelper.OnApkUpgradeChecked() {
        @Override
        public void onForceClose() {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        caseListActivity = this;
        setContentView(R.layout.case_list);
        // Must run before initLoadingHelper and initViewData, which use mPullRefreshListView.
        ButterKnife.bind(this);

        // initTopbar creates titlePopup and the two extra buttons, which setViewActions and
        // onResume use later, so it has to come first.
        initTopbar();
        initLoadingHelper();
        initViewData();
        setViewActions();
        // This loading view stays until the first getCases result swaps it for the content, empty
        // or retry view.
        mLoadingHelper.showLoadingView();
        getCases();

        new UpgradeHelper(this, mOnApkUpgradChecked).checkUpgrade();
    }

    @Override
    public void onResume() {
        super.onResume();
        mUserList = UserManager.getInstance().getUserList();
        mCurrentUser = UserManager.getInstance().getCurrentUser();
        // The title shows the "all" label or the current user's name, re-read because another
        // screen may have changed the current user.
        mTopLeftBtn.setText(String.format(getString(R.string.caseList_title), isAll ? getString(R.string.caselist_titlepop_all) : mCurrentUser.getName()));

        // The popup is cleared before initPopupWindow refills it, so repeated resumes do not stack
        // duplicate entries.
        titlePopup.cleanAction();
        initPopupWindow();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void initTopbar() {
        mUserList = UserManager.getInstance().getUserList();
        mCurrentUser = UserManager.getInstance().getCurrentUser();
        titlePopup = new TitlePopup(this, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mTopLeftBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.textsize_biger));

        mTopRightBtn.setBackgroundResource(R.drawable.personal_icon);
        mTopRightNewCaseBtn = creatTopRightBtn();
        mTopRightNewCaseBtn.setBackgroundResource(R.drawable.caselist_top_newcase1);
        // Both buttons are inserted at index 0, so the broker button, added second, ends up left
        // of the new-case button, and both sit before the layout's existing children.
        mTopRightLayout.addView(mTopRightNewCaseBtn, 0);

        mTopRightBrokerBtn = creatTopRightBtn();
        mTopRightBrokerBtn.setBackgroundResource(R.drawable.addorder_icon);
        mTopRightLayout.addView(mTopRightBrokerBtn, 0);

    }

    /**
     * 创建新的btn
     */
    private TextView creatTopRightBtn() {
        TextView textView = new TextView(this);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.textsize_big));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The 5 dp gap is converted to pixels for the current screen density.
        params.rightMargin = LayoutUtil.getPixelByDIP(this, 5);
        textView.setLayoutParams(params);
        return textView;
    }

    private void initLoadingHelper() {
        mLoadingHelper = new LoadingHelper(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retrying after a failed load always restarts from the first page.
                mPageNum = 0;
                getCases();
            }
        });
        mLoadingHelper.onCreateView(LayoutInflater.from(this), mPullRefreshListView);
    }

    private void initViewData() {
        // The adapter gets two click listeners: one for tips, which opens the second overlay, and
        // one that opens a case.
        mAdapter = new CaseListAdapter(this, mCases, mTipsClickListener, mIntentSelfCheckClickListener);
        mPullRefreshListView.setAdapter(mAdapter);

        if (SharedPreferencesManager.getInstance(this).getFirstLaunch()) {// 第一次启动时候提醒加微信指导
            mMaskLayout1.setVisibility(View.VISIBLE);
            // The flag is cleared right after showing the overlay, so it appears on the first
            // launch only.
            SharedPreferencesManager.getInstance(this).setFirstLaunch(false);
        }
    }

    /**
     * Overlay flow: tapping mask1 dismisses it, add_wx moves from mask1 to mask2, and mask2 or
     * know closes mask2. wx_number copies the number and save_rqcode writes the bundled QR image
     * to a cache file.
     */
    @OnClick({R.id.mask1_layout, R.id.add_wx, R.id.mask2_layout, R.id.wx_number, R.id.save_rqcode, R.id.know, R.id.top_left, R.id.top_right})
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void setListener(View view) {
        switch (view.getId()) {
            case R.id.mask1_layout:
                mMaskLayout1.setVisibility(View.GONE);
                break;
            case R.id.add_wx:
                mMaskLayout1.setVisibility(View.GONE);
                mMaskLayout2.setVisibility(View.VISIBLE);
                break;
            case R.id.mask2_layout:
                mMaskLayout2.setVisibility(View.GONE);
                break;
            case R.id.wx_number:
                ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText("simple text", WX_NUMBER));
                ToastUtil.showToast(this, R.string.caselist_copy_success);
                break;
            case R.id.save_rqcode:
                Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.caselist_wx_rqcode);
                // getRQBitmapFilePath returns its cached value, so the toast shows the same path
                // the image was written to.
                ImageUtil.bitmap2File(bitmap, getRQBitmapFilePath());
                Toast.makeText(this, String.format(getString(R.string.cselist_image_filepath), getRQBitmapFilePath()), Toast.LENGTH_LONG).show();
                break;
            case R.id.know:
                mMaskLayout2.setVisibility(View.GONE);
                break;
            case R.id.top_left:
                titlePopup.show(view);
                break;
            case R.id.top_right://我的个人中心
                // When this returns with RESULT_OK, onActivityResult only refreshes the title.
                startActivityForResult(MySelfActivity.getStartIntent(this), AppConstants.REQUEST_CODE_USER_INFO);
                break;
            default:
                break;
        }
    }

    private void initPopupWindow() {
        // "all" sits at popup position 0, so user i appears at position i + 1.
        titlePopup.addAction(new ActionItem(this,getString(R.string.caselist_titlepop_all)));
        for (int i = 0; i < mUserList.size(); i++) {
            titlePopup.addAction(new ActionItem(this, mUserList.get(i).getName()));
        }
    }

    private void setViewActions() {
        mTopRightBrokerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ordering and new-case actions need a single user; in all mode they only show a
                // toast.
                if (isAll) {
                    ToastUtil.showToast(CaseListActivity.this, getString(R.string.caselist_toast));
                } else {
                    startActivity(OrderDoctorListActivity.getStartIntent(CaseListActivity.this));
                }
            }
        });
        mTopRightNewCaseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAll) {
                    ToastUtil.showToast(CaseListActivity.this, getString(R.string.caselist_toast));
                } else {
                    getIsAllow();
                }
            }
        });

        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPageNum = 0;
                getCases();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Requests the next page. onFailure decrements the index again if that request
                // fails.
                mPageNum++;
                getCases();
            }
        });

        titlePopup.setItemOnClickListener(new TitlePopup.OnItemOnClickListener() {

            @Override
            public void onItemClick(ActionItem item, int position) {
                // The choice is decided by matching the entry's text to the "all" label, not by
                // its position.
                if (item.mTitle.toString().equals(getString(R.string.caselist_titlepop_all))) {
                    isAll = true;
                    mTopLeftBtn.setText(String.format(getString(R.string.caseList_title), getString(R.string.caselist_titlepop_all)));
                } else {
                    isAll = false;
                    // Converts the popup position to a user index: position 2 selects
                    // mUserList.get(1).
                    SharedPreferencesManager.getInstance(CaseListActivity.this).setCurrentUserPosition(position - 1);
                    mCurrentUser = mUserList.get(position - 1);
                    mTopLeftBtn.setText(String.format(getString(R.string.caseList_title), mCurrentUser.getName()));
                }

                // a new selection loads its list from the first page
                mPageNum = 0;
                getCases();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, so cancelling a child screen leaves the list
        // untouched.
        if (resultCode == RESULT_OK) {
            if (requestCode == AppConstants.REQUEST_CODE_USER_INFO) {
                mTopLeftBtn.setText(String.format(getString(R.string.caseList_title), mCurrentUser.getName()));
            } else if (requestCode == AppConstants.REQUEST_CODE_NEW_CASE || requestCode == AppConstants.REQUEST_CODE_SELF_CHECK) {
                // the self check may have switched the user; this runs before onResume re-reads it
                mCurrentUser = UserManager.getInstance().getCurrentUser();
                mPageNum = 0;
                getCases();
            }
        }
    }

    private View.OnClickListener mTipsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mMaskLayout2.setVisibility(View.VISIBLE);
        }
    };

    private View.OnClickListener mIntentSelfCheckClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The view's tag is read as the clicked case's index in mCases.
            int position = (Integer) v.getTag();
            // select the user that owns the clicked case, matched by sid or customerId
            for (int i = 0; i < mUserList.size(); i++) {
                // sid is compared when both the user and the case have one; otherwise customerId
                // is compared. If no user matches, the stored position is left as it was.
                if (!StringUtil.isNullOrEmpty(mUserList.get(i).getSid()) &&
                        !StringUtil.isNullOrEmpty(mCases.get(position).getSid())) {
                    if (mUserList.get(i).getSid().equals(mCases.get(position).getSid())) {
                        SharedPreferencesManager.getInstance(CaseListActivity.this).setCurrentUserPosition(i);
                        break;
                    }
                } else if (!StringUtil.isNullOrEmpty(mUserList.get(i).getCustomerId()) &&
                        !StringUtil.isNullOrEmpty(mCases.get(position).getCustomerId())) {
                    if (mUserList.get(i).getCustomerId().equals(mCases.get(position).getCustomerId()) ) {
                        SharedPreferencesManager.getInstance(CaseListActivity.this).setCurrentUserPosition(i);
                        break;
                    }
                }
            }
            // The case opens whether or not a matching user was found. A RESULT_OK return reloads
            // page 0.
            startActivityForResult(NewCaseActivity.getStartIntent(CaseListActivity.this, mCases.get(position)), AppConstants.REQUEST_CODE_NEW_CASE);
        }
    };

    private void getCases() {
        // Starting over re-enables pulling in both directions, undoing the PULL_FROM_START mode
        // set when an earlier short page ended the list.
        if (mPageNum == 0) {
            mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        }

        // All mode sends only the current user's bind phone. Single-user mode sends sid and
        // customerId with a null phone.
        new CaseTask().getCases(this,
                isAll ? null : mCurrentUser.getSid(),
                isAll ? null : mCurrentUser.getCustomerId(),
                isAll ? mCurrentUser.getBindPhone() : null, mPageNum, AppConstants.PAGE_SIZE,
                new AsyncTaskListener<List<Case>>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(List<Case> bean) {
                        // A page-0 result replaces the list and any later page is appended.
                        if (mPageNum == 0) {
                            mCases.clear();
                        }
                        mCases.addAll(bean);
                        mAdapter.notifyDataSetChanged();

                        // A page shorter than PAGE_SIZE is taken as the last one. For example,
                        // with a PAGE_SIZE of 10 and 7 cases returned, pull-up is turned off until
                        // the next page-0 request.
                        if (bean.size() == 0 || bean.size() < AppConstants.PAGE_SIZE) {
                            mPullRefreshListView.onRefreshComplete();
                            mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }

                        // The empty view appears only when the whole list is empty, not just when
                        // the latest page was.
                        if (mCases.size() == 0) {
                            mLoadingHelper.showEmptyView(getString(R.string.caselist_none_case));
                        } else {
                            mLoadingHelper.showContentView();
                        }
                    }

                    @Override
                    public void onFailure(FailureBean bean) {
                        // A failed later page rolls the index back, so the next pull-up asks for
                        // the same page again.
                        if (mPageNum > 0) {
                            mPageNum--;
                            ToastUtil.showToast(CaseListActivity.this, bean.getMsg());
                        } else {
                            // A failed page 0 shows the retry view only if there is nothing on
                            // screen. Otherwise the old list stays and a toast reports the error.
                            if (mCases.size() == 0) {
                                mLoadingHelper.showRetryView(CaseListActivity.this, bean.getCode());
                            } else {
                                ToastUtil.showToast(CaseListActivity.this, bean.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Stops the pull indicator after the request ends, whatever its outcome.
                        mPullRefreshListView.onRefreshComplete();
                    }
                });
    }

    /**
     * Asks the server whether the current user may start a new case. If so, it opens
     * SelfCheckActivity, and a RESULT_OK from there reloads the list from page 0.
     */
    private void getIsAllow() {
        new CaseTask().getAllow(this,
                mCurrentUser.getSid(), mCurrentUser.getCustomerId(),
                new AsyncTaskListener<AllowBean>() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFailure(FailureBean bean) {
                        ToastUtil.showToast(CaseListActivity.this, bean.getMsg());
                    }

                    @Override
                    public void onSuccess(AllowBean bean) {
                        // A null response is handled like a refusal and shows the unfinished-case
                        // message.
                        if (bean != null && bean.isAllow()) {
                            startActivityForResult(SelfCheckActivity.getStartIntent(
                                    CaseListActivity.this, null,
                                    AppConstants.INTENT_EXTRA_CASE,
                                    StringUtil.isNullOrEmpty(bean.getOrderId()) ? "" : bean
                                            .getOrderId()), AppConstants.REQUEST_CODE_SELF_CHECK);
                        } else {
                            Toast.makeText(CaseListActivity.this, getResources().getString(R.string.cselist_unfinish_case), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * The file is named after the current time in whole seconds: at 12345678 ms the path ends in
     * "12345.png". Because it is cached, later saves overwrite the same file.
     */
    private String getRQBitmapFilePath() {
        if (TextUtils.isEmpty(mRQBitmapFilePath)) {
            mRQBitmapFilePath = MyApplication.CACHE_PHOTO_PATH
                    + System.currentTimeMillis() / 1000 + ".png";
        }
        return mRQBitmapFilePath;
    }


}

/*
 * Lists orders for the current user or for all users, and opens a detail screen for a tapped row.
 * onCreate builds the top bar, the loading helper and the user popup, then shows the loading view
 * and fetches. Each successful fetch replaces the list and the adapter. Picking a popup entry
 * switches between one user and the all mode and fetches again, and results from the detail screen
 * either reload the list or close this screen too.
 */
package com.lorriza.nose.ui.addorder;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorriza.nose.R;
import com.lorriza.nose.bean.ActionItem;
import com.lorriza.nose.bean.FailureBean;
import com.lorriza.nose.bean.OrderBean;
import com.lorriza.nose.common.AppConstants;
import com.lorriza.nose.common.LoadingHelper;
import com.lorriza.nose.common.SharedPreferencesManager;
import com.lorriza.nose.common.UserManager;
import com.lorriza.nose.db.User;
import com.lorriza.nose.http.AsyncTaskListener;
import com.lorriza.nose.task.CaseTask;
import com.lorriza.nose.ui.BaseCommonTopBarActivity;
import com.lorriza.nose.utils.ToastUtil;
import com.lorriza.nose.view.TitlePopup;

import java.util.List;

/**
 * 订单列表页
 */
public class MyOrderListActivity extends BaseCommonTopBarActivity {

    @Bind(R.id.myorderlist)
    ListView mOrderListView;

    /**
     * Filled from UserManager in initTopbar; the popup entries after the first follow the order of
     * this list.
     */
    private List<User> mUserList;
    private User mCurrentUser;
    private LoadingHelper mLoadingHelper;
    List<OrderBean> mOrderList;
    MyOrderListAdapter myOrderListAdapter;
    /**
     * When true, getOrderList filters by the current user's bind phone instead of by the user's
     * sid and customer id.
     */
    private boolean isAll = false;
    private TitlePopup titlePopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myorderlist);
        ButterKnife.bind(this);
        // initTopbar must run before initPopupWindow and setAction, because it creates titlePopup
        // and fills the mUserList that they read.
        initTopbar();
        initLoadingHelper();
        initPopupWindow();
        setAction();
        mLoadingHelper.showLoadingView();
        getOrderList();
        mOrderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mOrderList directly; the adapter shows the same list, so each
                // row lines up with its order.
                startActivityForResult(MyOrderActivity.getStartIntent(MyOrderListActivity.this, mOrderList.get(position)), AppConstants.REQUEST_CODE_MYORDER);
            }
        });
    }

    @SuppressWarnings("RefInvalidationCheck")
    @OnClick({R.id.top_left, R.id.top_title})
    public void setListener(View v) {
        switch (v.getId()) {
            case R.id.top_left:
                finish();
                break;

            case R.id.top_title:
                titlePopup.show(v);//弹出用户选择菜单
                break;
        }
    }

    @Override
    protected void initTopbar() {
        mUserList = UserManager.getInstance().getUserList();
        mCurrentUser = UserManager.getInstance().getCurrentUser();
        titlePopup = new TitlePopup(this, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mTopTitleTextView.setText(String.format(getResources().getString(R.string.orderlist_title), mCurrentUser.getName()));
        mTopLeftBtn.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.topbar_back_arrow), null,null, null);
    }

    private void initLoadingHelper() {
        mLoadingHelper = new LoadingHelper(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getOrderList();
            }
        });
        // The retry listener above refetches using the current isAll flag and the current user.
        mLoadingHelper.onCreateView(LayoutInflater.from(this), mOrderListView);
    }

    private void initPopupWindow() {
        // The all entry is added first, so popup position 0 means all and position n maps to
        // mUserList index n - 1.
        titlePopup.addAction(new ActionItem(this, getString(R.string.caselist_titlepop_all)));
        for (int i = 0; i < mUserList.size(); i++) {
            titlePopup.addAction(new ActionItem(this, mUserList.get(i).getName()));
        }
    }

    public void setAction() {
        titlePopup.setItemOnClickListener(new TitlePopup.OnItemOnClickListener() {

            @Override
            public void onItemClick(ActionItem item, int position) {
                // The all entry is recognised by its title text, not by its position.
                if (item.mTitle.toString().equals(getString(R.string.caselist_titlepop_all))) {
                    isAll = true;
                    mTopTitleTextView.setText(String.format(getString(R.string.orderlist_title), getString(R.string.caselist_titlepop_all)));
                } else {
                    isAll = false;
                    // Example: with three users, tapping position 2 stores 1 and selects
                    // mUserList.get(1).
                    SharedPreferencesManager.getInstance(MyOrderListActivity.this).setCurrentUserPosition(position - 1);
                    mCurrentUser = mUserList.get(position - 1);
                    mTopTitleTextView.setText(String.format(getResources().getString(R.string.orderlist_title), mCurrentUser.getName()));
                }
                getOrderList();
            }
        });
    }

    public void getOrderList() {
        // In all mode the sid and customer id are sent as null and the current user's bind phone
        // is sent; otherwise it is the reverse and the phone is null. mCurrentUser is read in both
        // modes, so it must be set.
        new CaseTask().getOrderList(this, isAll ? null : mCurrentUser.getSid(), isAll ? null : mCurrentUser.getCustomerId(), isAll ? mCurrentUser.getBindPhone() : null, new AsyncTaskListener<List<OrderBean>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(List<OrderBean> list) {
                mOrderList = list;
                // A new adapter is built for each response instead of updating the old one.
                myOrderListAdapter = new MyOrderListAdapter(MyOrderListActivity.this, mOrderList);
                mOrderListView.setAdapter(myOrderListAdapter);
                if (mOrderList.size() == 0) {
                    mLoadingHelper.showEmptyView(getString(R.string.orderlist_none_order));
                } else {
                    mLoadingHelper.showContentView();
                }
            }

            @Override
            public void onFailure(FailureBean bean) {
                // mOrderList is null only until the first success, so the retry view appears only
                // then; later failures keep the shown list and toast the message.
                if (mOrderList == null) {
                    mLoadingHelper.showRetryView(MyOrderListActivity.this, bean.getCode());
                } else {
                    ToastUtil.showToast(MyOrderListActivity.this, bean.getMsg());
                }
            }

            @Override
            public void onFinish() {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK from the detail screen's back view closes this screen too and passes RESULT_OK
        // on to its own caller.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK,new Intent());
            finish();
        }
        // RESULT_MYORDER, sent by the detail screen's top-left button, triggers a refetch so a
        // cancelled order shows its new state.
        if (resultCode == AppConstants.RESULT_MYORDER){
            getOrderList();
        }
    }
}

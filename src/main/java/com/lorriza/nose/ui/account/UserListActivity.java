/*
 * Shows the users held by UserManager in a list and opens UserInfoActivity, either to add a user
 * or to edit the tapped one. onCreate must bind the views before initData, because initData needs
 * mUserListView, and it must load mUserList before the adapter receives it. Adding and editing
 * share one request code. When UserInfoActivity returns RESULT_OK, the list is fetched again from
 * UserManager and the adapter is told to redraw. A tapped position is also saved through
 * SharedPreferencesManager as the current user.
 */
package com.lorriza.nose.ui.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.lorriza.nose.R;
import com.lorriza.nose.common.AppConstants;
import com.lorriza.nose.common.SharedPreferencesManager;
import com.lorriza.nose.common.UserManager;
import com.lorriza.nose.db.User;
import com.lorriza.nose.ui.BaseCommonTopBarActivity;

import java.util.List;

public class UserListActivity extends BaseCommonTopBarActivity {

    @Bind(R.id.userlist)
    ListView       mUserListView;
    /**
     * The users on screen; the same list is handed to the adapter, so a position from the list
     * view indexes into it.
     */
    private List<User> mUserList;
    private UserListAdapter userListAdapter;

    public static Intent getStartIntent(Context context) {
        return new Intent(context, UserListActivity.class);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.userlist);
        ButterKnife.bind(this);
        mUserList = UserManager.getInstance().getUserList();
        initTopbar();
        initData();
    }

    @Override protected void initTopbar() {
        //        调整Title文字以及图标
        mTopTitleTextView.setText(getResources().getString(R.string.information));
        mTopLeftBtn.setCompoundDrawablesWithIntrinsicBounds(
                getResources().getDrawable(R.drawable.topbar_back_arrow), null, null, null);
    }

    private void initData() {
        userListAdapter = new UserListAdapter(this);
        userListAdapter.setData(mUserList);
        mUserListView.setAdapter(userListAdapter);
    }

    @OnClick({ R.id.top_left, R.id.userlist_adduser }) public void setListener(View view) {
        switch (view.getId()) {
            case R.id.top_left: {
                finish();
                break;
            }
            case R.id.userlist_adduser: {
                startActivityForResult(UserInfoActivity.getStartIntent(this, null, AppConstants.TYPE_ADDUSER), AppConstants.REQUEST_CODE_USER_INFO);
                break;
            }
            default:
                break;

        }
    }

    /**
     * position indexes mUserList directly, which assumes the adapter shows its rows in the same
     * order as this list.
     */
    @OnItemClick(R.id.userlist) public void SetItemClick(int position) {
        SharedPreferencesManager.getInstance(UserListActivity.this)
                .setCurrentUserPosition(position);
        startActivityForResult(
                UserInfoActivity.getStartIntent(this, mUserList.get(position), AppConstants.TYPE_CHANGERUSER), AppConstants.REQUEST_CODE_USER_INFO);
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or otherwise finished request leaves the old list and adapter data in place.
        if (requestCode == AppConstants.REQUEST_CODE_USER_INFO && resultCode == RESULT_OK) {
            mUserList = UserManager.getInstance().getUserList();
            userListAdapter.setData(mUserList);
            userListAdapter.notifyDataSetChanged();
        }
    }
}

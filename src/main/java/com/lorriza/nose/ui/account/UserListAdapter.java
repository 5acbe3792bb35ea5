/*
 * Feeds a ListView from a list of User that is set later through setData. Until then getCount is
 * 0, so no row is asked for. Each row reuses the view it is given when there is one and shows the
 * user's name.
 */
package com.lorriza.nose.ui.account;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorriza.nose.R;
import com.lorriza.nose.db.User;

import java.util.List;

/**
 * One row per stored user, showing the name. setData keeps the caller's list; the caller notifies
 * after changing it.
 */
public class UserListAdapter extends BaseAdapter {
    private Context context;
    private List<User> mUserList;

    public UserListAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<User> userList) {
        this.mUserList = userList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be attached before setData is called.
        return mUserList == null ? 0 : mUserList.size();
    }

    @Override
    public Object getItem(int position) {
        return mUserList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when the list's order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.userlist_item, null);
        }
        ((TextView) convertView.findViewById(R.id.userlist_item_name)).setText(mUserList.get(position).getName());
        return convertView;
    }
}

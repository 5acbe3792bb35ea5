/*
 * Connects a UserListActivity to its views. bind first lets the parent binder attach the top bar
 * views. It then stores the list view in mUserListView and sends item taps to SetItemClick with
 * the tapped position. Clicks on the top-left view and on the add-user view both go to
 * setListener. unbind clears only the list field, after the parent's unbind.
 */
package com.lorriza.nose.ui.account;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.nose.R;
import com.lorriza.nose.ui.BaseCommonTopBarActivity$$ViewBinder;

public class UserListActivity$$ViewBinder<T extends UserListActivity>
    extends BaseCommonTopBarActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails when the layout lacks this id, and the description string names the
    // field and method in that error.
    view = finder.findRequiredView(source, R.id.userlist, "field 'mUserListView' and method 'SetItemClick'");
    target.mUserListView = finder.castView(view, R.id.userlist, "field 'mUserListView'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          target.SetItemClick(p2);
        }
      });
    view = finder.findRequiredView(source, R.id.top_left, "method 'setListener'");
    // DebouncingOnClickListener ignores a click posted before the previous one has been handled,
    // so a double tap runs setListener once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.setListener(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.userlist_adduser, "method 'setListener'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.setListener(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mUserListView = null;
  }
}

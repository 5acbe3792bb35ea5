/*
 * Binds MyOrderListActivity's list view field after the top-bar base binder has run. Clicks on the
 * top-left and top-title views go to setListener through debouncing listeners. unbind clears only
 * the list field.
 */
package com.lorriza.nose.ui.addorder;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.nose.R;
import com.lorriza.nose.ui.BaseCommonTopBarActivity$$ViewBinder;

public class MyOrderListActivity$$ViewBinder<T extends com.lorriza.nose.ui.addorder.MyOrderListActivity> extends BaseCommonTopBarActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    // A layout without myorderlist makes this lookup fail with the quoted field description.
    view = finder.findRequiredView(source, R.id.myorderlist, "field 'mOrderListView'");
    target.mOrderListView = finder.castView(view, R.id.myorderlist, "field 'mOrderListView'");
    view = finder.findRequiredView(source, R.id.top_left, "method 'setListener'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.setListener(p0);
      }
    });
    // top_title is bound only for clicks, which open the user popup in setListener.
    view = finder.findRequiredView(source, R.id.top_title, "method 'setListener'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.setListener(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.mOrderListView = null;
  }
}

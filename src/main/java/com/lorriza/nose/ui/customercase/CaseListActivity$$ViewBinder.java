/*
 * Connects the case list layout's views to CaseListActivity. bind runs the base binder first, then
 * looks up each required view by id. It stores three of those views in the activity's fields and
 * sends clicks from eight views to the activity's single setListener handler. unbind runs the base
 * cleanup and then clears the same three fields.
 */
package com.lorriza.nose.ui.customercase;

import android.view.View;

import com.lorriza.nose.R;

public class CaseListActivity$$ViewBinder<T extends com.lorriza.nose.ui.customercase.CaseListActivity> extends com.lorriza.nose.ui.BaseCommonTopBarActivity$$ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails if the id is not in the layout, using the quoted text to name the
    // field in the error. castView turns the plain View into the field's PullToRefreshListView
    // type.
    view = finder.findRequiredView(source, R.id.list_view, "field 'mPullRefreshListView'");
    target.mPullRefreshListView = finder.castView(view, R.id.list_view, "field 'mPullRefreshListView'");
    view = finder.findRequiredView(source, R.id.mask1_layout, "field 'mMaskLayout1' and method 'setListener'");
    target.mMaskLayout1 = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
    // handled, so one tap cannot run setListener twice.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.setListener(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mask2_layout, "field 'mMaskLayout2' and method 'setListener'");
    target.mMaskLayout2 = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.setListener(p0);
      }
    });
    // From here on the views only get a click listener and are not kept in a field, which is why
    // unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.top_left, "method 'setListener'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.setListener(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.add_wx, "method 'setListener'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.setListener(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.wx_number, "method 'setListener'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.setListener(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.save_rqcode, "method 'setListener'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.setListener(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.know, "method 'setListener'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.setListener(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.top_right, "method 'setListener'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.setListener(p0);
      }
    });
  }

  /**
   * Only the three stored fields are nulled; the click listeners stay on their views.
   */
  @Override public void unbind(T target) {
    super.unbind(target);
    target.mPullRefreshListView = null;
    target.mMaskLayout1 = null;
    target.mMaskLayout2 = null;
  }
}

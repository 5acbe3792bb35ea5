/*
 * Wires the top-bar views of a BaseCommonTopBarActivity, or a subclass, into its protected fields.
 * bind finds each view by id in source, requires it to exist, and casts it to the field's type.
 * unbind nulls the same five fields.
 */
package com.lorriza.nose.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorriza.nose.R;

public class BaseCommonTopBarActivity$$ViewBinder<T extends BaseCommonTopBarActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // top_bar goes into a plain View field, so no cast is needed. The string names the field in
    // the error raised when the layout lacks the id.
    view = finder.findRequiredView(source, R.id.top_bar, "field 'mTopLayoutView'");
    target.mTopLayoutView = view;
    view = finder.findRequiredView(source, R.id.top_title, "field 'mTopTitleTextView'");
    target.mTopTitleTextView = finder.castView(view, R.id.top_title, "field 'mTopTitleTextView'");
    view = finder.findRequiredView(source, R.id.top_left, "field 'mTopLeftBtn'");
    target.mTopLeftBtn = finder.castView(view, R.id.top_left, "field 'mTopLeftBtn'");
    view = finder.findRequiredView(source, R.id.top_right_layout, "field 'mTopRightLayout'");
    target.mTopRightLayout = finder.castView(view, R.id.top_right_layout, "field 'mTopRightLayout'");
    view = finder.findRequiredView(source, R.id.top_right, "field 'mTopRightBtn'");
    target.mTopRightBtn = finder.castView(view, R.id.top_right, "field 'mTopRightBtn'");
  }

  /**
   * Only the activity's references are cleared. The views themselves are left untouched.
   */
  @Override public void unbind(T target) {
    target.mTopLayoutView = null;
    target.mTopTitleTextView = null;
    target.mTopLeftBtn = null;
    target.mTopRightLayout = null;
    target.mTopRightBtn = null;
  }
}

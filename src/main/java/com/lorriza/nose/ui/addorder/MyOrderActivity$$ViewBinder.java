/*
 * Wires MyOrderActivity's annotated views and its click handler to the layout. bind first lets the
 * top-bar base binder run, then looks up each required view by id and casts it into the matching
 * field. Clicks on the cancel, top-left and back views go to setListener through debouncing
 * listeners. unbind calls the base binder and then clears the same five fields.
 */
package com.lorriza.nose.ui.addorder;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.nose.R;
import com.lorriza.nose.ui.BaseCommonTopBarActivity$$ViewBinder;

public class MyOrderActivity$$ViewBinder<T extends com.lorriza.nose.ui.addorder.MyOrderActivity> extends BaseCommonTopBarActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    // findRequiredView fails with the quoted description when the id is missing, so each field
    // name in these strings must match the activity's @Bind fields.
    view = finder.findRequiredView(source, R.id.myorder_state, "field 'mStateTextView'");
    target.mStateTextView = finder.castView(view, R.id.myorder_state, "field 'mStateTextView'");
    view = finder.findRequiredView(source, R.id.myorder_time, "field 'mTimeTextView'");
    target.mTimeTextView = finder.castView(view, R.id.myorder_time, "field 'mTimeTextView'");
    view = finder.findRequiredView(source, R.id.myorder_doctor, "field 'mDoctorTextView'");
    target.mDoctorTextView = finder.castView(view, R.id.myorder_doctor, "field 'mDoctorTextView'");
    view = finder.findRequiredView(source, R.id.myorder_location, "field 'mLocationTextView'");
    target.mLocationTextView = finder.castView(view, R.id.myorder_location, "field 'mLocationTextView'");
    // The cancel view is both a bound field and a click source, so one lookup serves both the cast
    // and the listener.
    view = finder.findRequiredView(source, R.id.myorder_cancle, "field 'mCancleBtn' and method 'setListener'");
    target.mCancleBtn = finder.castView(view, R.id.myorder_cancle, "field 'mCancleBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.setListener(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.top_left, "method 'setListener'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.setListener(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.myorder_back, "method 'setListener'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.setListener(p0);
      }
    });
  }

  /**
   * Only the fields are cleared; the listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    super.unbind(target);
    target.mStateTextView = null;
    target.mTimeTextView = null;
    target.mDoctorTextView = null;
    target.mLocationTextView = null;
    target.mCancleBtn = null;
  }
}

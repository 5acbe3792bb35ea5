/*
 * Binds the five text views of one order row into a MyOrderListAdapter.ViewHolder. It looks each
 * one up by id in the row view and casts it into its field, and unbind sets those fields back to
 * null. Unlike the activity binders, it has no base binder to call.
 */
package com.lorriza.nose.ui.addorder;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorriza.nose.R;

public class MyOrderListAdapter$ViewHolder$$ViewBinder<T extends MyOrderListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails with the quoted field description if the row layout lacks the id, so
    // myorderlist_item must contain all five views.
    view = finder.findRequiredView(source, R.id.orderlist_date, "field 'mDateTextView'");
    target.mDateTextView = finder.castView(view, R.id.orderlist_date, "field 'mDateTextView'");
    view = finder.findRequiredView(source, R.id.orderlist_doctor, "field 'mDoctorTextView'");
    target.mDoctorTextView = finder.castView(view, R.id.orderlist_doctor, "field 'mDoctorTextView'");
    view = finder.findRequiredView(source, R.id.orderlist_week, "field 'mWeekTextView'");
    target.mWeekTextView = finder.castView(view, R.id.orderlist_week, "field 'mWeekTextView'");
    view = finder.findRequiredView(source, R.id.orderlist_location, "field 'mLocationTextView'");
    target.mLocationTextView = finder.castView(view, R.id.orderlist_location, "field 'mLocationTextView'");
    view = finder.findRequiredView(source, R.id.orderlist_state, "field 'mStateTextView'");
    target.mStateTextView = finder.castView(view, R.id.orderlist_state, "field 'mStateTextView'");
  }

  @Override public void unbind(T target) {
    target.mDateTextView = null;
    target.mDoctorTextView = null;
    target.mWeekTextView = null;
    target.mLocationTextView = null;
    target.mStateTextView = null;
  }
}

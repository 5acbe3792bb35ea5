/*
 * Binds the eight views of a doctor appointment row into ListViewAdapter.ViewHolder. These are the
 * header layout with its time and time-of-day texts, and the doctor layout with name, type,
 * location and the booking button. Each lookup fails if the row lacks the id, so the row layout
 * must contain all eight ids, even though a row shows only the header or only the doctor part.
 * unbind clears the same fields.
 */
package com.lorriza.nose.ui.addorder;

import android.view.View;

import butterknife.ButterKnife;

import com.lorriza.nose.R;

public class ListViewAdapter$ViewHolder$$ViewBinder<T extends ListViewAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_item_head, "field 'mListItemHead'");
    target.mListItemHead = finder.castView(view, R.id.list_item_head, "field 'mListItemHead'");
    view = finder.findRequiredView(source, R.id.listview_item, "field 'mListviewItem'");
    target.mListviewItem = finder.castView(view, R.id.listview_item, "field 'mListviewItem'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'mTime'");
    target.mTime = finder.castView(view, R.id.tv_time, "field 'mTime'");
    view = finder.findRequiredView(source, R.id.tv_time_text, "field 'mTimeMark'");
    target.mTimeMark = finder.castView(view, R.id.tv_time_text, "field 'mTimeMark'");
    view = finder.findRequiredView(source, R.id.doctor_name, "field 'mDoctorName'");
    target.mDoctorName = finder.castView(view, R.id.doctor_name, "field 'mDoctorName'");
    view = finder.findRequiredView(source, R.id.doctor_type, "field 'mDoctorType'");
    target.mDoctorType = finder.castView(view, R.id.doctor_type, "field 'mDoctorType'");
    view = finder.findRequiredView(source, R.id.mark, "field 'mMark'");
    target.mMark = finder.castView(view, R.id.mark, "field 'mMark'");
    // The ViewHolder constructor reads mOrderBtn's text colors right after bind returns, so this
    // field must be set by then.
    view = finder.findRequiredView(source, R.id.order_btn, "field 'mOrderBtn'");
    target.mOrderBtn = finder.castView(view, R.id.order_btn, "field 'mOrderBtn'");
  }

  @Override
  public void unbind(T target) {
    target.mListItemHead = null;
    target.mListviewItem = null;
    target.mTime = null;
    target.mTimeMark = null;
    target.mDoctorName = null;
    target.mDoctorType = null;
    target.mMark = null;
    target.mOrderBtn = null;
  }
}

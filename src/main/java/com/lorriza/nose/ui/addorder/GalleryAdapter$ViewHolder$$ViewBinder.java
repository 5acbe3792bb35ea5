/*
 * Fills the week, date, month and date-layout fields of a GalleryAdapter.ViewHolder from its item
 * view, and each lookup fails if the view lacks that id. unbind sets the same four fields back to
 * null.
 */
package com.lorriza.nose.ui.addorder;

import android.view.View;

import butterknife.ButterKnife;

import com.lorriza.nose.R;

public class GalleryAdapter$ViewHolder$$ViewBinder<T extends GalleryAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.week_tv, "field 'mWeek'");
    // castView converts the found view to the field's declared type, so the id must belong to a
    // widget of that type.
    target.mWeek = finder.castView(view, R.id.week_tv, "field 'mWeek'");
    view = finder.findRequiredView(source, R.id.date_tv, "field 'mDate'");
    target.mDate = finder.castView(view, R.id.date_tv, "field 'mDate'");
    view = finder.findRequiredView(source, R.id.month_tv, "field 'mMonth'");
    target.mMonth = finder.castView(view, R.id.month_tv, "field 'mMonth'");
    view = finder.findRequiredView(source, R.id.date_layout, "field 'mDateLayout'");
    target.mDateLayout = finder.castView(view, R.id.date_layout, "field 'mDateLayout'");
  }

  @Override
  public void unbind(T target) {
    target.mWeek = null;
    target.mDate = null;
    target.mMonth = null;
    target.mDateLayout = null;
  }
}

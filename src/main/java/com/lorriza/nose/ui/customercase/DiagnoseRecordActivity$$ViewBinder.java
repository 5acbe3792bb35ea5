/*
 * Connects DiagnoseRecordActivity to its layout: it stores the diagnosis text field and the photo
 * grid in the activity's fields, routes grid item clicks to SetItemClick, and routes both top-bar
 * buttons to setListener. The superclass binder runs first on bind and on unbind, so the shared
 * top-bar fields are bound before this class touches anything.
 */
package com.lorriza.nose.ui.customercase;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.nose.R;

public class DiagnoseRecordActivity$$ViewBinder<T extends com.lorriza.nose.ui.customercase.DiagnoseRecordActivity> extends com.lorriza.nose.ui.BaseCommonTopBarActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.diagnose, "field 'mDiagnoseEditText'");
    target.mDiagnoseEditText = finder.castView(view, R.id.diagnose, "field 'mDiagnoseEditText'");
    // findRequiredView fails if the layout has no view with this id, so the activity can assume
    // both fields are set after binding.
    view = finder.findRequiredView(source, R.id.photo_gridview, "field 'mPhotoGridView' and method 'SetItemClick'");
    target.mPhotoGridView = finder.castView(view, R.id.photo_gridview, "field 'mPhotoGridView'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          // Only the clicked position is passed on; SetItemClick uses it to tell a photo cell from
          // the trailing add cell.
          target.SetItemClick(p2);
        }
      });
    view = finder.findRequiredView(source, R.id.top_left, "method 'setListener'");
    // DebouncingOnClickListener ignores a click that comes right after another one, which keeps a
    // quick double tap from running setListener twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.setListener(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.top_right, "method 'setListener'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.setListener(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Only the two fields set here are cleared; the top-bar fields are left to super.unbind.
    target.mDiagnoseEditText = null;
    target.mPhotoGridView = null;
  }
}

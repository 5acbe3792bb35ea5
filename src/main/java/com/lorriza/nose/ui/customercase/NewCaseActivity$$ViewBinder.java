/*
 * Routes clicks on the back button and on the check and treatment record entries of
 * NewCaseActivity's layout to its setListener. Each click goes through a debouncing listener, and
 * unbind has nothing of its own to clear because no fields are bound here.
 */
package com.lorriza.nose.ui.customercase;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.nose.R;

public class NewCaseActivity$$ViewBinder<T extends com.lorriza.nose.ui.customercase.NewCaseActivity> extends com.lorriza.nose.ui.BaseCommonTopBarActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // Each id is required, so a layout without one of these views fails at bind time.
    view = finder.findRequiredView(source, R.id.top_left, "method 'setListener'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.setListener(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.patient_check, "method 'setListener'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.setListener(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.treatment_record, "method 'setListener'");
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

  }
}

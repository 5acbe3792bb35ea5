/*
 * Wires MySelfActivity's views for the ButterKnife library. It looks up the mask overlay and eight
 * clickable views in the source, stores the mask in its field, and routes every click to the
 * activity's single setListener handler, which tells the views apart by id. bind runs the parent
 * binder first so the top-bar fields are set, and unbind clears the one field set here after the
 * parent has cleared its own.
 */
package com.lorriza.nose.ui.account;

import android.view.View;

import com.lorriza.nose.R;

public class MySelfActivity$$ViewBinder<T extends MySelfActivity> extends com.lorriza.nose.ui.BaseCommonTopBarActivity$$ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView throws when the id is absent from the layout; the quoted text names the
    // field and method that needed the view, for that error message.
    view = finder.findRequiredView(source, R.id.mask2_layout, "field 'mMaskLayout2' and method 'setListener'");
    target.mMaskLayout2 = view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.setListener(p0);
        }
      });
    // The remaining views get only a listener and no field, so unbind has nothing of theirs to
    // clear.
    view = finder.findRequiredView(source, R.id.top_left, "method 'setListener'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.setListener(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.my_information, "method 'setListener'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.setListener(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.my_order, "method 'setListener'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.setListener(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.my_broker, "method 'setListener'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.setListener(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.wx_number, "method 'setListener'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.setListener(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.save_rqcode, "method 'setListener'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.setListener(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.know, "method 'setListener'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.setListener(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.logout, "method 'setListener'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.setListener(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Only the mask view was kept in a field; the listeners stay attached to their views.
    target.mMaskLayout2 = null;
  }
}

/*
 * Binds UserInfoActivity's form. Eight views are looked up in the source and cast to the types of
 * their fields, and the back, save and avatar rows get click listeners that call the activity's
 * one setListener handler. The parent binder runs first in bind so the top-bar fields exist, and
 * unbind clears exactly the eight fields set here once the parent has cleared its own.
 */
package com.lorriza.nose.ui.account;

import android.view.View;

import com.lorriza.nose.R;

public class UserInfoActivity$$ViewBinder<T extends UserInfoActivity> extends com.lorriza.nose.ui.BaseCommonTopBarActivity$$ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.identity_et, "field 'mIdentityEditText'");
    // castView checks the found view against the field's type and fails with the quoted
    // description if they differ, for example if phone_et were not a TextView.
    target.mIdentityEditText = finder.castView(view, R.id.identity_et, "field 'mIdentityEditText'");
    view = finder.findRequiredView(source, R.id.phone_et, "field 'mPhoneTextView'");
    target.mPhoneTextView = finder.castView(view, R.id.phone_et, "field 'mPhoneTextView'");
    view = finder.findRequiredView(source, R.id.avatar, "field 'mAvatarImageView'");
    target.mAvatarImageView = finder.castView(view, R.id.avatar, "field 'mAvatarImageView'");
    view = finder.findRequiredView(source, R.id.name_et, "field 'mNameEditText'");
    target.mNameEditText = finder.castView(view, R.id.name_et, "field 'mNameEditText'");
    view = finder.findRequiredView(source, R.id.customrid_layout, "field 'mCustomerLayout'");
    target.mCustomerLayout = finder.castView(view, R.id.customrid_layout, "field 'mCustomerLayout'");
    view = finder.findRequiredView(source, R.id.customerid_et, "field 'mCustomerIDEditText'");
    target.mCustomerIDEditText = finder.castView(view, R.id.customerid_et, "field 'mCustomerIDEditText'");
    view = finder.findRequiredView(source, R.id.identity_layout, "field 'mIdentityLayout'");
    target.mIdentityLayout = finder.castView(view, R.id.identity_layout, "field 'mIdentityLayout'");
    view = finder.findRequiredView(source, R.id.identity_view, "field 'mIdentityView'");
    // No cast is needed because the field is a plain View.
    target.mIdentityView = view;
    view = finder.findRequiredView(source, R.id.top_left, "method 'setListener'");
    // A click arriving before the previous one has been handled is dropped, so a quick double tap
    // on save does not start two saves.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.setListener(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.top_right, "method 'setListener'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.setListener(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.avatar_layout, "method 'setListener'");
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

    // The listeners stay on the views; only the field references are dropped.
    target.mIdentityEditText = null;
    target.mPhoneTextView = null;
    target.mAvatarImageView = null;
    target.mNameEditText = null;
    target.mCustomerLayout = null;
    target.mCustomerIDEditText = null;
    target.mIdentityLayout = null;
    target.mIdentityView = null;
  }
}

/*
 * Binds the login guide screen's views onto the activity's fields and routes their events back to
 * it. Each view is looked up by id in source, cast and stored on target; edit fields forward every
 * finished text change to the activity's matching handler, and the four next buttons and the back
 * button send clicks to its single setListener method. bind must run after the layout is set,
 * because findRequiredView throws when an id is absent. unbind nulls the same fields but leaves
 * the listeners attached to the views, and both methods let the top bar superclass do its part
 * first.
 */
package com.lorriza.nose.ui.account;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.nose.R;
import com.lorriza.nose.ui.BaseCommonTopBarActivity$$ViewBinder;

public class LoginGuideActivity$$ViewBinder<T extends LoginGuideActivity> extends BaseCommonTopBarActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The superclass binds the shared top bar first, so its title view is set before the
    // activity's initTopbar uses it.
    super.bind(finder, target, source);

    View view;
    // The quoted description is used only in the exception message when the id is missing from the
    // layout.
    view = finder.findRequiredView(source, R.id.phone, "field 'mPhoneEditText' and method 'setLoginPhone'");
    target.mPhoneEditText = finder.castView(view, R.id.phone, "field 'mPhoneEditText'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      // Only afterTextChanged does anything; this callback and beforeTextChanged exist only
      // because TextWatcher requires all three.
      @Override public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override public void afterTextChanged(Editable p0) {
        // Called once per edit with the full current text, so the activity sees the whole field
        // content, not just the changed part.
        target.setLoginPhone(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.phone_next, "field 'mPhoneNextTextView' and method 'setListener'");
    target.mPhoneNextTextView = finder.castView(view, R.id.phone_next, "field 'mPhoneNextTextView'");
    // ButterKnife's debouncing listener ignores a quick repeat click, so a double tap does not run
    // setListener twice for one press.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // All five buttons share this one handler; the activity tells them apart by the clicked
        // view's id.
        target.setListener(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.code, "field 'mGetAuthcodeEditText' and method 'setLoginCodeEdit'");
    target.mGetAuthcodeEditText = finder.castView(view, R.id.code, "field 'mGetAuthcodeEditText'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override public void afterTextChanged(Editable p0) {
        target.setLoginCodeEdit(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.authcode_next, "field 'mAuthcodeNextTextView' and method 'setListener'");
    target.mAuthcodeNextTextView = finder.castView(view, R.id.authcode_next, "field 'mAuthcodeNextTextView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setListener(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.back, "field 'mBackBtn' and method 'setListener'");
    target.mBackBtn = finder.castView(view, R.id.back, "field 'mBackBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setListener(p0);
      }
    });
    // The layouts get no listeners; the activity only toggles their visibility to switch between
    // steps.
    view = finder.findRequiredView(source, R.id.phone_layout, "field 'mPhoneLayout'");
    target.mPhoneLayout = finder.castView(view, R.id.phone_layout, "field 'mPhoneLayout'");
    view = finder.findRequiredView(source, R.id.authcode_layout, "field 'mAuthcodeLayout'");
    target.mAuthcodeLayout = finder.castView(view, R.id.authcode_layout, "field 'mAuthcodeLayout'");
    view = finder.findRequiredView(source, R.id.identity_et, "field 'mIdentityEditText' and method 'setLoginIdentityEdit'");
    target.mIdentityEditText = finder.castView(view, R.id.identity_et, "field 'mIdentityEditText'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override public void afterTextChanged(Editable p0) {
        target.setLoginIdentityEdit(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.identity_layout, "field 'mIdentityLayout'");
    target.mIdentityLayout = finder.castView(view, R.id.identity_layout, "field 'mIdentityLayout'");
    view = finder.findRequiredView(source, R.id.identity_next, "field 'mIdentityNextTextView' and method 'setListener'");
    target.mIdentityNextTextView = finder.castView(view, R.id.identity_next, "field 'mIdentityNextTextView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setListener(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.name_edit, "field 'mNameEditText' and method 'setLoginNameEdit'");
    target.mNameEditText = finder.castView(view, R.id.name_edit, "field 'mNameEditText'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override public void afterTextChanged(Editable p0) {
        target.setLoginNameEdit(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.name_next, "field 'mNameNextTextView' and method 'setListener'");
    target.mNameNextTextView = finder.castView(view, R.id.name_next, "field 'mNameNextTextView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setListener(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.name_layout, "field 'mNameLayout'");
    target.mNameLayout = finder.castView(view, R.id.name_layout, "field 'mNameLayout'");
    // The reminder view is bound last and only as a field; the text handlers and step changes
    // rewrite it.
    view = finder.findRequiredView(source, R.id.guide_remind, "field 'mRemindTextView'");
    target.mRemindTextView = finder.castView(view, R.id.guide_remind, "field 'mRemindTextView'");
  }

  /**
   * After this the activity must not touch the nulled fields, though the views keep the watchers
   * and click listeners added in bind.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.mPhoneEditText = null;
    target.mPhoneNextTextView = null;
    target.mGetAuthcodeEditText = null;
    target.mAuthcodeNextTextView = null;
    target.mBackBtn = null;
    target.mPhoneLayout = null;
    target.mAuthcodeLayout = null;
    target.mIdentityEditText = null;
    target.mIdentityLayout = null;
    target.mIdentityNextTextView = null;
    target.mNameEditText = null;
    target.mNameNextTextView = null;
    target.mNameLayout = null;
    target.mRemindTextView = null;
  }
}

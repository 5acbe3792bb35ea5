/*
 * Wires the photo pager screen's views and listeners. bind first runs the inherited top-bar
 * bindings, then stores the view pager in mViewPager and forwards each page selection to
 * setmViewPager. Clicks on the top_left and top_right buttons both go to setListener. unbind
 * clears the pager reference again.
 */
package com.lorriza.nose.ui.customercase;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.nose.R;
import com.lorriza.nose.ui.BaseCommonTopBarActivity$$ViewBinder;

public class PhotoViewPagerActivity$$ViewBinder<T extends PhotoViewPagerActivity> extends BaseCommonTopBarActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The inherited bindings have to be in place before this class adds its own on top of them.
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails if the layout has no view with this id, and the description string
    // names the field and method in that error.
    view = finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager' and method 'setmViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewPager, "field 'mViewPager'");
    ((ViewPager) view).setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override public void onPageSelected(int position) {
        target.setmViewPager(position);
      }

      @Override public void onPageScrollStateChanged(int state) {
      }
    });
    view = finder.findRequiredView(source, R.id.top_left, "method 'setListener'");
    // ButterKnife's DebouncingOnClickListener drops clicks that follow too quickly on an earlier
    // one, so a double tap cannot run setListener twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.setListener(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.top_right, "method 'setListener'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.setListener(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Only the field is released here; the listeners stay on the views.
    target.mViewPager = null;
  }
}

/*
 * Wires the order-doctor screen to its layout. After the parent binder fills the shared top-bar
 * fields, bind looks up the content container, the horizontal date list and the order list by id
 * and stores them on the activity. It then routes clicks on the back button and the title to the
 * activity's setListener, both through a debouncing listener. unbind clears the three fields after
 * the parent clears its own.
 */
package com.lorriza.nose.ui.addorder;

import android.view.View;

import butterknife.ButterKnife;

import com.lorriza.nose.R;

public class OrderDoctorListActivity$$ViewBinder<T extends com.lorriza.nose.ui.addorder.OrderDoctorListActivity>
        extends com.lorriza.nose.ui.BaseCommonTopBarActivity$$ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Lets the parent bind its own fields before this class adds the screen-specific ones.
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.content_layout, "field 'mContentLayoutView'");
        target.mContentLayoutView = view;
        view = finder.findRequiredView(source, R.id.recycleview, "field 'mCalendarRecyclerView'");
        target.mCalendarRecyclerView = finder.castView(view, R.id.recycleview, "field 'mCalendarRecyclerView'");
        view = finder.findRequiredView(source, R.id.order_list, "field 'mOrderListView'");
        target.mOrderListView = finder.castView(view, R.id.order_list, "field 'mOrderListView'");
        // Both ids share one handler, and setListener tells them apart by view id.
        view = finder.findRequiredView(source, R.id.top_left, "method 'setListener'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.setListener(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.top_title, "method 'setListener'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.setListener(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        target.mContentLayoutView = null;
        target.mCalendarRecyclerView = null;
        target.mOrderListView = null;
    }
}

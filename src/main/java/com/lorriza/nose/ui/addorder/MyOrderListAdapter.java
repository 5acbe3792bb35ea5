/*
 * Adapts a list of order beans to rows of the myorderlist_item layout for the order list screen.
 * getView reuses a row when the ListView passes one back and keeps that row's ViewHolder in its
 * tag. It then fills the date, doctor, weekday, hospital and state views from the bean at that
 * position.
 */
package com.lorriza.nose.ui.addorder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorriza.nose.R;
import com.lorriza.nose.bean.OrderBean;
import com.lorriza.nose.utils.DateUtils;
import com.lorriza.nose.utils.StringUtil;

import java.util.List;

public class MyOrderListAdapter extends BaseAdapter {
    Context context;
    private List<OrderBean> mOrderBeanList;

    /**
     * Stores the caller's list itself, and getCount and getView read it on each call.
     */
    public MyOrderListAdapter(Context context, List<OrderBean> mOrderBeanList) {
        this.context = context;
        this.mOrderBeanList = mOrderBeanList;
    }

    @Override
    public int getCount() {
        return mOrderBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no row to reuse, so this inflates one, binds a new
        // ViewHolder and stores it in the tag; later reuse can then fetch the holder without new
        // lookups.
        if (convertView == null){
            convertView = View.inflate(context, R.layout.myorderlist_item,null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Only the date part is shown here; the weekday goes into its own view below.
        holder.mDateTextView.setText(DateUtils.format(mOrderBeanList.get(position).getOrderTime(), "yyyy-MM-dd"));
        // The doctor type is added in parentheses only when it is non-empty, giving "name(type)".
        if (StringUtil.isNullOrEmpty(mOrderBeanList.get(position).getDoctorType())) {
            holder.mDoctorTextView.setText(mOrderBeanList.get(position).getDoctorName());
        } else {
            holder.mDoctorTextView.setText(mOrderBeanList.get(position).getDoctorName() + "(" + mOrderBeanList.get(position).getDoctorType() + ")");
        }
        holder.mWeekTextView.setText("周" + DateUtils.getWeekOfDate(mOrderBeanList.get(position).getOrderTime()));
        holder.mLocationTextView.setText(mOrderBeanList.get(position).getHospitalName());
        // Steps 20, 30, -20 and -30 set a state text; any other step clears it. Here step 20
        // reads orderlist_treated, not the detail screen's order_success.
        if (mOrderBeanList.get(position).getStep() == 20){
            holder.mStateTextView.setText(context.getString(R.string.orderlist_treated));
        }else if(mOrderBeanList.get(position).getStep() == 30){
            holder.mStateTextView.setText(context.getString(R.string.orderlist_completed));
        }else if(mOrderBeanList.get(position).getStep() == -20){
            holder.mStateTextView.setText(context.getString(R.string.orderlist_cancle));
        }else if(mOrderBeanList.get(position).getStep() == -30){
            holder.mStateTextView.setText(context.getString(R.string.orderlist_out));
        }else{
            // Clearing the text matters because a reused row would otherwise keep the previous
            // order's state text.
            holder.mStateTextView.setText("");
        }
        return convertView;
    }

    class ViewHolder {
        @Bind(R.id.orderlist_date)
        TextView mDateTextView;
        @Bind(R.id.orderlist_doctor)
        TextView mDoctorTextView;
        @Bind(R.id.orderlist_week)
        TextView mWeekTextView;
        @Bind(R.id.orderlist_location)
        TextView mLocationTextView;
        @Bind(R.id.orderlist_state)
        TextView mStateTextView;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }
}

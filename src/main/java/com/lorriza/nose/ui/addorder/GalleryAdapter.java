/*
 * Shows a horizontal row of dates from TimeBean items, each cell giving its month, day and
 * weekday, with one cell marked by a circle background as the selected date. The selection is held
 * in two places. mSelectedPosition is what each bind compares against to choose the circle or the
 * plain selector. mSelectedView is the layout last painted with the circle, kept so a click can
 * clear it straight away. Click handlers are attached only when a listener was passed in; a click
 * reports the item view and position to that listener and then moves the selection.
 */
package com.lorriza.nose.ui.addorder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorriza.nose.R;
import com.lorriza.nose.bean.TimeBean;

import java.util.List;

/**
 * 横向滑动日期控件
 */
public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder> {

    private LayoutInflater    mInflater;
    private List<TimeBean>    mDatas;
    private Context           mcontext;
    private OnItemClickLitener mOnItemClickLitener;
    /**
     * Layout last drawn as selected; its holder may since have been rebound to another date, which
     * onBindViewHolder repaints from mSelectedPosition.
     */
    private View              mSelectedView;
    /** The position of the selected date, which a rebound holder takes its background from. */
    private int               mSelectedPosition = 0;

    public GalleryAdapter(Context context, List<TimeBean> datats, OnItemClickLitener onItemClickLitener) {
        mInflater = LayoutInflater.from(context);
        mDatas = datats;
        mcontext = context;
        mOnItemClickLitener = onItemClickLitener;
    }

    @Override public int getItemCount() {
        return mDatas.size();
    }

    @Override public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = mInflater.inflate(R.layout.recyclerview_item, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // i is the view type, which is 0 for every item because getItemViewType is not overridden,
        // so the first holder created gets the circle until its first bind repaints it.
        if (mSelectedView == null && i == 0) {
            viewHolder.mDateLayout.setBackgroundResource(R.drawable.orderadd_circle);
            mSelectedView = viewHolder.mDateLayout;
        }
        return viewHolder;
    }

    @Override public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
        // A recycled holder shows the circle only if it now shows the selected date.
        viewHolder.mDateLayout.setBackgroundResource(i == mSelectedPosition ? R.drawable.orderadd_circle : R.drawable.selector_date);
        viewHolder.mMonth.setText(mDatas.get(i).getMonth());
        viewHolder.mDate.setText(mDatas.get(i).getDate());
        viewHolder.mWeek.setText(mDatas.get(i).getWeek());
        //如果设置了回调,则设置点击事件
        if (mOnItemClickLitener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    //闭包点击事件
                    mOnItemClickLitener.onItemClick(viewHolder.itemView, i);
                    if (mSelectedView != null) {
                        mSelectedView.setBackgroundResource(R.drawable.selector_date);
                    }
                    viewHolder.mDateLayout.setBackgroundResource(R.drawable.orderadd_circle);
                    mSelectedView = viewHolder.mDateLayout;
                    mSelectedPosition = i;
                }
            });
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this,view);
        }

        @Bind(R.id.week_tv) TextView mWeek;
        @Bind(R.id.date_tv) TextView mDate;
        @Bind(R.id.month_tv) TextView mMonth;
        @Bind(R.id.date_layout) LinearLayout mDateLayout;
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

}

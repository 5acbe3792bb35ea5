/*
 * Builds the rows of a doctor booking list for one day from DetailBean entries. An entry with
 * isState true is a header showing a time slot and its morning or afternoon label; any other entry
 * is a doctor with a name, type, location and booking button. The button shows the places left:
 * the entry's order number minus the booked total from the first DoctorOrderNumBean that matches
 * the doctor, the day in nowDate and the same half of the day. Each button is tagged with its row
 * index and given the listener passed in, so the caller can read the tag to find the entry.
 */
package com.lorriza.nose.ui.addorder;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorriza.nose.R;
import com.lorriza.nose.bean.DetailBean;
import com.lorriza.nose.bean.DoctorOrderNumBean;
import com.lorriza.nose.utils.DateUtils;
import com.lorriza.nose.utils.StringUtil;

import java.util.List;

public class ListViewAdapter extends BaseAdapter {

  Context context;
  private List<DetailBean> mDoctorDiagnosisList;
  private List<DoctorOrderNumBean> mOrderNumberList;
  private View.OnClickListener mOrderDoctorOnClickListener;
  /**
   * Compared as a string with each booking time formatted by DateUtils with "dd", so both must be
   * written the same way to match.
   */
  private String nowDate;

  public ListViewAdapter(Context context, List<DetailBean> doctorDiagnosisList,
      List<DoctorOrderNumBean> orderNumberList,
      String date, View.OnClickListener clickListener) {
    this.context = context;
    this.mDoctorDiagnosisList = doctorDiagnosisList;
    this.mOrderNumberList = orderNumberList;
    this.mOrderDoctorOnClickListener = clickListener;
    this.nowDate = date;
  }

  /**
   * Only swaps the list; the caller must call notifyDataSetChanged for the rows to redraw.
   */
  public void setDoctorDiagnosisList(List<DetailBean> doctorDiagnosisList) {
    this.mDoctorDiagnosisList = doctorDiagnosisList;
  }

  public void setOrderNumberList(List<DoctorOrderNumBean> orderNumberList) {
    this.mOrderNumberList = orderNumberList;
  }

  @Override
  public int getCount() {
    return mDoctorDiagnosisList.size();
  }

  /**
   * Returns the position boxed as an Integer, not the DetailBean; entries are read from the lists.
   */
  @Override
  public Object getItem(int i) {
    return i;
  }

  @Override
  public long getItemId(int i) {
    return i;
  }

  @Override
  public View getView(final int i, View view, ViewGroup viewGroup) {
    ViewHolder view_holder;
    // A new row is inflated once and keeps its holder in the tag, and a recycled row reuses that
    // holder, so every branch below must reset any view state it changes.
    if (view == null) {
      view = View.inflate(context, R.layout.orderdoctor_list_item, null);
      view_holder = new ViewHolder(view);
      view.setTag(view_holder);
    } else {
      view_holder = (ViewHolder) view.getTag();
    }
    // 如果等于2的话,表示既没有上午也没有下午
    if (mDoctorDiagnosisList.size() > 2) {
      if (mDoctorDiagnosisList.get(i).isState()) {
        view_holder.mListviewItem.setVisibility(View.GONE);
        view_holder.mListItemHead.setVisibility(View.VISIBLE);
        view_holder.mTimeMark.setText(mDoctorDiagnosisList.get(i).getPm());
        view_holder.mTime.setText(mDoctorDiagnosisList.get(i).getTimeslot());
      } else {
        view_holder.mListviewItem.setVisibility(View.VISIBLE);
        view_holder.mListItemHead.setVisibility(View.GONE);
        view_holder.mDoctorName.setText(mDoctorDiagnosisList.get(i).getDoctorName());
        view_holder.mDoctorType.setText(
            StringUtil.isNullOrEmpty(mDoctorDiagnosisList.get(i).getDoctorType()) ? ""
                : "(" + mDoctorDiagnosisList.get(i).getDoctorType() + ")");
        view_holder.mMark.setText(
            String.format(context.getString(R.string.orderdoctor_location),
                mDoctorDiagnosisList.get(i).getAddr()));
        view_holder.mOrderBtn.setTag(i);
        view_holder.mOrderBtn.setOnClickListener(this.mOrderDoctorOnClickListener);
        if (mDoctorDiagnosisList.get(i).getOrderNum() > 0) {
          view_holder.mOrderBtn.setEnabled(true);
          // undoes the red text of a row reused from a doctor without places
          view_holder.mOrderBtn.setTextColor(view_holder.mOrderBtnTextColors);
          view_holder.mOrderBtn.setText(
              mDoctorDiagnosisList.get(i).getOrderNum() + context.getString(
                  R.string.orderdoctor_reservation));
          view_holder.mOrderBtn.setBackgroundColor(
              context.getResources().getColor(R.color.topbar_bg));
          // If no booking matches, the loop ends and the button keeps the full order number set
          // above.
          int doctorOrderCount = -1;
          for (int j = 0; j < mOrderNumberList.size(); j++) {
            if (mDoctorDiagnosisList.get(i).getDoctorId()
                .equals(mOrderNumberList.get(j).get_id().getDoctorId())) {
              //判断是否是同一天
              if (nowDate.equals(
                  DateUtils.format(mOrderNumberList.get(j).get_id().getTime(), "dd"))) {
                // 判断是否同为上午或下午:小时不大于12算上午,大于12算下午
                if ((mDoctorDiagnosisList.get(i).isAm() && DateUtils.getHours(
                    mOrderNumberList.get(j).get_id().getTime()) <= 12) || (
                    !mDoctorDiagnosisList.get(i).isAm() && DateUtils.getHours(
                        mOrderNumberList.get(j).get_id().getTime()) > 12)) {
                  // For example, an order number of 5 and a matching total of 3 give an enabled
                  // button reading 2 plus the reservation text; a total of 5 or more gives the
                  // full text on white and disables the button.
                  doctorOrderCount = mOrderNumberList.get(j).getTotal();
                  if ((mDoctorDiagnosisList.get(i).getOrderNum() - doctorOrderCount) > 0) {
                    int ordernum = (mDoctorDiagnosisList.get(i).getOrderNum() - doctorOrderCount);
                    view_holder.mOrderBtn.setEnabled(true);
                    view_holder.mOrderBtn.setText(
                        ordernum + context.getString(R.string.orderdoctor_reservation));
                    view_holder.mOrderBtn.setBackgroundColor(
                        context.getResources().getColor(R.color.topbar_bg));
                  } else {
                    view_holder.mOrderBtn.setText(
                        context.getString(R.string.orderdoctor_full));
                    view_holder.mOrderBtn.setBackgroundColor(
                        context.getResources().getColor(R.color.white));
                    view_holder.mOrderBtn.setEnabled(false);
                  }
                  // Returns at the first matching booking, so later records for the same doctor,
                  // day and half of the day are not added in.
                  return view;
                }
              }
            }
          }
        } else {
          // An order number of zero or less disables booking outright, without looking at any
          // bookings.
          view_holder.mOrderBtn.setEnabled(false);
          view_holder.mOrderBtn.setText(
              context.getString(R.string.orderdoctor_no));
          view_holder.mOrderBtn.setTextColor(context.getResources().getColor(R.color.red));
          view_holder.mOrderBtn.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
      }
    } else {
      view_holder.mListviewItem.setVisibility(View.GONE);
      view_holder.mListItemHead.setVisibility(View.GONE);
    }
    return view;
  }

  /**
   * Holds a row's bound views and the button's original text colors, which are captured before any
   * row turns the text red.
   */
  class ViewHolder {
    @Bind(R.id.list_item_head) LinearLayout mListItemHead;
    @Bind(R.id.listview_item) RelativeLayout mListviewItem;
    @Bind(R.id.tv_time) TextView mTime;
    @Bind(R.id.tv_time_text) TextView mTimeMark;
    @Bind(R.id.doctor_name) TextView mDoctorName;
    @Bind(R.id.doctor_type) TextView mDoctorType;
    @Bind(R.id.mark) TextView mMark;
    @Bind(R.id.order_btn) Button mOrderBtn;

    ColorStateList mOrderBtnTextColors;

    ViewHolder(View view) {
      ButterKnife.bind(this, view);
      mOrderBtnTextColors = mOrderBtn.getTextColors();
    }
  }

  private View.OnClickListener mOnclickListener = new View.OnClickListener() {

    @Override
    public void onClick(View v) {
      int i = (int) v.getTag();
    }
  };
}

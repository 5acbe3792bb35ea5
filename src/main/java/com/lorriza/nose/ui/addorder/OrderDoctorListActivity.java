/*
 * Lets the user pick a weekday within the next two weeks and book a morning or afternoon slot with
 * a doctor for the current user. Loading runs as a chain: getAllData fetches the server time and
 * builds the date strip, getDoctorSchedule stores the weekly schedule, and getDoctorOrderNum
 * fetches booking counts for the picked day and rebuilds the list through
 * updateDoctorDiagnosisList. mClickDatePosition indexes mCalendarTimeDatas and is shared by the
 * list loader, the schedule lookup and the booking dialog. A confirmed booking calls orderDoctor,
 * and a RESULT_OK from the screen it opens closes this one.
 */
package com.lorriza.nose.ui.addorder;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;
import com.lorriza.nose.R;
import com.lorriza.nose.bean.ActionItem;
import com.lorriza.nose.bean.DetailBean;
import com.lorriza.nose.bean.DoctorOrderNumBean;
import com.lorriza.nose.bean.DoctorScheduleBean;
import com.lorriza.nose.bean.FailureBean;
import com.lorriza.nose.bean.GetTimeBean;
import com.lorriza.nose.bean.MorningBean;
import com.lorriza.nose.bean.OrderBean;
import com.lorriza.nose.bean.TimeBean;
import com.lorriza.nose.common.AppConstants;
import com.lorriza.nose.common.LoadingHelper;
import com.lorriza.nose.common.SharedPreferencesManager;
import com.lorriza.nose.common.UserManager;
import com.lorriza.nose.db.User;
import com.lorriza.nose.http.AsyncTaskListener;
import com.lorriza.nose.task.CaseTask;
import com.lorriza.nose.ui.BaseCommonTopBarActivity;
import com.lorriza.nose.utils.DateUtils;
import com.lorriza.nose.view.CustomDialog;
import com.lorriza.nose.view.TitlePopup;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OrderDoctorListActivity extends BaseCommonTopBarActivity {

    /**
     * Builds a plain explicit intent with no extras, since the screen reads its user list and
     * current user from UserManager.
     */
    public static Intent getStartIntent(Context context) {
        return new Intent(context, OrderDoctorListActivity.class);
    }

    /**
     * Person whose name fills the title and the booking dialog; it is replaced when a name is
     * picked from the title popup.
     */
    private User mCurrentUser;
    private LoadingHelper mContentLoadingHelper;
    /**
     * Covers only the order list, so switching dates shows loading or retry there without hiding
     * the date strip.
     */
    private LoadingHelper mListViewLoadingHelper;
    private List<User> mUserList;
    @Bind(R.id.content_layout)
    View mContentLayoutView;
    private TitlePopup titlePopup;

    @Bind(R.id.recycleview)
    RecyclerView mCalendarRecyclerView;
    List<TimeBean> mCalendarTimeDatas = new ArrayList<>();
    GalleryAdapter mCalendarGallerAdapter;
    @Bind(R.id.order_list)
    ListView mOrderListView;
    ListViewAdapter mListAdapter;
    /**
     * Index into mCalendarTimeDatas of the picked day; it starts at 0, the first weekday after the
     * server time, and rebuilding the strip does not reset it.
     */
    int mClickDatePosition = 0;
    /**
     * Rows shown in the list: a morning header, the morning doctors, an afternoon header, then the
     * afternoon doctors; booking clicks index into it by position.
     */
    List<DetailBean> mDoctorDiagnosisList = new ArrayList<>();
    List<DoctorOrderNumBean> mDoctorOrderNum = new ArrayList<>();
    /**
     * Set by getDoctorSchedule; getNowMornineBean and orderDoctor read it, so both depend on that
     * request having succeeded.
     */
    private DoctorScheduleBean doctorScheduleBean;
    private String mYear;
    /**
     * Booking time in epoch milliseconds, built from the picked day and the row's half of the day.
     */
    private long mOrderTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addorder);
        // Binding must come before initTopbar and initLoadingHelper, which use the bound views.
        ButterKnife.bind(this);
        initTopbar();
        // Relies on mUserList, which initTopbar fills, so these two calls must stay in this order.
        initPopupWindow();
        initLoadingHelper();
        // The whole content area stays in the loading state until the request chain ending in
        // getDoctorOrderNum(true) reports back.
        mContentLoadingHelper.showLoadingView();
        getAllData();
        setAction();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);       //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void initLoadingHelper() {
        mContentLoadingHelper = new LoadingHelper(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry restarts the full chain, because a failure at any of its three steps shows
                // this helper's retry view.
                mContentLoadingHelper.showLoadingView();
                getAllData();
            }
        });
        mContentLoadingHelper.onCreateView(LayoutInflater.from(this), mContentLayoutView);

        mListViewLoadingHelper = new LoadingHelper(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListViewLoadingHelper.showLoadingView();
                // Retry reloads only the counts for the day that is still picked.
                getDoctorOrderNum(false);
            }
        });
        mListViewLoadingHelper.onCreateView(LayoutInflater.from(this), mOrderListView);
        // Starts visible because the outer content helper already covers the first load.
        mListViewLoadingHelper.showContentView();
    }

    @Override
    protected void initTopbar() {
        titlePopup = new TitlePopup(this, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mUserList = UserManager.getInstance().getUserList();
        mCurrentUser = UserManager.getInstance().getCurrentUser();
        // The title resource is a format pattern filled with the current user's name.
        mTopTitleTextView.setText(String.format(getResources().getString(R.string.orderdoctor_title), mCurrentUser.getName()));
        mTopLeftBtn.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.topbar_back_arrow), null, null, null);
    }

    private void initPopupWindow() {
        // Popup items follow mUserList order, so a clicked position is also an index into
        // mUserList.
        for (int i = 0; i < mUserList.size(); i++) {
            titlePopup.addAction(new ActionItem(this, mUserList.get(i).getName()));
        }
    }

    public void setAction() {
        titlePopup.setItemOnClickListener(new TitlePopup.OnItemOnClickListener() {
            @Override
            public void onItemClick(ActionItem item, int position) {
                // Saves the choice and updates the title only; the schedule and the list are not
                // reloaded.
                SharedPreferencesManager.getInstance(OrderDoctorListActivity.this).setCurrentUserPosition(position);
                mCurrentUser = mUserList.get(position);
                mTopTitleTextView.setText(String.format(getResources().getString(R.string.orderdoctor_title), mCurrentUser.getName()));
            }
        });
    }

    @OnClick({R.id.top_left, R.id.top_title})
    public void setListener(View view) {
        switch (view.getId()) {
            case R.id.top_left:
                finish();
                break;
            case R.id.top_title:
                titlePopup.show(view);
                break;
            default:
                break;
        }
    }

    /**
     * Fills mCalendarTimeDatas with weekdays from the day after mTime through fourteen days later,
     * stepping 86,400,000 ms at a time and dropping days reported as 六 or 日. Fourteen consecutive
     * days hold two Saturdays and two Sundays, so starting from a Monday the list holds ten
     * entries: Tuesday through the Monday two weeks on.
     */
    private void initCalendarTimeDatas(Long mTime) {
        // Cleared first so a retry does not append a second set of days.
        mCalendarTimeDatas.clear();
        long days = 86400000L;
        int i = 0;
        for (; i < 14; i++) {
            mTime += days;
            TimeBean timebean = new TimeBean();
            Date date_old = new Date(mTime);
            // Formatted in the device's default time zone, so the day and month shown follow the
            // device's zone rather than the server's.
            String date = new SimpleDateFormat("dd").format(date_old);
            String month = new SimpleDateFormat("MM").format(date_old);
            String week = DateUtils.getWeekOfDate(date_old);
            if (!week.equals("六") && !week.equals("日")) {
                timebean.setTime(mTime);
                timebean.setDate(date);
                timebean.setMonth(month);
                timebean.setWeek(week);
                mCalendarTimeDatas.add(timebean);
            }
        }
    }

    private void initCalendarRecyclerViewData(Long mTime) {
        initCalendarTimeDatas(mTime);
        // A new horizontal layout manager and adapter are set on every call, so a retry replaces
        // the whole strip.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mCalendarRecyclerView.setLayoutManager(linearLayoutManager);
        mCalendarGallerAdapter = new GalleryAdapter(this, mCalendarTimeDatas, mOnGalleryItemClickLitener);
        mCalendarRecyclerView.setAdapter(mCalendarGallerAdapter);
    }

    private GalleryAdapter.OnItemClickLitener mOnGalleryItemClickLitener = new GalleryAdapter.OnItemClickLitener() {
        @Override
        public void onItemClick(View view, int position) {
            // The index is stored first, because getDoctorOrderNum reads it both for the day to
            // query and for the adapter.
            mClickDatePosition = position;
            getDoctorOrderNum(false);
        }
    };

    private void getAllData() {
        // First step of the load chain: the server's timestamp, not the device clock, anchors the
        // date strip.
        new CaseTask().getDateTime(this, new AsyncTaskListener<GetTimeBean>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(GetTimeBean t) {
                initCalendarRecyclerViewData(t.getTimestamp());
                // The schedule is requested only after the strip exists, because the next step
                // indexes it.
                getDoctorSchedule();
            }

            @Override
            public void onFailure(FailureBean failureBean) {
                mContentLoadingHelper.showRetryView(OrderDoctorListActivity.this, failureBean.getCode());
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 医生排班表
     */
    private void getDoctorSchedule() {
        new CaseTask().getDoctorSchedule(this, new AsyncTaskListener<DoctorScheduleBean>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(DoctorScheduleBean t) {
                doctorScheduleBean = t;
                // Passing true routes the outcome to the full-content helper, which ends the
                // first-load spinner.
                getDoctorOrderNum(true);
            }

            @Override
            public void onFailure(FailureBean failureBean) {
                mContentLoadingHelper.showRetryView(OrderDoctorListActivity.this, failureBean.getCode());
            }

            @Override
            public void onFinish() {

            }
        });
    }

    private View.OnClickListener mOrderDoctorOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            // The row's tag is cast to Integer and used as an index into mDoctorDiagnosisList; a
            // missing or non-Integer tag throws here.
            final int position = (Integer) v.getTag();
            new CustomDialog(OrderDoctorListActivity.this)
                    .setTitle(String.format(getString(R.string.dialog_title), mCurrentUser.getName()))
                    .setMessage(null)
                    .setNegativeButton(R.string.dialog_order_cancel, null)
                    .setPositiveButton(R.string.dialog_order, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String mdate;
                            // Morning rows are booked at 10:00:00 and all other rows at 15:00:00.
                            // The year is the picked day's own; month and day are the two-digit
                            // "MM" and "dd" strings, matching the pattern getTime parses.
                            mYear = new SimpleDateFormat("yyyy").format(new Date(mCalendarTimeDatas.get(mClickDatePosition).getTime()));
                            if (mDoctorDiagnosisList.get(position).isAm()) {
                                mdate = mYear + "年" + mCalendarTimeDatas.get(mClickDatePosition).getMonth() + "月" + mCalendarTimeDatas.get(mClickDatePosition).getDate() + "日10时00分00秒";
                            } else {
                                mdate = mYear + "年" + mCalendarTimeDatas.get(mClickDatePosition).getMonth() + "月" + mCalendarTimeDatas.get(mClickDatePosition).getDate() + "日15时00分00秒";
                            }
                            DetailBean detailBean = mDoctorDiagnosisList.get(position);
                            // If the string fails to parse, getTime yields 0, and orderDoctor
                            // receives that value.
                            mOrderTime = getTime(mdate);
                            orderDoctor(detailBean.getDoctorId(), detailBean.getDoctorName(), detailBean.getDoctorType(), mOrderTime);
                        }
                    }).show();
        }
    };

    // 获取所选日期的医生预约数
    private void getDoctorOrderNum(boolean first) {
        // Only the two-digit day of month of the picked TimeBean is sent, and the same string is
        // handed to the new adapter.
        new CaseTask().getDoctorNum(this, mCalendarTimeDatas.get(mClickDatePosition).getDate(), new AsyncTaskListener<List<DoctorOrderNumBean>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(List<DoctorOrderNumBean> t) {
                // The server list replaces the field wholesale instead of being merged into the
                // old one.
                mDoctorOrderNum = t;
                updateDoctorDiagnosisList();
                // A fresh adapter is built on every successful load instead of notifying the
                // previous one.
                mListAdapter = new ListViewAdapter(OrderDoctorListActivity.this,
                        mDoctorDiagnosisList,
                        mDoctorOrderNum, mCalendarTimeDatas.get(mClickDatePosition).getDate()
                        , mOrderDoctorOnClickListener);
                mOrderListView.setAdapter(mListAdapter);
                // The first flag picks which loading helper to settle: the whole screen on the
                // initial load, or only the list after a date click.
                if (first) {
                    mContentLoadingHelper.showContentView();
                } else {
                    mListViewLoadingHelper.showContentView();
                }
            }

            @Override
            public void onFailure(FailureBean failureBean) {
                if (first) {
                    mContentLoadingHelper.showRetryView(OrderDoctorListActivity.this, failureBean.getCode());
                } else {
                    mListViewLoadingHelper.showRetryView(OrderDoctorListActivity.this, failureBean.getCode());
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    // 预约医生
    public void orderDoctor(String doctorID, String doctorName, String doctorType, long orderTime) {
        // Sends the stored schedule together with the chosen doctor and time; the patient id is
        // read from UserManager at call time, not from mCurrentUser.
        new CaseTask().getMyOrder(this, doctorScheduleBean, doctorID, doctorName, doctorType, orderTime,
                UserManager.getInstance().getCurrentUser().getId(), new AsyncTaskListener<OrderBean>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(OrderBean orderBean) {
                        // When the booking screen returns RESULT_OK, onActivityResult closes this
                        // activity.
                        startActivityForResult(MyOrderActivity.getStartIntent(OrderDoctorListActivity.this, orderBean), AppConstants.REQUEST_CODE_ORDERDOCTOELIST);
                    }

                    @Override
                    public void onFailure(FailureBean failureBean) {
                        // The server message becomes the button label, and that button's click
                        // handler does nothing further.
                        new CustomDialog(OrderDoctorListActivity.this)
                                .setTitle(getString(R.string.orderdoctor_failure))
                                .setMessage(null)
                                .setPositiveButton(failureBean.getMsg(), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {

                                    }
                                }).show();
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    /**
     * Maps a one-character weekday, as stored by initCalendarTimeDatas, to the keys that
     * getNowMornineBean compares; for example 三 gives "wen", and any other input gives an empty
     * string.
     */
    public String getWeek(String week) {
        String str_week = "";
        if (week.equals("一")) {
            str_week = "mon";
        } else if (week.equals("二")) {
            str_week = "tues";
        } else if (week.equals("三")) {
            str_week = "wen";
        } else if (week.equals("四")) {
            str_week = "thurs";
        } else if (week.equals("五")) {
            str_week = "fri";
        } else if (week.equals("六")) {
            str_week = "sat";
        } else if (week.equals("日")) {
            str_week = "sun";
        }
        return str_week;
    }

    // 根据当前日期，获取上午下午的时间
    public MorningBean getNowMornineBean() {
        // Stays a new MorningBean if the key matches none of the seven branches, for example when
        // getWeek returned an empty string.
        MorningBean morningBean = new MorningBean();
        // The picked day's weekday selects one of the schedule's seven daily entries.
        String nowweek = getWeek(mCalendarTimeDatas.get(mClickDatePosition).getWeek());
        if (nowweek.equals("mon")) {
            morningBean = doctorScheduleBean.getSchedule().getMon();
        } else if (nowweek.equals("tues")) {
            morningBean = doctorScheduleBean.getSchedule().getTues();
        } else if (nowweek.equals("wen")) {
            morningBean = doctorScheduleBean.getSchedule().getWen();
        } else if (nowweek.equals("thurs")) {
            morningBean = doctorScheduleBean.getSchedule().getThurs();
        } else if (nowweek.equals("fri")) {
            morningBean = doctorScheduleBean.getSchedule().getFri();
        } else if (nowweek.equals("sat")) {
            morningBean = doctorScheduleBean.getSchedule().getSat();
        } else if (nowweek.equals("sun")) {
            morningBean = doctorScheduleBean.getSchedule().getSun();
        }
        return morningBean;
    }

    // 组装成显示的数据
    public void updateDoctorDiagnosisList() {
        // Rebuilt in place on each count load, so this same list object is handed to every new
        // adapter.
        mDoctorDiagnosisList.clear();
        DetailBean amDetailBean = new DetailBean();
        // Both header rows carry a fixed slot label and a half-day label; only the morning doctor
        // rows get setAm(true), which the booking dialog uses to choose 10:00 over 15:00.
        amDetailBean.setState(true);
        amDetailBean.setTimeslot("10:00~10:30  取号");
        amDetailBean.setPm("上午");
        DetailBean pmDetailBean = new DetailBean();
        pmDetailBean.setState(true);
        pmDetailBean.setTimeslot("14:30~15:00  取号");
        pmDetailBean.setPm("下午");
        mDoctorDiagnosisList.add(amDetailBean);
        List<DetailBean> amDetailList = getNowMornineBean().getMorning();
        for (int i = 0; i < amDetailList.size(); i++) {
            // Morning rows are flagged before being added, while afternoon rows are added without
            // setAm.
            amDetailList.get(i).setAm(true);
        }
        mDoctorDiagnosisList.addAll(amDetailList);
        mDoctorDiagnosisList.add(pmDetailBean);
        // With two morning and three afternoon doctors the list has seven rows: the header at 0,
        // doctors at 1–2, the header at 3, and doctors at 4–6.
        mDoctorDiagnosisList.addAll(getNowMornineBean().getAfternoon());
    }

    /**
     * 时间字符串格式化成时间戳
     */
    public static long getTime(String mTime) {
        // Starts at 0, which is returned unchanged when parsing fails.
        long mill = 0;
        // Literal Chinese unit characters separate the fields, matching the strings the booking
        // dialog builds, and parsing uses the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日HH时mm分ss秒");
        try {
            mill = sdf.parse(mTime).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return mill;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, so a RESULT_OK from any activity started here closes
        // this screen; in this code that is MyOrderActivity.
        if (resultCode == RESULT_OK) {
            finish();
        }
    }

}

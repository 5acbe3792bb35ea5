/*
 * Shows one order passed in through the start intent and lets the user cancel it. onCreate binds
 * the views, then initTopbar reads the order bean from the intent, and only after that setData
 * fills the text views from it, so this order of calls must hold. Cancelling goes through a
 * confirm dialog and then a CaseTask request, and success updates the state text and disables the
 * cancel button. Closing sets a result code that the list screen uses either to reload or to close
 * as well.
 */
package com.lorriza.nose.ui.addorder;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonElement;
import com.lorriza.nose.R;
import com.lorriza.nose.bean.FailureBean;
import com.lorriza.nose.bean.OrderBean;
import com.lorriza.nose.common.AppConstants;
import com.lorriza.nose.http.AsyncTaskListener;
import com.lorriza.nose.task.CaseTask;
import com.lorriza.nose.ui.BaseCommonTopBarActivity;
import com.lorriza.nose.utils.DateUtils;
import com.lorriza.nose.utils.StringUtil;
import com.lorriza.nose.utils.ToastUtil;
import com.lorriza.nose.view.CustomDialog;

/**
 * 订单详情页
 */
public class MyOrderActivity extends BaseCommonTopBarActivity {

    @Bind(R.id.myorder_state)
    TextView mStateTextView;
    @Bind(R.id.myorder_time)
    TextView mTimeTextView;
    @Bind(R.id.myorder_doctor)
    TextView mDoctorTextView;
    @Bind(R.id.myorder_location)
    TextView mLocationTextView;
    @Bind(R.id.myorder_cancle)
    TextView mCancleBtn;

    private OrderBean orderBean;

    /**
     * Puts the order under INTENT_EXTRA_MYORDER, and initTopbar reads it back under the same key,
     * so both places must keep using that key.
     */
    public static Intent getStartIntent(Context context, OrderBean orderBean) {
        Intent intent = new Intent(context, MyOrderActivity.class);
        intent.putExtra(AppConstants.INTENT_EXTRA_MYORDER, orderBean);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myorder);
        ButterKnife.bind(this);
        initTopbar();
        setData();
    }

    @Override
    protected void initTopbar() {
        // A missing extra leaves orderBean null, and the customer name lookup on the next line
        // then throws a NullPointerException.
        orderBean = (OrderBean) getIntent().getSerializableExtra(AppConstants.INTENT_EXTRA_MYORDER);
        mTopTitleTextView.setText(String.format(getResources().getString(R.string.order_title), orderBean.getCustomerName()));
        mTopLeftBtn.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.topbar_back_arrow), null,null, null);
    }

    @SuppressWarnings("RefInvalidationCheck")
    @OnClick({R.id.top_left,R.id.myorder_cancle,R.id.myorder_back})
    public void setListener(View v) {
        switch (v.getId()){
            case R.id.top_left:
                // top_left returns RESULT_MYORDER, which makes MyOrderListActivity fetch its list
                // again, so a cancel done here shows up there.
                setResult(AppConstants.RESULT_MYORDER,new Intent());
                finish();
                break;
            case R.id.myorder_cancle:
                cancle();
                break;
            case R.id.myorder_back:
                // RESULT_OK instead makes MyOrderListActivity finish too and pass RESULT_OK
                // further back.
                setResult(RESULT_OK,new Intent());
                finish();
                break;
        }
    }

    private void setData() {
        // The time line is the formatted order time, three spaces, then "周" followed by
        // DateUtils.getWeekOfDate for the same time.
        mTimeTextView.setText(String.format(getString(R.string.order_time), DateUtils.format(orderBean.getOrderTime(), "yyyy-MM-dd HH:mm:ss")) + "   " + "周" + DateUtils.getWeekOfDate(orderBean.getOrderTime()));
        // The doctor type is appended in parentheses only when it is non-empty, so name A with
        // type B shows "A(B)" after the order_doctor format.
        mDoctorTextView.setText(String.format(getString(R.string.order_doctor), orderBean.getDoctorName()) + (StringUtil.isNullOrEmpty(orderBean.getDoctorType()) ? "" : "(" + orderBean.getDoctorType() + ")"));
        mLocationTextView.setText(String.format(getString(R.string.order_location), orderBean.getHospitalName()));
        // Only step 20 enables the cancel button; -20, 30 and -30 disable it, and any other step
        // leaves the state text and the button as the layout set them.
        if (orderBean.getStep() == 20){
            mStateTextView.setText(getString(R.string.order_success));
            mCancleBtn.setEnabled(true);
        } else if(orderBean.getStep() == -20){
            mStateTextView.setText(getString(R.string.order_cancle_state));
            mCancleBtn.setEnabled(false);
        }else if(orderBean.getStep() == 30){
            mStateTextView.setText(getString(R.string.orderlist_completed));
            mCancleBtn.setEnabled(false);
        }else if(orderBean.getStep() == -30){
            mStateTextView.setText(getString(R.string.orderlist_out));
            mCancleBtn.setEnabled(false);
        }
    }

   public void cancle(){
       // The negative button gets no listener; only the positive button goes on to cancleOrder, so
       // the request is sent only after the user confirms.
       new CustomDialog(MyOrderActivity.this).setTitle(getString(R.string.order_dialog_title)).setMessage(null).setNegativeButton(R.string.order_dialog_no, null).setPositiveButton(R.string.order_dialog_ok, new DialogInterface.OnClickListener() {
           @Override
           public void onClick(DialogInterface dialog, int which) {
               cancleOrder();
           }
       }).show();
   }

    private void cancleOrder(){
        new CaseTask().getCancleOrder(this, orderBean.get_id(), new AsyncTaskListener<JsonElement>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(JsonElement bean) {
                // Only the views change here; orderBean keeps its old step, so calling setData
                // again would show the state from before the cancel.
                mStateTextView.setText(getString(R.string.order_cancle_state));
                mCancleBtn.setEnabled(false);
            }

            @Override
            public void onFailure(FailureBean bean) {
                // On failure the screen stays as it was and only the server's message is toasted.
                ToastUtil.showToast(MyOrderActivity.this, bean.getMsg());
            }

            @Override
            public void onFinish() {
            }
        });
    }
}

/*
 * Entry screen for a case: from here the user opens either the self-check screen or the diagnosis
 * record screen, and the same case, which may be null, is passed to both. When either of them
 * returns RESULT_OK, this screen returns RESULT_OK to its own caller and closes, so a save in a
 * child screen also ends this one.
 */
package com.lorriza.nose.ui.customercase;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorriza.nose.R;
import com.lorriza.nose.bean.Case;
import com.lorriza.nose.common.AppConstants;
import com.lorriza.nose.ui.BaseCommonTopBarActivity;

public class NewCaseActivity extends BaseCommonTopBarActivity {
    private Case caseBean;

    public static Intent getStartIntent(Context context, Case caseBean) {
        Intent intent = new Intent(context, NewCaseActivity.class);
        intent.putExtra(AppConstants.INTENT_EXTRA_CASE, caseBean);
        return intent;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newcase);
        // Binding must come before initTopbar, because the top-bar views it uses are set by the
        // binder.
        ButterKnife.bind(this);
       
        caseBean = (Case)getIntent().getSerializableExtra(AppConstants.INTENT_EXTRA_CASE);
        
        initTopbar();
    }

    @Override
    protected void initTopbar() {
        mTopTitleTextView.setText(getResources().getString(R.string.newcase_title));
        mTopLeftBtn.setCompoundDrawablesWithIntrinsicBounds(getResources()
                .getDrawable(R.drawable.topbar_back_arrow), null, null, null);
    }

    @OnClick({R.id.top_left,R.id.patient_check,R.id.treatment_record})
    public void setListener(View v) {             
        switch (v.getId()) {
        case R.id.top_left:
            finish();
            break;
        case R.id.patient_check:
            // The last argument is null and the mode constant marks this as the diagnosis entry
            // point; the request code lets onActivityResult recognise the result.
            startActivityForResult(SelfCheckActivity.getStartIntent(this,caseBean,AppConstants.INTENT_EXTRA_DIAGNOSE,null),AppConstants.REQUEST_CODE_SELF_CHECK);
            break;
        case R.id.treatment_record:
            startActivityForResult(DiagnoseRecordActivity.getStartIntent(this, caseBean),AppConstants.REQUEST_CODE_DIAGNOSE_RECORD);
            break;
        default:
            break;
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled child leaves this screen open; only a successful result from one of the two
        // request codes closes it.
        if (resultCode == RESULT_OK && ( requestCode == AppConstants.REQUEST_CODE_SELF_CHECK || requestCode == AppConstants.REQUEST_CODE_DIAGNOSE_RECORD) ){
           setResult(RESULT_OK);
           finish();
        }
    }

}

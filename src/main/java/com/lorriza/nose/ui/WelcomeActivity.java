/*
 * Splash screen. onCreate requests CDN info and shows the layout, then schedules a runnable for
 * 3000 ms later. The runnable opens the case list if a user is logged in, otherwise the login
 * guide, and finishes this activity. The CDN result is saved to shared preferences on success
 * only; navigation does not wait for it. onDestroy cancels the pending runnable.
 */
package com.lorriza.nose.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import butterknife.ButterKnife;

import com.lorriza.nose.R;
import com.lorriza.nose.bean.CdnInfo;
import com.lorriza.nose.bean.FailureBean;
import com.lorriza.nose.common.SharedPreferencesManager;
import com.lorriza.nose.common.UserManager;
import com.lorriza.nose.http.AsyncTaskListener;
import com.lorriza.nose.task.BaseInfoTask;
import com.lorriza.nose.ui.account.LoginGuideActivity;
import com.lorriza.nose.ui.customercase.CaseListActivity;

/**
 * 欢迎界面<br/>
 */
public class WelcomeActivity extends Activity {
    /**
     * 标记调度器<br/>
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            Message msg = new Message();
            msg.arg1 = 1024;
            // The message is handed straight to handleMessage rather than sent. Because the
            // runnable is posted through mHandler, this still runs on the handler's thread.
            // handleMessage never reads arg1.
            mHandler.handleMessage(msg);
        }
    };

    /**
     * 负责调度<br/>
     */
    private Handler mHandler = new Handler() {

        Intent intent = new Intent();

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Login state is checked when the delay fires, not when the screen opens.
            if (UserManager.getInstance().hasLoginUser()) {
                WelcomeActivity.this.startActivity(new Intent(WelcomeActivity.this, CaseListActivity.class));
            } else {
                WelcomeActivity.this.startActivity(new Intent(WelcomeActivity.this, LoginGuideActivity.class));
            }

            // Finishing removes the splash from the back stack, so Back does not return to it.
            WelcomeActivity.this.finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getCDN();

        setContentView(R.layout.welcome_activity);

        ButterKnife.bind(this);

        // The runnable fires after 3000 ms on the main looper. The handler was created during
        // construction, which runs on the main thread.
        mHandler.postDelayed(runnable, 3000);
    }

    @Override
    protected void onDestroy() {
        // Leaving the screen, or its being recreated, drops the pending switch to the next screen.
        mHandler.removeCallbacks(runnable);
        super.onDestroy();
    }

    private void getCDN(){
        // Only onSuccess does work. A failed request stores nothing and does not affect
        // navigation.
        new BaseInfoTask().getCdnInfo(this, new AsyncTaskListener<CdnInfo>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(CdnInfo bean) {
                // The bean is persisted so other screens can read the CDN info after this activity
                // finishes.
                SharedPreferencesManager.getInstance(WelcomeActivity.this).setCdn(bean);
            }

            @Override
            public void onFailure(FailureBean failureBean) {

            }

            @Override
            public void onFinish() {

            }
        });
    }
}

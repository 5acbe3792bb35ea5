/*
 * Base activity that holds the shared top-bar views and soft-keyboard helpers. The fields stay
 * null until ButterKnife.bind runs the generated binder. Subclasses must implement initTopbar.
 */
package com.lorriza.nose.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.lorriza.nose.R;

public abstract class BaseCommonTopBarActivity extends Activity {
    @Bind(R.id.top_bar)
    protected View mTopLayoutView;
    @Bind(R.id.top_title)
    protected TextView mTopTitleTextView;
    @Bind(R.id.top_left)
    protected TextView mTopLeftBtn;
    @Bind(R.id.top_right_layout)
    protected LinearLayout mTopRightLayout;
    @Bind(R.id.top_right)
    protected TextView mTopRightBtn;

    /**
     * Each subclass fills in the bar's title and buttons here, after binding.
     */
    protected abstract void initTopbar();

    /**
     * 折叠系统键盘
     */
    public void collapseSoftInputMethod(View v) {
        InputMethodManager imm =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when the input method manager reports it is active. Passing
        // flag 0 hides it unconditionally.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * 展开系统键盘
     */
    public void showSoftInputMethod(View v) {
        InputMethodManager imm =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            // SHOW_FORCED keeps the keyboard open until it is explicitly hidden, rather than only
            // implicitly shown.
            imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
        }
    }
}

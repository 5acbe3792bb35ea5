/*
 * Switches one content view among four mutually exclusive states: loading, empty, retry and the
 * content itself. onCreateView must run once the content view has a parent. It inserts the three
 * inflated state layouts into that parent at the content view's index and hides all four views.
 * Each show method then makes exactly one of the four visible and hides the rest. Clicks on the
 * retry layout go to the listener passed to the constructor.
 */
package com.lorriza.nose.common;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorriza.nose.R;
import com.lorriza.nose.bean.FailureBean;

public class LoadingHelper {

    private View mContentView;
    private LinearLayout mLoadingLayout;

    private View mEmptyLayout;
    private ImageView mEmptyImageView;
    private TextView mEmptyTextView;

    private LinearLayout mRetryLayout;
    private TextView mRetryTextView;
    private ImageView mRetryImageView;

    private View.OnClickListener mRetryClick;

    /**
     * The listener is stored here and attached only in addViews, so it must be passed in before
     * onCreateView runs.
     */
    public LoadingHelper(View.OnClickListener retryClick) {
        mRetryClick = retryClick;
    }


    public void onCreateView(LayoutInflater inflater, View contentView) {
        // The parent is cast to ViewGroup. If the content view has no parent yet, parent is null
        // and indexOfChild throws NullPointerException.
        ViewGroup parent = (ViewGroup) contentView.getParent();
        int pos = parent.indexOfChild(contentView);
        addViews(inflater, parent, pos);
    }

    /**
     * Each addView at the same pos shifts the views added earlier, and the content view, one slot
     * later. Example: with content at index 0, retry ends at 0, empty at 1, loading at 2 and
     * content at 3.
     */
    private void addViews(LayoutInflater inflater, ViewGroup parent, int pos) {
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        //content
        mContentView = parent.getChildAt(pos);
        // Content is read before any insertion, while it still sits at pos, and it starts hidden.
        mContentView.setVisibility(View.GONE);

        //加载中
        View loading = inflater.inflate(R.layout.loading_layout, null, false);
        // The inflated root is added to the parent with MATCH_PARENT on both axes. The show
        // methods toggle this found child view, not the root itself.
        mLoadingLayout = (LinearLayout) loading.findViewById(R.id.loading_layout);
        parent.addView(loading, pos, layoutParams);
        mLoadingLayout.setVisibility(View.GONE);

        //empty
        View empty = inflater.inflate(R.layout.loading_empty_layout, null, false);
        mEmptyLayout = empty.findViewById(R.id.empty_layout);
        mEmptyImageView = (ImageView) empty.findViewById(R.id.empty_image);
        mEmptyTextView = (TextView) empty.findViewById(R.id.empty_tv);
        parent.addView(empty, pos, layoutParams);
        mEmptyLayout.setVisibility(View.GONE);

        //retry
        View retry = inflater.inflate(R.layout.loading_retry_layout, null, false);
        mRetryLayout = (LinearLayout) retry.findViewById(R.id.retry_layout);
        mRetryImageView = (ImageView) retry.findViewById(R.id.retry_image);
        mRetryTextView = (TextView) retry.findViewById(R.id.retry_tv);
        parent.addView(retry, pos, layoutParams);
        mRetryLayout.setVisibility(View.GONE);
        // Clicks on the retry layout go to the constructor's listener.
        mRetryLayout.setOnClickListener(mRetryClick);

    }

    /**
     * Called before onCreateView, these checks throw NullPointerException because the views are
     * still null.
     */
    public boolean isContentViewVisible() {
        return mContentView.getVisibility() == View.VISIBLE;
    }


    public boolean isRetryViewVisible() {
        return mRetryLayout.getVisibility() == View.VISIBLE;
    }

    public void showContentView() {
        mContentView.setVisibility(View.VISIBLE);
        mLoadingLayout.setVisibility(View.GONE);
        mEmptyLayout.setVisibility(View.GONE);
        mRetryLayout.setVisibility(View.GONE);
    }

    public void showLoadingView() {
        mContentView.setVisibility(View.GONE);
        mLoadingLayout.setVisibility(View.VISIBLE);
        mEmptyLayout.setVisibility(View.GONE);
        mRetryLayout.setVisibility(View.GONE);
    }

    /**
     * The text is set even when it is empty, unlike showRetryView, which keeps the previous
     * message in that case.
     */
    public void showEmptyView(String emptyContent) {
        mContentView.setVisibility(View.GONE);
        mLoadingLayout.setVisibility(View.GONE);
        mEmptyLayout.setVisibility(View.VISIBLE);
        mRetryLayout.setVisibility(View.GONE);
        mEmptyTextView.setText(emptyContent);
    }

    /**
     * Gets the message from FailureBean.getErrorTips for errorCode, passing the unknown-error
     * string as the third argument, and always shows the retry image.
     */
    public void showRetryView(Context context, int errorCode) {
        String errorMessage = FailureBean.getErrorTips(context, errorCode,
                context.getString(R.string.loading_unkown_error));
        showRetryView(errorMessage, true);
    }

    public void showRetryView(String errorMessage, boolean isShowRetryImage) {
        // A null or empty message leaves whatever text the retry view showed before.
        if (!TextUtils.isEmpty(errorMessage)) {
            mRetryTextView.setText(errorMessage);
        }
        mContentView.setVisibility(View.GONE);
        mLoadingLayout.setVisibility(View.GONE);
        mEmptyLayout.setVisibility(View.GONE);
        mRetryLayout.setVisibility(View.VISIBLE);
        // Only the icon is hidden when isShowRetryImage is false; the layout and its click
        // listener stay active.
        if (isShowRetryImage) {
            mRetryImageView.setVisibility(View.VISIBLE);
        } else {
            mRetryImageView.setVisibility(View.GONE);
        }
    }

    public enum LOADING_STATE {
        PARSE_Fail, SUCCESS, NETWORK_ERROR, NO_RESULT, LOADING
    }
}

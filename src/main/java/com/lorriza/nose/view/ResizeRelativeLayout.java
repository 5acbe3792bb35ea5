package com.lorriza.nose.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that reports each size change to its listener, so a screen can tell when the
 * soft keyboard shrinks it.
 */
public class ResizeRelativeLayout extends RelativeLayout {

    private OnResizeRelativeListener mOnResizeRelativeListener;

    public ResizeRelativeLayout(Context context) {
        super(context);
    }

    public ResizeRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnResizeRelativeListener(OnResizeRelativeListener listener) {
        mOnResizeRelativeListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mOnResizeRelativeListener != null) {
            mOnResizeRelativeListener.OnResizeRelative(w, h, oldw, oldh);
        }
    }

    public interface OnResizeRelativeListener {
        void OnResizeRelative(int w, int h, int oldw, int oldh);
    }
}

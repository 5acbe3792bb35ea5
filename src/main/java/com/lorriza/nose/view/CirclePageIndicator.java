package com.lorriza.nose.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The dots under a case's picture pager; the layouts name it under the app's own package.
 */
public class CirclePageIndicator extends com.viewpagerindicator.CirclePageIndicator {

    public CirclePageIndicator(Context context) {
        super(context);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

package com.lorriza.nose.view.photoview;

import android.view.MotionEvent;

import uk.co.senab.photoview.DefaultOnDoubleTapListener;

/**
 * Each double tap zooms in by the given step around the tapped point, for example 1.0 -> 1.7 ->
 * 2.89 with a step of 0.7, and a tap that would pass the maximum scale returns to the minimum.
 * Single taps go to the attacher's tap listeners as in the library.
 */
public class CustomOnDoubleTapListener extends DefaultOnDoubleTapListener {

    private PhotoViewAttacher mAttacher;
    private float mScaleStep;

    public CustomOnDoubleTapListener(PhotoViewAttacher attacher, float scaleStep) {
        super(attacher);
        mAttacher = attacher;
        mScaleStep = scaleStep;
    }

    @Override
    public boolean onDoubleTap(MotionEvent ev) {
        float scale = mAttacher.getScale() * (1 + mScaleStep);
        if (scale > mAttacher.getMaximumScale()) {
            scale = mAttacher.getMinimumScale();
        }
        mAttacher.setScale(scale, ev.getX(), ev.getY(), true);
        return true;
    }
}

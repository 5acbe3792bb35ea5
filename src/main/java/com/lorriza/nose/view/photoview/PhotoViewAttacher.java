package com.lorriza.nose.view.photoview;

import android.widget.ImageView;

/**
 * Adds zoom and pan to a plain ImageView; the library's attacher under the app's own package.
 */
public class PhotoViewAttacher extends uk.co.senab.photoview.PhotoViewAttacher {

    public PhotoViewAttacher(ImageView imageView) {
        super(imageView);
    }
}

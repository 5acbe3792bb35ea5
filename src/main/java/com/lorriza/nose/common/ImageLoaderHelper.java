/*
 * Wraps the Universal Image Loader singleton. initImageLoader must run before any displayImage
 * call, and MyApplication.onCreate makes that call. The displayImage overloads forward to
 * ImageLoader with option sets built here. Every option variant shares one base builder and
 * differs only in memory caching or in the displayer used for rounded or circular images. The
 * static addCDN methods turn a stored relative path into a full URL using the saved CdnInfo, and
 * getFileUri turns a local path into a file URI.
 */
package com.lorriza.nose.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.lorriza.nose.bean.CdnInfo;
import com.lorriza.nose.view.CircleBitmapDisplayer;

import java.io.File;

public class ImageLoaderHelper {

    /**
     * Created eagerly. The helper has no instance fields, so every caller shares the same object
     * and no state.
     */
    private static ImageLoaderHelper INSTANCE = new ImageLoaderHelper();

    public static ImageLoaderHelper getInstance() {
        return INSTANCE;
    }

    public void initImageLoader(Context context) {
        // Runs loader threads at normal priority minus 2 and keeps only one size of each image in
        // memory. Disk cache files are named by the MD5 of the URI, and the disk cache is capped
        // at 50*1024*1024 = 52,428,800 bytes. The newest queued request is served first (LIFO).
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPriority(
                Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(
                new Md5FileNameGenerator()).diskCacheSize(50 * 1024 * 1024).tasksProcessingOrder(
                QueueProcessingType.LIFO).build();
        //Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);
    }

    /**
     * Passes null for both listeners; the five-argument overload makes the actual call.
     */
    public void displayImage(String uri, ImageView imageView, DisplayImageOptions options) {
        displayImage(uri, imageView, options, null, null);
    }

    public void displayImage(String uri, ImageView imageView, DisplayImageOptions options,
            ImageLoadingListener listener) {
        displayImage(uri, imageView, options, listener, null);
    }

    public void displayImage(String uri, ImageView imageView, DisplayImageOptions options,
            ImageLoadingListener listener, ImageLoadingProgressListener progressListener) {
        ImageLoader.getInstance().displayImage(uri, imageView, options, listener, progressListener);
    }

    /**
     * Uses the same drawable for loading, for an empty URI and for a failure.
     */
    public DisplayImageOptions getDisplayOptions(int loadingImage) {
        return getDisplayOptions(loadingImage, loadingImage);
    }

    public DisplayImageOptions getDisplayOptions(int loadingImage, int errorImage) {
        return getDisplayOptionsBuilder(loadingImage, errorImage).build();
    }

    /**
     * Same base options but with the memory cache off, so each display reads from the disk cache
     * or the network again.
     */
    public DisplayImageOptions getDisplayOptionsWithOutMemoryCache(int loadingImage) {
        return getDisplayOptionsBuilder(loadingImage, loadingImage).cacheInMemory(false).build();
    }

    /**
     * cornerRadiusPixels goes straight to RoundedBitmapDisplayer, which clips the bitmap's corners
     * when it is displayed.
     */
    public DisplayImageOptions getRoundDisplayOptions(int loadingImage, int errorImage, int cornerRadiusPixels) {
        return getDisplayOptionsBuilder(loadingImage, errorImage).displayer(
                new RoundedBitmapDisplayer(cornerRadiusPixels)).build();
    }

    public DisplayImageOptions getCircleImageOptions(int loadingImage) {
        return getDisplayOptionsBuilder(loadingImage, loadingImage).displayer(new CircleBitmapDisplayer()).build();
    }

    /**
     * Base for every option set. loadingImage shows while fetching, and errorImage shows for an
     * empty URI or a failure. Memory and disk caching are on, and images are scaled exactly to the
     * view. RGB_565 uses 2 bytes per pixel instead of 4, the view is cleared before loading, and
     * EXIF orientation is applied.
     */
    private DisplayImageOptions.Builder getDisplayOptionsBuilder(int loadingImage, int errorImage) {
        return new DisplayImageOptions.Builder().showImageOnLoading(
                loadingImage).showImageForEmptyUri(
                errorImage).showImageOnFail(
                errorImage).cacheInMemory(
                true).cacheOnDisk(
                true).imageScaleType(
                ImageScaleType.EXACTLY).bitmapConfig(
                Bitmap.Config.RGB_565).resetViewBeforeLoading(
                true).considerExifParams(
                true);
    }

    /**
     * Each public overload returns an empty string for an empty or null uri before delegating.
     * This one asks for the middle-view suffix with no explicit size.
     */
    public static String addCDN(Context context, String uri) {
        return TextUtils.isEmpty(uri) ? "" : addCDN(context, uri, false);
    }

    public static String addCDN(Context context, String uri, boolean isBigImage) {
        return TextUtils.isEmpty(uri) ? "" : addCDN(context, uri, isBigImage, 0, 0);
    }

    public static String addCDN(Context context, String uri, int width, int height) {
        return TextUtils.isEmpty(uri) ? "" : addCDN(context, uri, false, width, height);
    }

    /**
     * With CDN uri U and path a.jpg: width 200 and height 100 give U +
     * a.jpg?imageView/2/w/200/h/100. A width or height of 0 gives U + a.jpg? + middleView.
     * isBigImage gives U + a.jpg with no suffix and ignores the sizes.
     */
    private static String addCDN(Context context, String uri, boolean isBigImage, int width, int height) {
        if (TextUtils.isEmpty(uri)) {
            return "";
        }

        // If a CdnInfo field is null, string concatenation inserts the text null into the URL.
        CdnInfo cdn = SharedPreferencesManager.getInstance(context).getCdn();
        if (isBigImage) {
            uri = cdn.getUri() + uri;
        } else {
            // Both sizes must be non-zero; if only one is zero, the middle-view suffix is used
            // instead.
            if (width != 0 && height != 0) {
                String viewSizeParams = "?imageView/2/w/" + width + "/h/" + height;
                uri = cdn.getUri() + uri + viewSizeParams;
            } else {
                uri = cdn.getUri() + uri + "?" + cdn.getMiddleView();
            }
        }
        return uri;
    }

    /**
     * Returns a decoded file URI string when the file exists, and the path unchanged otherwise.
     * Uri.decode undoes the percent-encoding that Uri.fromFile applies, so spaces stay literal. A
     * null filePath throws NullPointerException in the File constructor.
     */
    public static String getFileUri(String filePath) {
        File file = new File(filePath);
        return file.exists() ? Uri.decode(Uri.fromFile(file).toString()) : filePath;
    }
}

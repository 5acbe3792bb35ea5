/*
 * Feeds the diagnosis photo grid: one square image cell per entry in the shared photo list, plus a
 * last cell that shows the add image. Each entry is drawn from the local file when that path
 * exists, and otherwise is treated as a stored key and loaded through the CDN address that
 * ImageLoaderHelper builds. Cell size is worked out from the screen width so that five cells fit
 * across.
 */
package com.lorriza.nose.ui.customercase;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.lorriza.nose.R;
import com.lorriza.nose.common.ImageLoaderHelper;
import com.lorriza.nose.utils.FileUtils;
import com.lorriza.nose.utils.LayoutUtil;

import java.util.ArrayList;

public class DiagnoseRecordGridViewAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * This is the activity's own list, so its changes appear here after notifyDataSetChanged.
     */
    private ArrayList<String> mFileItems;
    
    private DisplayImageOptions mLoadingDisplayImageOptions = ImageLoaderHelper.getInstance()
            .getDisplayOptions(R.drawable.common_loading_small);
    private DisplayImageOptions mAddImageDisplayImageOptions = ImageLoaderHelper.getInstance()
            .getDisplayOptions(R.drawable.diagnose_record_add);

    public DiagnoseRecordGridViewAdapter(Context context, ArrayList<String> fileItems) {
        this.mContext = context;
        this.mFileItems = fileItems;
    }

    @Override
    public int getCount() {
        // The extra cell is the add button, so even an empty list shows one cell.
        return mFileItems.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // getView reads mFileItems directly, and click handling uses only the position, so no item
        // object is returned.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView photoImageView;
        // Size and scale type are set only on new views; a recycled view already has them.
        if (convertView == null) {
            photoImageView = new ImageView(mContext);
            photoImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            setImageViewWidth(photoImageView);
        } else {
            photoImageView = (ImageView) convertView;
        }
                
        if (position <  mFileItems.size()) {
            String filePath = mFileItems.get(position);
            if (FileUtils.isExist(filePath)){
                ImageLoaderHelper.getInstance().displayImage(ImageLoaderHelper.getFileUri(filePath), photoImageView,mLoadingDisplayImageOptions);
            }else{
                // Entries that are not local files are taken to be uploaded keys and loaded from
                // the CDN address built from them.
                ImageLoaderHelper.getInstance().displayImage(ImageLoaderHelper.addCDN(mContext, filePath), photoImageView,mLoadingDisplayImageOptions);
            }         
        } else {
            // An empty URI makes the image loader show the add drawable from these display
            // options.
            ImageLoaderHelper.getInstance().displayImage("", photoImageView,mAddImageDisplayImageOptions);
        } 
        
        return photoImageView;
    }
    
    private void setImageViewWidth(ImageView photoImageView) {
        int dSpacing   = mContext.getResources().getDimensionPixelSize(R.dimen.edittext_padding);
        // Screen width minus LayoutUtil's pixel value for 20 and two paddings, split by five.
        // Example: on a 1080 px screen, if that value is 60 and the padding is 30, each cell is
        // (1080 - 60 - 60) / 5 = 192 px square.
        int widthPerColumn = (mContext.getResources().getDisplayMetrics().widthPixels - LayoutUtil.getPixelByDIP(mContext, 20) - dSpacing * 2) / 5;
        photoImageView.setLayoutParams(new AbsListView.LayoutParams(widthPerColumn, widthPerColumn));
    }
}

/*
 * Shows a list of photo paths or URLs as a swipeable, zoomable pager, with a "current/total"
 * counter in the top bar. Callers build the start Intent with getStartIntent, and onCreate reads
 * those extras before it sets up the top bar and the adapter. Each page is an ImageView with a
 * PhotoViewAttacher kept in its tag: the image loading listener refreshes that attacher, and
 * destroyItem cleans it up. When deletion is allowed, a confirm dialog removes the photo from the
 * shared list and rebuilds the pager. goBack then returns the edited list as the activity result.
 */
package com.lorriza.nose.ui.customercase;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnPageChange;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.lorriza.nose.R;
import com.lorriza.nose.common.ImageLoaderHelper;
import com.lorriza.nose.ui.BaseCommonTopBarActivity;
import com.lorriza.nose.utils.FileUtils;
import com.lorriza.nose.view.photoview.CustomOnDoubleTapListener;
import com.lorriza.nose.view.photoview.PhotoViewAttacher;

import java.util.ArrayList;
import java.util.List;

public class PhotoViewPagerActivity extends BaseCommonTopBarActivity {
	private static final String INTENT_EXTRA_POSITION = "position";
	private static final String INTENT_EXTRA_CAN_DEL = "canDel";
	public static final String INTENT_EXTRA_PHOTOS = "photos";
	@Bind(R.id.viewPager) ViewPager mViewPager;
	private ArrayList<String> mPhotos;
	private ImageViewPagerAdapter mViewpagerAdapter;
	private boolean mDataChanged;
	private int mInitialPosition;
	/**
	 * Built once per activity and used by every page; the given drawable is passed as the loading
	 * image.
	 */
	private DisplayImageOptions mDisplayImageOptions = ImageLoaderHelper.getInstance().getDisplayOptions(R.drawable.common_loading_biger);
	private static final String INTENT_EXTRA_SHOW_TOPBAR = "showTopBar";
	private static final String INTENT_EXTRA_CLICK_FINISH = "clickFinish";
	private boolean mIsClickFinish;

	/**
	 * Defaults: the top bar is shown and tapping a photo does not close the screen.
	 */
	public static Intent getStartIntent(Context context, ArrayList<String> photos, int position, boolean canDel) {
		return getStartIntent(context, photos, position, canDel, true, false);
	}

	public static Intent getStartIntent(Context context, ArrayList<String> photos, int position, boolean canDel, boolean showTopBar, boolean clickFinish) {
		Intent intent = new Intent(context, PhotoViewPagerActivity.class);
		intent.putStringArrayListExtra(INTENT_EXTRA_PHOTOS, photos);
		intent.putExtra(INTENT_EXTRA_POSITION, position);
		intent.putExtra(INTENT_EXTRA_CAN_DEL, canDel);
		intent.putExtra(INTENT_EXTRA_SHOW_TOPBAR, showTopBar);
		intent.putExtra(INTENT_EXTRA_CLICK_FINISH, clickFinish);
		return intent;
	}

	@OnClick({R.id.top_left, R.id.top_right})
	public void setListener(View view) {
		switch (view.getId()) {
			case R.id.top_left:
				goBack();
				break;
			case R.id.top_right:
				// The delete dialog gets the index of the photo visible right now, and that index
				// is fixed until the user confirms.
				showDeleteDialog(mViewPager.getCurrentItem());
				break;
		}
	}

	@OnPageChange(value = R.id.viewPager, callback = OnPageChange.Callback.PAGE_SELECTED)
	public void setmViewPager(int position) {
		// Position is 0-based, so page 2 of 5 photos shows "3/5".
		mTopTitleTextView.setText(position + 1 + "/" + mPhotos.size());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photoviewpager);
		ButterKnife.bind(this);
		// initTopbar reads mPhotos.size() and mInitialPosition, so these extras must be loaded
		// before it runs.
		mPhotos = getIntent().getStringArrayListExtra(INTENT_EXTRA_PHOTOS);
		mInitialPosition = getIntent().getIntExtra(INTENT_EXTRA_POSITION, 0);
		mIsClickFinish = getIntent().getBooleanExtra(INTENT_EXTRA_CLICK_FINISH, false);
		initTopbar();
		initViewData();
	}

	@Override
	protected void initTopbar() {
		// When the top bar is hidden, none of the title or button setup runs, so the delete button
		// cannot be reached.
		if (!getIntent().getBooleanExtra(INTENT_EXTRA_SHOW_TOPBAR, true)) {
			mTopLayoutView.setVisibility(View.GONE);
		} else {
			mTopTitleTextView.setText(mInitialPosition + 1 + "/" + mPhotos.size());
			mTopLeftBtn.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.topbar_back_arrow), null, null, null);
			// The right button becomes the delete button only when the caller passed canDel as
			// true.
			if (getIntent().getBooleanExtra(INTENT_EXTRA_CAN_DEL, false)) {
				mTopRightBtn.setVisibility(View.VISIBLE);
				mTopRightBtn.setText(R.string.delete);
			}
		}

	}

	@Override
	public void onBackPressed() {
		goBack();
		super.onBackPressed();
	}

	private void initViewData() {
		// The adapter keeps a reference to this same list rather than a copy, so its getCount
		// follows removals made in showDeleteDialog.
		mViewpagerAdapter = new ImageViewPagerAdapter(this, mPhotos);
		mViewPager.setAdapter(mViewpagerAdapter);
		mViewPager.setCurrentItem(mInitialPosition);
	}

	/**
	 * Closes without calling setResult, so a tap never returns an edited list. It is attached only
	 * when clickFinish was set.
	 */
	private PhotoViewAttacher.OnViewTapListener mOnViewTapListener = new PhotoViewAttacher.OnViewTapListener() {
		@Override public void onViewTap(View view, float x, float y) {
			finish();
		}
	};

	class ImageViewPagerAdapter extends PagerAdapter {
		private Context mContext;
		private List<String> mPhotos;

		public ImageViewPagerAdapter(Context context, List<String> photos) {
			mContext = context;
			mPhotos = photos;
		}

		@Override
		public int getCount() {
			return mPhotos.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView iv = new ImageView(mContext);
			PhotoViewAttacher attacher = new PhotoViewAttacher(iv);
			// Double taps go to CustomOnDoubleTapListener, which also holds the attacher.
			attacher.setOnDoubleTapListener(new CustomOnDoubleTapListener(attacher, 0.7f));
			if (mIsClickFinish) {
				attacher.setOnViewTapListener(mOnViewTapListener);
			}
			// The tag is how mImageLoadingListener and destroyItem find this page's attacher
			// later.
			iv.setTag(attacher);
			String filePath = mPhotos.get(position);
			// A path that exists as a local file is loaded through a file URI. Anything else is
			// handed to addCDN as a remote address.
			if (FileUtils.isExist(filePath)) {
				ImageLoaderHelper.getInstance().displayImage(ImageLoaderHelper.getFileUri(filePath), iv, mDisplayImageOptions, mImageLoadingListener, null);
			} else {
				ImageLoaderHelper.getInstance().displayImage(ImageLoaderHelper.addCDN(PhotoViewPagerActivity.this, mPhotos.get(position), true), iv, mDisplayImageOptions, mImageLoadingListener, null);
			}
			container.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return iv;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The view leaves the container first, and then its attacher is cleaned up so it no
			// longer holds on to the ImageView.
			container.removeView((View) object);
			PhotoViewAttacher attacher = (PhotoViewAttacher) ((View) object).getTag();
			if (attacher != null) {
				attacher.cleanup();
			}
		}
	}

	private ImageLoadingListener mImageLoadingListener = new SimpleImageLoadingListener() {
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// The attacher was created before the bitmap arrived, so update is called to let it
			// work from the image that was actually loaded.
			PhotoViewAttacher attacher = (PhotoViewAttacher) view.getTag();
			if (attacher != null) {
				attacher.update();
			}
		}
	};

	private void goBack() {
		// The result is set only after at least one delete. Otherwise the caller gets the default
		// result with no data.
		if (mDataChanged) {
			Intent itent = new Intent();
			itent.putStringArrayListExtra(INTENT_EXTRA_PHOTOS, mPhotos);
			setResult(RESULT_OK, itent);
		}
		finish();
	}

	private void showDeleteDialog(final int position) {
		new AlertDialog.Builder(this).setTitle(R.string.photo_viewpager_delete_tips)
				.setMessage(R.string.photo_viewpager_delete).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override public void onClick(DialogInterface dialog, int which) {
						// Removing from mPhotos also removes from the list the current adapter
						// holds, since both point to the same object.
						mPhotos.remove(position);
						mDataChanged = true;
						// Deleting the last photo closes the screen and returns the empty list.
						if (mPhotos.size() == 0) {
							goBack();
						} else {
							// A new adapter is set so that every page is rebuilt from the
							// shortened list.
							mViewpagerAdapter = new ImageViewPagerAdapter(PhotoViewPagerActivity.this, mPhotos);
							mViewPager.setAdapter(mViewpagerAdapter);
							// The pager stays on the page before the deleted one. Deleting index 3
							// of 5 leaves 4 photos, selects index 2 and shows "3/4". Deleting
							// index 0 stays at index 0 and shows "1/4".
							if (position == 0) {
								mViewPager.setCurrentItem(0);
								mTopTitleTextView.setText("1/" + mPhotos.size());
							} else {
								mViewPager.setCurrentItem(position - 1);
								mTopTitleTextView.setText(position + "/" + mPhotos.size());
							}
						}
						dialog.dismiss();
					}
				}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					@Override public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create().show();
	}

}

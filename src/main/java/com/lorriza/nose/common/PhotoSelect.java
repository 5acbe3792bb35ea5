/*
 * Lets the user pick an image from the camera or the photo album through a dialog, and collects
 * the resulting file paths in a list. show builds the dialog once, and each choice starts an
 * activity for a result. The hosting Activity must forward its onActivityResult calls here so that
 * the path gets recorded. When both crop sizes are non-zero, a camera or album result is first
 * sent to CropImageActivity, and the path is recorded only when that third result returns. The
 * target file and the path list survive recreation through onSaveInstanceState and the Bundle
 * given to the constructor.
 */
package com.lorriza.nose.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.lorriza.nose.R;
import com.lorriza.nose.utils.LogUtil;
import com.lorriza.nose.utils.StringUtil;
import com.lorriza.nose.utils.ToastUtil;
import com.lorriza.nose.utils.photo.CropImageActivity;
import com.lorriza.nose.utils.photo.ImageUtil;

import java.io.File;
import java.util.ArrayList;

public class PhotoSelect {
	
	/**
	 * Request codes the host Activity passes back into onActivityResult; they must not clash with
	 * the host's own request codes.
	 */
	public static final int REQUEST_CODE_LAUNCHCAMERA = 31;
	public static final int REQUEST_CODE_LAUNCHALBUM = 32;
	public static final int REQUEST_CODE_PHOTOPICKED = 33;
	
	private Context mContext;
	
	/**
	 * Paths are appended one per handled result; setPhotoFiles replaces the whole list reference.
	 */
	private ArrayList<String> mPhotoFiles = new ArrayList<String>();
	private AlertDialog mSelectImageDialog;
	/**
	 * Target file for camera output and for the crop save path; a new one is created on each
	 * launch.
	 */
	private File photoAbsoluteFile;
	
	/** 是否裁剪图片 **/
	private boolean mIsCropPhoto;
	/**
	 * Crop output size in pixels, sent to the crop screen as outputX and outputY.
	 */
	private int mCropX;
	private int mCropY;
	
	public static final String SAVE_PHOTO_PATH = "photoPath";
	public static final String SAVE_PHOTO_LIST = "photoList";
	
	/**
	 * 增加了照片裁剪，请根据需要填写正确的裁剪尺寸；<br>
	 * 两个参数传0代表不需要裁剪；如果两个参数不为0，则默认发起裁剪
	 * @param crop_X  裁剪的X，单位px
	 * @param crop_Y  裁剪的Y，单位px
	 */
	public PhotoSelect(Context context, Bundle savedInstanceState, int crop_X, int crop_Y){
		this.mContext = context;
		
		// Both sizes must be non-zero to enable cropping, so (300, 0) leaves cropping off.
		if (crop_X != 0 && crop_Y != 0) {
			this.mIsCropPhoto = true;
			this.mCropX = crop_X;
			this.mCropY = crop_Y;
		} else {
			this.mIsCropPhoto = false;
		}
		
		savedInstanceState(savedInstanceState);
	}
	
	public PhotoSelect(Context context, Bundle savedInstanceState){
		this(context, savedInstanceState, 0, 0);
	}
	
	
	/**
	 * Restores only when the path key is present; the list is read together with it because both
	 * are saved together.
	 */
	private void savedInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null){
			if (savedInstanceState.containsKey(SAVE_PHOTO_PATH)){
				setPhotoAbsoluteFile(savedInstanceState.getString(SAVE_PHOTO_PATH));
				setPhotoFiles(savedInstanceState.getStringArrayList(SAVE_PHOTO_LIST));
			}
		}
	}
	
	public void onSaveInstanceState(Bundle outState){
		// Nothing is saved until a launch has set a target path, so a list without a path is not
		// kept.
		if (!TextUtils.isEmpty(getPhotoAbsolutePath())){
			outState.putString(SAVE_PHOTO_PATH, getPhotoAbsolutePath());
			outState.putStringArrayList(SAVE_PHOTO_LIST, getPhotoFiles());
		}
	}
	
	public void show(String title){
		// The dialog is built only once, so the title from the first call stays and later titles
		// are ignored.
		if (mSelectImageDialog == null){
			initSelectDialog(title);
		}
		mSelectImageDialog.show();
	}
	
	private void initSelectDialog(String title){
		AlertDialog.Builder iBuilder = new AlertDialog.Builder(mContext).setTitle(title)
				.setItems(new String[] {
						mContext.getString(R.string.photoselect_camera),
						mContext.getString(R.string.photoselect_album),
						mContext.getString(R.string.photoselect_cancel) }, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Indices follow the item array order; index 2 (cancel) does nothing
						// beyond the dialog closing.
						switch (which) {
						case 0:
							launchCamera();
							break;
						case 1:
							launchAlbum();
							break;
						case 2:
							break;
						}
					}
				});
		mSelectImageDialog = iBuilder.create();
	}
	
	
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		// With cropping on, camera and album results go to the crop screen, and a path is added
		// only after REQUEST_CODE_PHOTOPICKED.
		if( mIsCropPhoto ){
			switch (requestCode) {
			case REQUEST_CODE_LAUNCHCAMERA:
				// The camera wrote into photoAbsoluteFile through EXTRA_OUTPUT, so the crop reads
				// that same file.
				doCropPhotoByCropImage(Uri.fromFile(photoAbsoluteFile));
				break;
			case REQUEST_CODE_LAUNCHALBUM:
				/** uri直接由相册获取 **/
				doCropPhotoByCropImage(data.getData());
				break;
			case REQUEST_CODE_PHOTOPICKED:
				data.getStringExtra("save-path");
				// The crop screen was given this file as save-path, so this path is the one
				// recorded.
				mPhotoFiles.add(photoAbsoluteFile.getAbsolutePath()); 
				break;
			}
		}else{
			switch (requestCode) {
			case REQUEST_CODE_LAUNCHCAMERA:
				// The file exists only if the camera actually wrote it; otherwise a toast is shown
				// and nothing is added.
				if (photoAbsoluteFile != null && photoAbsoluteFile.exists()) {
					// Fixes the rotation in place before the path is recorded.
					checkPhotoDegree(photoAbsoluteFile.getAbsolutePath());
					mPhotoFiles.add(photoAbsoluteFile.getAbsolutePath());
				} else {
					ToastUtil.showToast(mContext, R.string.photoselect_image_noexist);
				}
				break;
			case REQUEST_CODE_LAUNCHALBUM:
				Uri uri = data.getData();
		        if(uri != null){
		        	// When StringUtil.findString finds no file-style match in the URI text, the
		        	// real path is looked up in the media store; otherwise the URI path is used
		        	// directly.
		        	String end = StringUtil.findString("file:.*\\.[jpg|png|jpeg|gif]", uri.toString(), true);
		        	if( TextUtils.isEmpty(end) ){
		        	    String[] proj = { MediaStore.Images.Media.DATA };  
                        // managedQuery needs mContext to be an Activity; the DATA column of the
                        // first row holds the file path.
                        Cursor cursor = ((Activity) mContext).managedQuery(uri, proj, null, null, null); 
                        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);  
                        cursor.moveToFirst();
                        mPhotoFiles.add(cursor.getString(column_index));
		            }else{
		            	mPhotoFiles.add(uri.getPath());
		            }
		        }				
				break;
			}
		}
	}

	private void launchCamera(){
		// Stored in the field so that the result handler and onSaveInstanceState know where the
		// camera writes.
		photoAbsoluteFile = new File(createImagePath());
		
		LogUtil.i("test", "isFileExist_" + photoAbsoluteFile.getAbsolutePath() + "_" + photoAbsoluteFile.exists());
		
		Intent iIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		Uri uri = Uri.fromFile(photoAbsoluteFile);
		// EXTRA_OUTPUT makes the camera write the full image to this file instead of returning a
		// thumbnail.
		iIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		try {
			((Activity) mContext).startActivityForResult(iIntent, REQUEST_CODE_LAUNCHCAMERA);
		} catch (ActivityNotFoundException e) {
			ToastUtil.showToast(mContext, R.string.photoselect_cameraNotFound);
		}
	}
	
	private void launchAlbum(){
		// The album flow also needs a target file, because a crop saves its output there.
		photoAbsoluteFile = new File(createImagePath());
		Intent iIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		iIntent.setType("image/*");
		try {
			((Activity) mContext).startActivityForResult(iIntent, REQUEST_CODE_LAUNCHALBUM);
		} catch (ActivityNotFoundException e) {
			ToastUtil.showToast(mContext, R.string.photoselect_albumNotFound);
		}
	}
	

	@SuppressWarnings("unused")
	public void doCropPhotoBySystem(Uri uri) {
		try {
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(uri, "image/*");
			intent.putExtra("crop", "true");
			intent.putExtra("outputX", mCropX);
			intent.putExtra("outputY", mCropY);
			intent.putExtra("return-data", true); // 将数据保存在Bitmap中返回
			((Activity) mContext).startActivityForResult(intent, REQUEST_CODE_PHOTOPICKED);
		} catch (Exception e) {
			ToastUtil.showToast(mContext, R.string.photoselect_crop_error);
		}
	}
	
	
	/** 裁剪图片 **/
	public void doCropPhotoByCropImage(Uri uri) {
		try {
			// Crops to a fixed 1:1 aspect at mCropX by mCropY. The source URI is turned into a
			// file path for image-path. Any exception here shows a toast instead of propagating.
			Intent intent = new Intent(mContext, CropImageActivity.class);  
		    intent.putExtra("save-path", photoAbsoluteFile.getAbsolutePath());  
		    intent.putExtra("scale", true);  
		    intent.putExtra("aspectX", 1);  
		    intent.putExtra("aspectY", 1);  
		    intent.putExtra("outputX", mCropX);  
		    intent.putExtra("outputY", mCropY);  
		    intent.putExtra("return-data", false);  
		    intent.putExtra("image-path", StringUtil.uriToFilePath(uri) );  
		    ((Activity) mContext).startActivityForResult(intent, REQUEST_CODE_PHOTOPICKED);  
		} catch (Exception e) {
			ToastUtil.showToast(mContext, R.string.photoselect_crop_error);
		}
	}
	
	
	/** 原图有旋转角度则进行图片纠正；这个方法可能会进行多次图片操作，耗时，占内存 **/
	private void checkPhotoDegree(final String filePath){
		// Only a positive degree triggers work. The image is decoded bounded by half the screen
		// (for example 540x960 on a 1080x1920 screen), rotated, and written back over the same
		// file.
		int degree = ImageUtil.readPictureDegree(filePath);
		if (degree > 0) {
			DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
			Bitmap bitmap = ImageUtil.getBitmap(filePath, metrics.widthPixels / 2, metrics.heightPixels / 2);
			bitmap = ImageUtil.rotateImageView(degree, bitmap);
			ImageUtil.bitmap2File(bitmap, filePath);
			bitmap.recycle();
		}
	}
	
	
	
	private String createImagePath() {
		// The name is the current time in whole seconds plus ".jpg", so two calls within the same
		// second give the same path.
		String name = System.currentTimeMillis()/1000 + ".jpg";
		return MyApplication.CACHE_PHOTO_PATH + name;
	}
	
	
	/**
	 * 如果有挂载sd卡返回true，否则false
	 */
	public static boolean isHasSdcard() {
		String status = Environment.getExternalStorageState();
		// True only when the state equals MEDIA_MOUNTED; a read-only mount returns false.
		return status.equals(Environment.MEDIA_MOUNTED);
	}
	
	
	public void setPhotoFiles(ArrayList<String> photoFiles) {
		// Stores the given reference, so the caller and this object share one list.
		this.mPhotoFiles = photoFiles;
	}

	public ArrayList<String> getPhotoFiles() {
		// Returns the live list, so callers see later additions.
		return mPhotoFiles;
	}

	public void clearPhotoFiles(){
		mPhotoFiles.clear();
	}

	public void setPhotoAbsoluteFile(String imagePath) {
		// Used by restore; only wraps the path and does not create the file.
		this.photoAbsoluteFile = new File(imagePath);
	}

	public String getPhotoAbsolutePath() {
		return photoAbsoluteFile == null ? null : photoAbsoluteFile.getAbsolutePath();
	}
	
}

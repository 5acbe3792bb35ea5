/*
 * Uploads image files with Qiniu's IO.putFile and compresses files larger than 2 MiB first. A
 * single small file is uploaded at once on the caller's thread. A large single file, or any list,
 * goes through CompressImageTask: it re-encodes oversized files as JPEG in the background, then
 * starts the uploads on the main thread in onPostExecute. Every file in a list is uploaded with
 * the same key and callback.
 */
package com.lorriza.nose.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.qiniu.auth.JSONObjectRet;
import com.qiniu.io.IO;
import com.qiniu.io.PutExtra;
import com.qiniu.utils.QiniuException;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class UploadPhotoHelper {
	/** 最大文件大小为2M **/
	private final double MAX_SIZE = 2 * 1024 * 1024;
	
	/** 上传单文件 **/
	public void uploadphoto(String uptoken, String keyStr, File file, PutExtra mPutExtra, JSONObjectRet ret){
		// A missing file is reported through the callback, using an empty name when the file is
		// null.
		if( file == null || !file.exists() ){
			ret.onFailure(QiniuException.fileNotFound((null == file) ? "" : file.getName()));
			return ;
		}
		
		if( file.length() > MAX_SIZE ){
			List<File> files = new ArrayList<File>(1);
			files.add(file);
			new CompressImageTask(uptoken, keyStr, files, mPutExtra, ret).execute();
		}else{
			IO.putFile(uptoken, keyStr, file, mPutExtra, ret);			
		}
	}
	
	/** 上传多文件 **/
	public void uploadphotos(String uptoken, String keyStr, List<File> files, PutExtra mPutExtra, JSONObjectRet ret){
		// An empty or null list fails through the callback before any task starts.
		if( files == null || files.size() == 0 ){
			ret.onFailure(QiniuException.fileNotFound("无文件"));
			return ;
		}
		
		new CompressImageTask(uptoken, keyStr, files, mPutExtra, ret).execute();
	}
	
	
	
	/**
	 * Files come from the constructor; the varargs given to execute are not read.
	 */
	public class CompressImageTask extends AsyncTask<File, Void, Void>{
		private String uptoken;
		private String key;
		private List<File> files;
		private PutExtra extra;
		private JSONObjectRet callback;
		
		public CompressImageTask(String uptoken, String key, List<File> files,
				PutExtra extra, JSONObjectRet callback) {
			super();
			this.uptoken = uptoken;
			this.key = key;
			this.files = files;
			this.extra = extra;
			this.callback = callback;
		}

		@Override
		protected Void doInBackground(File... params) {
			for(File file : files){
				// Files at or below the limit are uploaded as they are.
				if( file.length() > MAX_SIZE ){
					compressImage(file);
				}
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			for(File file : files){
				// Starts one upload per file, so the shared callback fires once for each file.
				IO.putFile(uptoken, key, file, extra, callback);
			}
		}
		
	}

	/** 压缩，质量按文件超出最大大小的比例计算 **/
	private void compressImage(File file){
		// Quality is the limit divided by the size, times 100. A 4194304-byte file gives 0.5, so
		// quality is 50. This sets JPEG quality and does not guarantee the result fits under the
		// limit.
		double scale = MAX_SIZE / file.length();
		scale = scale * 100;
		int quality = (int) scale;
        
		try {
		    Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
		    // A file that does not decode is left as it is and uploaded unchanged.
		    if (bitmap == null) {
		        return;
		    }
			// Overwrites the original file in place; try-with-resources closes the stream even
			// when compress fails.
			try (BufferedOutputStream bos = new BufferedOutputStream( new FileOutputStream(file) )) {
				bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
				bos.flush();
			}
			bitmap.recycle();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (OutOfMemoryError err) {
			err.printStackTrace();
		}
    }

	
}

/*
 * Runs upgrade work on a background thread, choosing the branch from the int ACTION extra of each
 * intent. ACTION_PERFORM_UPGRADE downloads an APK from the url extra, holding a wake lock while it
 * runs. Results go to the ResultClient passed in the receiver extra: RESULT_PROGRESS once a
 * second, then RESULT_FILE_DOWNLOADED with the saved path or RESULT_ERROR with an ERRORCODE. Every
 * branch ends in stop, which cancels the progress timer and stops the service.
 */
package com.lorriza.nose.upgrade;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import com.lorriza.nose.common.MyApplication;
import com.lorriza.nose.utils.FileUtils;
import com.lorriza.nose.utils.LogUtil;
import com.lorriza.nose.utils.NetworkUtil;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;

public class DownloadService extends IntentService {

	/**
	 * Error codes, sent under the ERRORCODE key along with RESULT_ERROR.
	 */
	public static final int ERROR_CHECK_VERSION = 1;
	public static final int ERROR_UPGRADE = 2;
	public static final int ERROR_NO_NETWORK = 3;
	public static final int ACTION_CHECK_VERSION = 1;
	public static final int ACTION_STOP = 2;
	public static final int ACTION_PERFORM_UPGRADE = 3;
	public static final int[] ACTIONS = { ACTION_CHECK_VERSION, ACTION_STOP, ACTION_PERFORM_UPGRADE };

	/**
	 * Result codes, passed as the resultCode argument of ResultClient.send.
	 */
	public static final int RESULT_VERSION_FOUND = 1;
	public static final int RESULT_ERROR = 2;
	public static final int RESULT_FILE_DOWNLOADED = 3;
	public static final int RESULT_PROGRESS = 4;

	public static final String RECEIVER = "receiver";
	public static final String ACTION = "action";
	public static final String ERRORCODE = "error";
	public static final String TOTAL = "total";
	public static final String READ = "read";
	public static final String KEY_APK_PATH = "apkPath";
	public static final String UPGRADE_URL = "url";

	/**
	 * The download loop and stop both use this timer, and each of them cancels it and sets it to
	 * null.
	 */
	private Timer mTimer = new Timer();
	/**
	 * Volatile because the download thread writes it and the timer thread reads it for progress
	 * reports.
	 */
	private volatile int mHasRead = 0;
	private ResultClient mClient;

	public DownloadService() {
		super("DownloadService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// An intent without this extra gives 0, which falls into the default branch and stops the
		// service.
		int action = intent.getIntExtra(ACTION, 0);
		switch (action) {
			case ACTION_STOP:
				stop();
				break;
			case ACTION_PERFORM_UPGRADE:
				// 下载安装包
				mClient = intent.getParcelableExtra(RECEIVER);
				// One bundle collects the path and total during the download and then becomes the
				// final success or error message.
				Bundle bundle = new Bundle();
				try {
					// The wake lock is released in the finally block, whether the download
					// succeeds, returns false or throws.
					NetworkUtil.getInstance(this).acquireWakeLock(false);
					// False covers both a non-200 status and a byte count that does not match the
					// declared length.
					if (downloadFile(intent.getStringExtra(UPGRADE_URL), bundle) == true) {
						send(RESULT_FILE_DOWNLOADED, bundle);
					} else {
						bundle.putInt(ERRORCODE, ERROR_UPGRADE);
						send(RESULT_ERROR, bundle);
					}
				}catch (IOException e) {
					bundle.putInt(ERRORCODE, ERROR_UPGRADE);
					send(RESULT_ERROR, bundle);
					LogUtil.e("test",""+e.getMessage());
				}finally {
					NetworkUtil.getInstance(this).releaseWakeLock();
					stop();
				}
				break;
			default:
				LogUtil.e("test","Unsupported action");
				stop();
				break;
		}
	}

	/**
	 * Also called after a download, so the service stops itself once one upgrade attempt is over.
	 */
	private void stop() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		stopSelf();
	}

	private void send(int resultCode, Bundle bundle) {
		// Without a receiver extra, every result and progress report is dropped.
		if (mClient != null) {
			mClient.send(resultCode, bundle);
		}
	}

	private boolean downloadFile(String url, final Bundle bundle) throws IOException {
		HttpClient client = new DefaultHttpClient();
		HttpParams params = client.getParams();// 设置网络超时参数
		// Values are in milliseconds: 20 s to wait for data and 10 s to connect.
		params.setParameter(CoreConnectionPNames.SO_TIMEOUT, 20000);
		params.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);

		HttpGet get = new HttpGet(url);

		// The handler's Boolean becomes the return value of execute. IOExceptions from connecting
		// or reading reach onHandleIntent's catch block.
		return client.execute(get, new ResponseHandler<Boolean>() {

			@Override
			public Boolean handleResponse(HttpResponse httpResponse) throws IOException {
				if (httpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
					return false;
				}
				InputStream is = null;
				BufferedOutputStream bos = null;
				// The declared length is sent as TOTAL and compared with the bytes read at the
				// end.
				long total = httpResponse.getEntity().getContentLength();
				try {
					is = httpResponse.getEntity().getContent();
					String outFile = null;

					// The APK goes to MyApplication.APK_PATH when external storage is mounted.
					// Otherwise it is written under the app's private files directory, with a
					// matching path recorded.
					if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
						// 存储卡
						outFile = MyApplication.APK_PATH + MyApplication.APK_NAME;
						FileUtils.makeDirs(MyApplication.APK_PATH);
						bos = new BufferedOutputStream(new FileOutputStream(outFile));
					} else {
						outFile = getFilesDir() + "/" + MyApplication.APK_NAME;
						bos = new BufferedOutputStream(openFileOutput(MyApplication.APK_NAME, MODE_PRIVATE));
					}

					// The path is stored before any bytes are read, so progress copies carry it as
					// well as the final message.
					bundle.putString(KEY_APK_PATH, outFile);

					byte[] bytes = new byte[8 * 1024];
					int length;
					bundle.putInt(TOTAL, (int) total);
					// report progress once a second while downloading
					mTimer.schedule(new TimerTask() {
						@Override
						public void run() {
							// a copy each time, so the worker's bundle is never written from here
							Bundle progress = new Bundle(bundle);
							progress.putInt(READ, mHasRead);
							send(RESULT_PROGRESS, progress);
						}
					}, 0, 1000);
					// Thread.interrupted also clears the interrupt flag. The loop ends on
					// interrupt or at end of stream, and an interrupted download then fails the
					// length check.
					while (!Thread.interrupted() && (length = is.read(bytes)) != -1) {
						bos.write(bytes, 0, length);
						mHasRead += length;
					}
					// For example, a total of 4194304 is a success only if exactly 4194304 bytes
					// were written.
					return mHasRead == total;
				} finally {
					if (is != null) {
						is.close();
					}
					if (bos != null) {
						bos.close();
					}
					// Cancelling here stops further progress reports before onHandleIntent sends
					// the final result.
					if (mTimer != null) {
						mTimer.cancel();
						mTimer = null;
					}
				}
			}
		});
	}
}

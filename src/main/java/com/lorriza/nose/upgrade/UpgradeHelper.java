/*
 * Runs the upgrade flow from one Activity. checkUpgrade starts BaseInfoTask, and only its success
 * handler can open the dialog, after comparing versions. download keeps the ProgressDialog in a
 * field because the ResultClient callbacks update and dismiss it later. A failed check or an empty
 * answer shows nothing, since onFailure does nothing and a null Upgrade is skipped.
 */
package com.lorriza.nose.upgrade;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import com.lorriza.nose.BuildConfig;
import com.lorriza.nose.R;
import com.lorriza.nose.bean.FailureBean;
import com.lorriza.nose.bean.Upgrade;
import com.lorriza.nose.http.AsyncTaskListener;
import com.lorriza.nose.task.BaseInfoTask;
import com.lorriza.nose.utils.ToastUtil;
import com.lorriza.nose.view.CustomDialog;

import java.io.File;

/**
 * Asks the server for the newest version and, when it is newer than this build, offers it. Yes
 * downloads the apk through DownloadService with a progress dialog, then opens it for install.
 * Declining a forced upgrade calls onForceClose so the screen can close.
 */
public class UpgradeHelper {

    private Activity mActivity;
    private OnApkUpgradeChecked mOnApkUpgradeChecked;
    private ProgressDialog mProgressDialog;

    public UpgradeHelper(Activity activity, OnApkUpgradeChecked onApkUpgradeChecked) {
        mActivity = activity;
        mOnApkUpgradeChecked = onApkUpgradeChecked;
    }

    public void checkUpgrade() {
        new BaseInfoTask().getUpgrade(mActivity, new AsyncTaskListener<Upgrade>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Upgrade upgrade) {
                // Strictly greater, so an equal code means this build is current. For example,
                // server 12 against build 11 shows the dialog, while server 11 against build 11
                // does not.
                if (upgrade != null && upgrade.getVersionCode() > BuildConfig.VERSION_CODE) {
                    showUpgradeDialog(upgrade);
                }
            }

            @Override
            public void onFailure(FailureBean bean) {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    private void showUpgradeDialog(final Upgrade upgrade) {
        // For a forced upgrade, the dialog cannot be cancelled and its Cancel button calls
        // onForceClose. Otherwise the dialog is cancelable and Cancel is passed a null listener.
        new CustomDialog(mActivity)
                .setTitle(String.format(mActivity.getString(R.string.upgrade_title), upgrade.getVersionName()))
                .setMessage(upgrade.getDescription())
                .setCancelable(!upgrade.isForce())
                .setNegativeButton(R.string.cancel, !upgrade.isForce() ? null : new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mOnApkUpgradeChecked.onForceClose();
                    }
                })
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download(upgrade);
                    }
                })
                .show();
    }

    private void download(final Upgrade upgrade) {
        // Created and shown before the service starts, so the first progress result already has a
        // dialog to update.
        mProgressDialog = new ProgressDialog(mActivity);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setMessage(mActivity.getString(R.string.upgrade_downloading));
        mProgressDialog.show();

        Intent intent = new Intent(mActivity, DownloadService.class);
        intent.putExtra(DownloadService.ACTION, DownloadService.ACTION_PERFORM_UPGRADE);
        intent.putExtra(DownloadService.UPGRADE_URL, upgrade.getUrl());
        // The int array lists the three result codes that the switch below handles. The Handler is
        // created on the thread that calls download.
        intent.putExtra(DownloadService.RECEIVER, new ResultClient(new Handler(),
                new int[]{DownloadService.RESULT_PROGRESS, DownloadService.RESULT_FILE_DOWNLOADED, DownloadService.RESULT_ERROR}) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                switch (resultCode) {
                    case DownloadService.RESULT_PROGRESS:
                        // The maximum is set again on every progress result, so the bar follows
                        // the total the service reports. For example, TOTAL 2000000 with READ
                        // 500000 shows a quarter.
                        mProgressDialog.setMax(resultData.getInt(DownloadService.TOTAL));
                        mProgressDialog.setProgress(resultData.getInt(DownloadService.READ));
                        break;
                    case DownloadService.RESULT_FILE_DOWNLOADED:
                        mProgressDialog.dismiss();
                        // The dialog is dismissed first, and then the file path sent by the
                        // service is opened for install.
                        install(resultData.getString(DownloadService.KEY_APK_PATH));
                        break;
                    case DownloadService.RESULT_ERROR:
                        mProgressDialog.dismiss();
                        ToastUtil.showToast(mActivity, R.string.upgrade_error);
                        break;
                }
            }
        });
        mActivity.startService(intent);
    }

    private void install(String apkPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // A file Uri together with the apk MIME type lets the system's package installer take the
        // intent.
        intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
        mActivity.startActivity(intent);
    }

    /**
     * Implemented by the screen. It is called only when the user declines a forced upgrade.
     */
    public interface OnApkUpgradeChecked {
        void onForceClose();
    }
}

/*
 * Edits a case's diagnosis record, which is free text plus a list of photos, and saves it to the
 * server. mPhotoFiles mixes entries of two kinds: paths of files that exist on the device, which
 * still need uploading, and any other strings, which are kept as keys of already-uploaded photos.
 * On save, the local files are uploaded first, each returned key is collected in mNewUploadPhotos,
 * and once every upload has reported back createOrUpdateDiagnoseRecord sends the text together
 * with getUploadPhoto's merged key list. The photo list is shared with the grid adapter, so it is
 * only changed in place and then the adapter is notified.
 */
package com.lorriza.nose.ui.customercase;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.google.gson.JsonElement;
import com.qiniu.auth.JSONObjectRet;
import com.qiniu.io.IO;
import com.qiniu.io.PutExtra;
import com.qiniu.utils.QiniuException;
import com.umeng.analytics.MobclickAgent;
import com.lorriza.nose.R;
import com.lorriza.nose.bean.Case;
import com.lorriza.nose.bean.FailureBean;
import com.lorriza.nose.common.AppConstants;
import com.lorriza.nose.common.PhotoSelect;
import com.lorriza.nose.common.SharedPreferencesManager;
import com.lorriza.nose.common.UploadPhotoHelper;
import com.lorriza.nose.common.UserManager;
import com.lorriza.nose.http.AsyncTaskListener;
import com.lorriza.nose.task.CaseTask;
import com.lorriza.nose.ui.BaseCommonTopBarActivity;
import com.lorriza.nose.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class DiagnoseRecordActivity extends BaseCommonTopBarActivity {
    @Bind(R.id.diagnose)
    EditText mDiagnoseEditText;

    @Bind(R.id.photo_gridview)
    GridView mPhotoGridView;

    /**
     * Built in onCreate from the saved state and given that state back in onSaveInstanceState, so
     * a pending camera or gallery pick outlives the activity being recreated.
     */
    PhotoSelect mPhotoSelect;

    private ProgressDialog mProgressDialog;

    private DiagnoseRecordGridViewAdapter mPhotoGridViewAdapter;
    /**
     * The adapter holds this same list object, so code here must mutate it with clear, add and
     * addAll; assigning a new list would leave the grid showing the old one.
     */
    private ArrayList<String> mPhotoFiles = new ArrayList<>();
    /**
     * Refilled during each save; it holds only the keys returned by the uploads of that save.
     */
    private ArrayList<String> mNewUploadPhotos = new ArrayList<>();

    private Case mCase;
    /**
     * Counts finished upload callbacks, successful or failed, and is compared with the number of
     * files to detect the last one.
     */
    private volatile int mUploadedPhotoImage ;
    private volatile boolean mHaveUploadedPhoto =false;

    /**
     * The case may be null, which opens an empty record; createOrUpdateDiagnoseRecord then passes
     * null id, doctor name and record name.
     */
    public static Intent getStartIntent(Context context, Case caseBean) {
        Intent intent = new Intent(context, DiagnoseRecordActivity.class);
        intent.putExtra(AppConstants.INTENT_EXTRA_CASE, caseBean);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.diagnose_record);
        ButterKnife.bind(this);
        // Created before anything else reads it, with the same bundle the activity was restored
        // from.
        mPhotoSelect = new PhotoSelect(this, savedInstanceState);

        mCase = (Case) getIntent().getSerializableExtra(AppConstants.INTENT_EXTRA_CASE);

        initTopbar();
        initViewData();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
    
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mPhotoSelect.onSaveInstanceState(outState);
    }

    @Override
    protected void initTopbar() {
        mTopTitleTextView.setText(R.string.diagnose_record_title);
        mTopLeftBtn.setCompoundDrawablesWithIntrinsicBounds(getResources()
                .getDrawable(R.drawable.topbar_back_arrow), null, null, null);
        mTopRightBtn.setText(R.string.save);
    }
    
    private void initViewData() {
        // When a case is given, getImgs must not be null, because Arrays.asList throws on a null
        // array.
        if (mCase != null){
            mDiagnoseEditText.setText(mCase.getReportSelf());
            mPhotoFiles.addAll(new ArrayList<String>(Arrays.asList(mCase.getImgs())));
        }
        // The adapter gets mPhotoFiles itself, not a copy, so later edits show up after
        // notifyDataSetChanged.
        mPhotoGridViewAdapter = new DiagnoseRecordGridViewAdapter(this, mPhotoFiles);
        mPhotoGridView.setAdapter(mPhotoGridViewAdapter);
    }

    @OnClick({R.id.top_left, R.id.top_right})
    public void setListener(View v) {
        switch (v.getId()) {
            case R.id.top_left:
                finish();
                break;
            case R.id.top_right:
                // Saving is refused only when the text is blank after trimming and there are no
                // photos; a record with photos and no text is accepted.
                if (TextUtils.isEmpty(mDiagnoseEditText.getText().toString().trim()) && mPhotoFiles.size() == 0) {
                    ToastUtil.showToast(DiagnoseRecordActivity.this, R.string.diagnose_record_null_tips);
                } else {
                    mNewUploadPhotos.clear();
                    // Only paths that exist on the device are uploaded; other entries are treated
                    // as keys of photos already on the server.
                    List<File> needUploadfiles = new ArrayList<>();
                    for (String filePath : mPhotoFiles){
                        File file = new File(filePath);
                        if (file.exists()){
                            needUploadfiles.add(file);
                        }
                    }
                    // With nothing local to upload, the record is saved at once from the existing
                    // keys.
                    if (needUploadfiles.size() > 0){
                        uploadPhotos(needUploadfiles);
                    }else{
                        createOrUpdateDiagnoseRecord();
                    }
                }
                break;
        }
    }

    @OnItemClick(R.id.photo_gridview)
    public void SetItemClick(int position) {
        //如果小于数组长度，说明是显示的图片gridview。跳转到显示大图界面。
        if (position < mPhotoFiles.size()) {
            startActivityForResult(PhotoViewPagerActivity.getStartIntent(this, mPhotoFiles, position, true), AppConstants.REQUEST_CODE_PHOTO_VIEWPAGER);
        } else {
            mPhotoSelect.show(getString(R.string.diagnose_record_select_photo));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // The photo viewer returns the whole list, which may be shorter after a removal, so
            // the current list is replaced in place.
            if (requestCode == AppConstants.REQUEST_CODE_PHOTO_VIEWPAGER){
                mPhotoFiles.clear();
                mPhotoFiles.addAll(data.getStringArrayListExtra("photos"));
                mPhotoGridViewAdapter.notifyDataSetChanged();
            }else{
                mPhotoSelect.onActivityResult(requestCode, resultCode, data);
                if (mPhotoSelect.getPhotoFiles().size() != 0) {
                    // Only the first picked file is taken, and the picker's list is then cleared
                    // so the same file is not added again on the next result.
                    mPhotoFiles.add(mPhotoSelect.getPhotoFiles().get(0));
                    mPhotoSelect.clearPhotoFiles();
                    mPhotoGridViewAdapter.notifyDataSetChanged();
                }
            }
        }
    }
    
    private void uploadPhotos(final List<File> filePaths) {
        showWaitingProgressDialog();
        // Counter and success flag are reset for this batch, and the save button stays disabled
        // until the batch ends.
        mUploadedPhotoImage = 0;
        mHaveUploadedPhoto = false;
        mTopRightBtn.setEnabled(false);
        new UploadPhotoHelper().uploadphotos(SharedPreferencesManager
                .getInstance(this).getCdn().getToken(), IO.UNDEFINED_KEY, filePaths, new PutExtra(), new JSONObjectRet() {
            @Override
            public void onProcess(long current, long total) {}
            
            @Override
            public void onSuccess(JSONObject obj) {
                mUploadedPhotoImage++;
                mHaveUploadedPhoto = true;
                // The key the upload service returns is what the record will store for this photo.
                mNewUploadPhotos.add(obj.optString("key"));
                // Example: with three files, the third callback to arrive, whether success or
                // failure, brings the counter to 3 and ends the batch.
                if (mUploadedPhotoImage == filePaths.size()){          
                    createOrUpdateDiagnoseRecord();
                }
            }
            
            @Override
            public void onFailure(QiniuException ex) {
                // Failures are counted too; otherwise a single failure would stop the batch from
                // ever reaching its end.
                mUploadedPhotoImage++;
                ToastUtil.showToast(DiagnoseRecordActivity.this, ex.getMessage());
                if (mUploadedPhotoImage == filePaths.size()){
                    mTopRightBtn.setEnabled(true);
                    // If at least one file went up, the record is still saved with the keys that
                    // succeeded; for example, two successes and one failure save two new keys. If
                    // every upload failed, only the dialog is closed.
                    if (mHaveUploadedPhoto){
                        createOrUpdateDiagnoseRecord();
                    }else{
                        dismissWaitingProgressDialog();
                    }
                }
            }
        });
    }

    private void createOrUpdateDiagnoseRecord() {
        showWaitingProgressDialog();
        // The progress dialog is shown only if none is showing, so coming here from uploadPhotos
        // reuses the one already on screen; onFinish closes it in both outcomes.
        CaseTask.createOrUpdateDiagnoseRecord(this, UserManager.getInstance().getCurrentUser().getSid()
                , UserManager.getInstance().getCurrentUser().getCustomerId(),mCase == null ? null : mCase.getId()
                , mCase == null ? null : mCase.getDoctorName(),mDiagnoseEditText.getText().toString().trim()
                , mCase == null?null:mCase.getRecordName() , getUploadPhoto(), new AsyncTaskListener<JsonElement>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(JsonElement bean) {
                // RESULT_OK tells the calling screen, NewCaseActivity for one, that the record was
                // saved.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(FailureBean bean) {
                ToastUtil.showToast(DiagnoseRecordActivity.this, bean.getMsg(), Toast.LENGTH_LONG);
                // the uploads may have disabled save; it is offered again
                mTopRightBtn.setEnabled(true);
            }

            @Override
            public void onFinish() {
                dismissWaitingProgressDialog();
            }
        });
    }

    /**
     * Builds the key list sent to the server: first every entry that is not an existing local
     * file, then the keys from this save's uploads. Example: with a stored key and a local file
     * that uploaded as a new key, the result holds the stored key followed by the new one.
     */
    private ArrayList<String> getUploadPhoto() {
        ArrayList<String> photos = new ArrayList<>();
        for (String filePath : mPhotoFiles){
            File file = new File(filePath);
            // Local files are left out here because their uploaded keys come from mNewUploadPhotos
            // instead.
            if (!file.exists()){
                photos.add(filePath);
            }
        }
        for(String key : mNewUploadPhotos){
            photos.add(key);
        }
        return photos;
    }
    
    private void showWaitingProgressDialog() {
        // A dialog is created only when none exists, so back-to-back calls share one dialog.
        if(mProgressDialog == null){
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage(getString(R.string.userinfo_edit_waiting));
            mProgressDialog.show();
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
    }
    
    private void dismissWaitingProgressDialog() {
        if(mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        // Cleared, also after the user cancelled it, so the next call builds a new dialog.
        mProgressDialog = null;
    }
}

package com.lorriza.nose.utils.photo;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.lorriza.nose.R;
import com.lorriza.nose.utils.ToastUtil;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crops the picture at "image-path" to its centre at the aspect "aspectX":"aspectY", scales it to
 * "outputX" x "outputY" and shows the result. OK writes it as JPEG to "save-path" and returns
 * RESULT_OK with that path; cancel returns RESULT_CANCELED and writes nothing.
 */
public class CropImageActivity extends Activity implements View.OnClickListener {

    private Bitmap mCroppedBitmap;
    private String mSavePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crop_image);
        mSavePath = getIntent().getStringExtra("save-path");
        mCroppedBitmap = cropImage(filePath(getIntent().getStringExtra("image-path")),
                getIntent().getIntExtra("aspectX", 1), getIntent().getIntExtra("aspectY", 1),
                getIntent().getIntExtra("outputX", 0), getIntent().getIntExtra("outputY", 0));
        if (mCroppedBitmap == null) {
            ToastUtil.showToast(this, R.string.photoselect_crop_error);
            finish();
            return;
        }
        ((ImageView) findViewById(R.id.crop_image)).setImageBitmap(mCroppedBitmap);
        findViewById(R.id.crop_ok).setOnClickListener(this);
        findViewById(R.id.crop_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.crop_ok) {
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(mSavePath);
                mCroppedBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                // PhotoSelect reads "save-path" from the result.
                setResult(RESULT_OK, new Intent().putExtra("save-path", mSavePath));
            } catch (IOException e) {
                ToastUtil.showToast(this, R.string.photoselect_crop_error);
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        // the picture is already written
                    }
                }
            }
        }
        finish();
    }

    /**
     * An album pick comes as a content uri: its file is the media store's DATA column, as
     * PhotoSelect looks it up.
     */
    private String filePath(String imagePath) {
        if (imagePath == null || !imagePath.startsWith("content:")) {
            return imagePath;
        }
        Cursor cursor = getContentResolver().query(Uri.parse(imagePath),
                new String[] {MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        String path = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        return path;
    }

    /**
     * Returns the centre of the picture cut to aspectX:aspectY, scaled to outputX x outputY when
     * both are given, or null when the file cannot be decoded.
     */
    private static Bitmap cropImage(String imagePath, int aspectX, int aspectY, int outputX, int outputY) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        // Decodes at a power-of-two fraction whose shorter side stays at least 512 pixels and
        // at least the output size.
        int minSide = Math.max(Math.max(outputX, outputY), 512);
        options.inSampleSize = 1;
        while (Math.min(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= minSide) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = width * aspectY / aspectX;
        if (height > bitmap.getHeight()) {
            height = bitmap.getHeight();
            width = height * aspectX / aspectY;
        }
        Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2, width, height);
        if (outputX > 0 && outputY > 0) {
            cropped = Bitmap.createScaledBitmap(cropped, outputX, outputY, true);
        }
        return cropped;
    }
}

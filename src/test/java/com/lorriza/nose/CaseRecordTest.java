/*
 * Tests the record menu reached from a case row: editing that case's self check, also under a
 * German default locale, and writing its diagnose record with photos taken, picked, viewed,
 * deleted and uploaded. record() opens the menu and one of its entries and keeps the menu in a
 * static field, which done() then uses to pass RESULT_OK back through the menu to the list, so
 * each done call must follow the record call for the same screen. Photos are written as small JPEG
 * files with an EXIF orientation, handed to the record screen as camera or album results, and
 * checked on the CDN by byte length.
 */
package com.lorriza.nose;

import static com.lorriza.nose.CaseListTest.confirm;
import static com.lorriza.nose.CaseListTest.row;
import static com.lorriza.nose.CaseListTest.rows;
import static com.lorriza.nose.CaseListTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lorriza.nose.bean.Case;
import com.lorriza.nose.common.SharedPreferencesManager;
import com.lorriza.nose.ui.customercase.CaseListActivity;
import com.lorriza.nose.ui.customercase.DiagnoseRecordActivity;
import com.lorriza.nose.ui.customercase.NewCaseActivity;
import com.lorriza.nose.ui.customercase.PhotoViewPagerActivity;
import com.lorriza.nose.ui.customercase.SelfCheckActivity;
import com.lorriza.nose.view.photoview.PhotoViewAttacher;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Locale;

public class CaseRecordTest extends AppTestBase {

    /**
     * Signs up and files one self check at level 5.0, so the list has exactly one case to open.
     */
    static CaseListActivity listWithOneCase(String phone) {
        SelfCheckActivity check = startAndSignUp(phone, "周一");
        click(check, R.id.avatar);
        ((SeekBar) check.findViewById(R.id.selfcheck_seekbar)).setProgress(50);
        confirm(check);
        CaseListActivity list = next(check, CaseListActivity.class);
        waitFor(() -> rows(list) == 1);
        return list;
    }

    /** The case's record button, then one of the menu's two entries. */
    static NewCaseActivity menu;

    static <T extends Activity> T record(CaseListActivity list, int entry, Class<T> type) {
        // The record button on the first row opens the menu screen.
        assertTrue(row(list, 0).findViewById(R.id.treatment_record_image).performClick());
        menu = next(list, NewCaseActivity.class);
        click(menu, entry);
        return next(menu, type);
    }

    /** Hands a screen's RESULT_OK back up through the menu to the list. */
    static void done(CaseListActivity list, Activity screen) {
        // The screen finishes only after its save is answered.
        waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The menu finishes itself on the edit screen's RESULT_OK, and the menu's own result code
        // is what the list then receives.
        shadowOf(menu).receiveResult(screen.getIntent(), Activity.RESULT_OK, null);
        assertTrue(menu.isFinishing());
        shadowOf(list).receiveResult(menu.getIntent(), shadowOf(menu).getResultCode(), null);
    }

    static File jpeg(File file, int orientation) throws IOException {
        // The camera's target folder may not exist yet.
        file.getParentFile().mkdirs();
        // A 40×20 bitmap is wider than high, so a 90° rotation turns it into 20×40, which the
        // camera check later relies on.
        Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The orientation tag is added after compressing, since Bitmap.compress writes no EXIF
        // data.
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
        exif.saveAttributes();
        return file;
    }

    /** The add cell, then camera (0) or album (1) in PhotoSelect's dialog; returns its request. */
    static Intent addPhoto(DiagnoseRecordActivity record, int source) {
        GridView grid = (GridView) record.findViewById(R.id.photo_gridview);
        // The add cell is the grid's last item.
        int add = grid.getAdapter().getCount() - 1;
        grid.performItemClick(null, add, add);
        // Item 0 of the chooser dialog is camera, item 1 is album.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(source);
        // The started intent is returned so the test can answer it through receiveResult.
        return shadowOf(record).getNextStartedActivity();
    }

    @Test
    public void recordOpensSelfCheckPrefilledAndUpdatesTheSameCase() {
        CaseListActivity list = listWithOneCase("13800002001");
        SelfCheckActivity check = record(list, R.id.patient_check, SelfCheckActivity.class);
        click(check, R.id.avatar);
        SeekBar level = (SeekBar) check.findViewById(R.id.selfcheck_seekbar);
        // The menu's self check opens with the stored 5.0 already on the bar.
        assertEquals(50, level.getProgress());
        // Sets the first symptom to 8.0, the fourth to 3.0 and the seventh to 5.0.
        level.setProgress(80);
        click(check, R.id.zhengzhuang_4);
        level.setProgress(30);
        click(check, R.id.zhengzhuang_7);
        level.setProgress(50);
        confirm(check);
        done(list, check);
        // The existing row's summary changes in place; the count staying at 1 shows the case was
        // updated, not added.
        waitFor(() -> text(row(list, 0), R.id.check_info).equals("鼻塞（严重）、打喷嚏（轻微）、面颊部闷胀（较重）"));
        assertEquals(1, rows(list));

        // again, on a phone that writes a decimal comma: the levels set here are kept while
        // labels switch, and the label not visited keeps its level
        Locale locale = Locale.getDefault();
        // A German default locale formats numbers with a decimal comma, and the stored levels must
        // still load and save.
        Locale.setDefault(Locale.GERMANY);
        try {
            SelfCheckActivity again = record(list, R.id.patient_check, SelfCheckActivity.class);
            click(again, R.id.avatar);
            SeekBar bar = (SeekBar) again.findViewById(R.id.selfcheck_seekbar);
            // The first symptom, stored at 8.0, is lowered to 3.0 before moving on.
            bar.setProgress(30);
            click(again, R.id.zhengzhuang_4); // its stored 3.0 is where the bar stands
            assertEquals(30, bar.getProgress());
            bar.setProgress(70);
            click(again, R.id.zhengzhuang_1);
            // Back on the first symptom the bar shows the 30 set here, not the stored 80.
            assertEquals(30, bar.getProgress());
            click(again, R.id.zhengzhuang_4);
            assertEquals(70, bar.getProgress());
            confirm(again);
            done(list, again);
        } finally {
            // Restored in finally, so a failing assertion cannot leave later tests under the
            // German locale.
            Locale.setDefault(locale);
        }
        // Final levels: first 3.0, fourth 7.0, seventh left at 5.0, graded 轻微, 严重 and 较重.
        waitFor(() -> text(row(list, 0), R.id.check_info).equals("鼻塞（轻微）、打喷嚏（严重）、面颊部闷胀（较重）"));
    }

    @Test
    public void diagnoseRecordAddsPhotosUploadsThemAndListShowsThem() throws Exception {
        CaseListActivity list = listWithOneCase("13800002002");
        DiagnoseRecordActivity record = record(list, R.id.treatment_record, DiagnoseRecordActivity.class);
        click(record, R.id.top_right);
        // Saving with nothing entered is refused with a tip.
        assertEquals(record.getString(R.string.diagnose_record_null_tips), ShadowToast.getTextOfLatestToast());
        type(record, R.id.diagnose, "鼻塞两周");

        Intent pick = addPhoto(record, 1);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // EXIF orientation 1 means upright, so the album photo needs no rotation.
        File album = jpeg(new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.jpg"), 1);
        shadowOf(record).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(album)));
        Intent capture = addPhoto(record, 0);
        // The camera writes to the Uri the app put in EXTRA_OUTPUT; the test creates the photo at
        // that path before answering.
        File camera = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        jpeg(camera, ExifInterface.ORIENTATION_ROTATE_90);
        // A camera result carries no data; the app reads the file it named.
        shadowOf(record).receiveResult(capture, Activity.RESULT_OK, null);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(camera.getPath(), bounds);
        // The file now decodes 20 pixels wide, so the app rewrote the 40×20 shot rotated by 90° in
        // place.
        assertEquals(bounds.outWidth + "x" + bounds.outHeight, 20, bounds.outWidth);
        // Two photos plus the add cell.
        assertEquals(3, ((GridView) record.findViewById(R.id.photo_gridview)).getAdapter().getCount());

        // the album photo is opened and deleted in the viewer
        ((GridView) record.findViewById(R.id.photo_gridview)).performItemClick(null, 0, 0);
        PhotoViewPagerActivity viewer = next(record, PhotoViewPagerActivity.class);
        // Tapping the album photo opens the viewer at the first of two.
        assertEquals("1/2", ((TextView) viewer.findViewById(R.id.top_title)).getText().toString());
        click(viewer, R.id.top_right);
        // Confirming the delete dialog removes the photo; the title drops to 1/1.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1/1", ((TextView) viewer.findViewById(R.id.top_title)).getText().toString());
        click(viewer, R.id.top_left);
        // The viewer's result is parceled before delivery, so the record screen gets a copy, as it
        // would from the system.
        shadowOf(record).receiveResult(viewer.getIntent(), shadowOf(viewer).getResultCode(), parceled(shadowOf(viewer).getResultIntent()));
        // One photo plus the add cell remains.
        assertEquals(2, ((GridView) record.findViewById(R.id.photo_gridview)).getAdapter().getCount());

        // the server refuses the record once: save can be tapped again
        SharedPreferencesManager prefs = SharedPreferencesManager.getInstance(record);
        String token = prefs.getSessionToken();
        // A wrong token makes the server refuse the save.
        prefs.setSessionToken("expired");
        View save = record.findViewById(R.id.top_right);
        click(record, R.id.top_right);
        // The save button comes back enabled after the failure, so it can be tapped again.
        waitFor(save::isEnabled);
        prefs.setSessionToken(token);
        click(record, R.id.top_right);
        done(list, record);
        waitFor(() -> text(row(list, 0), R.id.diagnose).equals("鼻塞两周"));
        String[] imgs = caseImgs(list);
        // Only the camera photo is stored, and its uploaded size matches the local file as
        // rewritten.
        assertEquals(1, imgs.length);
        assertEquals(camera.length(), fetch(list, imgs[0]));

        // opened again: its text and picture; a new photo is uploaded, the stored one kept
        record = record(list, R.id.treatment_record, DiagnoseRecordActivity.class);
        // The reopened record shows the stored diagnosis.
        assertEquals("鼻塞两周", ((TextView) record.findViewById(R.id.diagnose)).getText().toString());
        pick = addPhoto(record, 1);
        shadowOf(record).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(album)));
        // a large file the decoder cannot read goes up as it is
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        File large = new File(RuntimeEnvironment.getApplication().getCacheDir(), "large.jpg");
        // 3 << 20 is 3,145,728 bytes of zeros.
        Files.write(large.toPath(), new byte[3 << 20]);
        pick = addPhoto(record, 1);
        shadowOf(record).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(large)));
        click(record, R.id.top_right);
        done(list, record);
        waitFor(() -> caseImgs(list).length == 3);
        // The picture stored before keeps its key and first place.
        assertEquals(imgs[0], caseImgs(list)[0]);
        // The large local file is left unchanged.
        assertEquals(3 << 20, large.length());
        // The two new uploads are summed so the check holds in either listing order, and shows the
        // large file went up at full size.
        assertEquals(album.length() + (3 << 20), fetch(list, caseImgs(list)[1]) + fetch(list, caseImgs(list)[2]));

        // the list's pictures open in the viewer, which pages and zooms
        ViewPager pager = (ViewPager) row(list, 0).findViewById(R.id.viewPager);
        // instantiateItem builds page 1 directly, so it can be clicked without the pager laying it
        // out.
        View page = (View) pager.getAdapter().instantiateItem(pager, 1);
        assertTrue(page.performClick());
        viewer = next(list, PhotoViewPagerActivity.class);
        TextView title = (TextView) viewer.findViewById(R.id.top_title);
        // The viewer opens on the tapped picture, second of three.
        assertEquals("2/3", title.getText().toString());
        ViewPager photos = (ViewPager) viewer.findViewById(R.id.viewPager);
        photos.setCurrentItem(0);
        assertEquals("1/3", title.getText().toString());
        ImageView shown = (ImageView) photos.getChildAt(0);
        // The zoom helper is kept in the image view's tag.
        PhotoViewAttacher zoom = (PhotoViewAttacher) shown.getTag();
        doubleTap(shown);
        // The double tap zooms with an animation, so the scale is polled rather than read once.
        waitFor(() -> zoom.getScale() > 1.5f);
    }

    static String[] caseImgs(CaseListActivity list) {
        ListAdapter adapter = CaseListTest.listView(list).getAdapter();
        // The cast needs the list's adapter to be header-wrapped; the case at position 0 carries
        // the image keys.
        return ((Case) ((HeaderViewListAdapter) adapter).getWrappedAdapter().getItem(0)).getImgs();
    }

    /** The result as the system hands it over: a copy, not the viewer's own list. */
    static Intent parceled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        // Writing and reading back through a Parcel duplicates the extras, so later changes to the
        // viewer's own list cannot reach the record screen.
        intent.writeToParcel(parcel, 0);
        // The position must be rewound before reading, or createFromParcel would start at the end
        // of the data.
        parcel.setDataPosition(0);
        return Intent.CREATOR.createFromParcel(parcel);
    }

    static long fetch(Activity context, String key) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(
                SharedPreferencesManager.getInstance(context).getCdn().getUri() + key).openConnection();
        assertEquals(200, connection.getResponseCode());
        // Only the byte count is returned; callers compare it with local file lengths.
        return connection.getInputStream().readAllBytes().length;
    }

    static void doubleTap(View view) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        // Two 50 ms taps at the view's centre, their downs 150 ms apart, fall inside the
        // platform's double-tap timeout.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 150, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 200, MotionEvent.ACTION_UP, x, y, 0));
    }
}

/*
 * Robolectric tests that drive the account screens through their views: they sign up, open screens
 * with click and next, and check toasts, dialogs, the clipboard, saved files, the database and
 * preferences. Album answers content uris under authority album.test with one DATA row holding the
 * path in Album.picture, so album picks reach a real file. The picture, size and name helpers
 * write a blank JPEG, read an image's dimensions and read a user row's name.
 */
package com.lorriza.nose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorriza.nose.common.PhotoSelect;
import com.lorriza.nose.common.SharedPreferencesManager;
import com.lorriza.nose.db.DBInstance;
import com.lorriza.nose.db.User;
import com.lorriza.nose.ui.account.LoginGuideActivity;
import com.lorriza.nose.ui.account.MySelfActivity;
import com.lorriza.nose.ui.account.UserInfoActivity;
import com.lorriza.nose.ui.account.UserListActivity;
import com.lorriza.nose.ui.addorder.MyOrderListActivity;
import com.lorriza.nose.ui.customercase.CaseListActivity;
import com.lorriza.nose.utils.IDCard;
import com.lorriza.nose.utils.photo.CropImageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.List;

import javax.imageio.ImageIO;

public class AccountTest extends AppTestBase {

    /** The album app's media store: every picture it knows is the one file in DATA. */
    public static class Album extends ContentProvider {
        static String picture;

        public boolean onCreate() {
            return true;
        }

        /**
         * Ignores uri, projection and selection; CropImageActivity.filePath reads column 0 of the
         * first row, which is this DATA value.
         */
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[] {picture});
            return cursor;
        }

        public String getType(Uri uri) {
            return "image/jpeg";
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void myAccountOpensUsersAndOrdersCopiesSavesAndLogsOut() {
        startAndSignUp("13800004003", "钱七");
        CaseListActivity cases = Robolectric.buildActivity(CaseListActivity.class).setup().get();
        click(cases, R.id.top_right);
        MySelfActivity me = next(cases, MySelfActivity.class);
        click(me, R.id.my_information);
        next(me, UserListActivity.class);
        click(me, R.id.my_order);
        next(me, MyOrderListActivity.class);

        // The broker mask closes both through its know button and through a tap on the mask
        // itself.
        click(me, R.id.my_broker);
        assertTrue(shown(me, R.id.mask2_layout));
        click(me, R.id.know);
        assertFalse(shown(me, R.id.mask2_layout));
        click(me, R.id.my_broker);
        click(me, R.id.mask2_layout);
        assertFalse(shown(me, R.id.mask2_layout));

        click(me, R.id.wx_number);
        ClipboardManager clipboard = (ClipboardManager) me.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("13000000000", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        click(me, R.id.save_rqcode);
        // The toast text is a fixed prefix followed by the file path, so stripping the prefix
        // leaves the path, which must name a non-empty file.
        String saved = ShadowToast.getTextOfLatestToast().replace("二维码已保存到", "");
        assertTrue(saved, new File(saved).length() > 0);

        click(me, R.id.logout);
        // Confirming the logout dialog must clear the session token and stored accounts, open the
        // login guide and finish both the case list and the profile screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        next(me, LoginGuideActivity.class);
        assertTrue(SharedPreferencesManager.getInstance(me).getSessionToken().isEmpty());
        assertTrue(DBInstance.getInstance(me).getLoginAccount().isEmpty());
        assertTrue(cases.isFinishing());
        assertTrue(me.isFinishing());
    }

    @Test
    public void addUserChecksIdPicksCroppedAvatarAndEditsName() throws Exception {
        startAndSignUp("13800004004", "孙八");
        UserListActivity users = Robolectric.buildActivity(UserListActivity.class).setup().get();
        ListView list = users.findViewById(R.id.userlist);
        // Only the signed-up account is listed before a user is added.
        assertEquals(1, list.getAdapter().getCount());

        click(users, R.id.userlist_adduser);
        UserInfoActivity info = next(users, UserInfoActivity.class);
        click(info, R.id.top_right);
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        type(info, R.id.name_et, "周九");
        type(info, R.id.identity_et, "110105194912310021");
        type(info, R.id.customerid_et, "199999");
        click(info, R.id.top_right);
        // With a name given, the ID card error text and the customer-id error are joined with a
        // slash in one toast.
        assertEquals(IDCard.getInstance().getCodeError() + "/用户ID格式不对", ShadowToast.getTextOfLatestToast());
        type(info, R.id.identity_et, "");
        // An empty ID number and customer id 200000 let the later save go through.
        type(info, R.id.customerid_et, "200000");

        // the avatar from the album, cropped to 96x96
        Album.picture = picture(new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.jpg"), 400, 300);
        // Registers Album under authority album.test so the content uri returned below resolves
        // through its query.
        Robolectric.buildContentProvider(Album.class).create("album.test");
        click(info, R.id.avatar_layout);
        // Item 1 of the photo source dialog starts the album pick; the later test uses item 0 for
        // the camera.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The returned content uri is turned into Album.picture by CropImageActivity.filePath
        // querying the DATA column.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://album.test/1")));
        CropImageActivity crop = next(info, CropImageActivity.class);
        ImageView cropped = crop.findViewById(R.id.crop_image);
        // The shadow bitmap's description names the decoded file, which shows the crop read the
        // album picture.
        assertTrue(shadowOf(((BitmapDrawable) cropped.getDrawable()).getBitmap()).getDescription().contains(Album.picture));
        click(crop, R.id.crop_ok);
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // For the 400x300 picture the sample size stays 1, since 300/2 = 150 is below 512; with
        // outputX and outputY of 96 the centre cut is scaled to 96x96.
        BitmapFactory.Options size = size(crop.getIntent().getStringExtra("save-path"));
        assertEquals(96, size.outWidth);
        assertEquals(96, size.outHeight);
        // Feeds the crop result, with its save-path extra, back to the user screen so the avatar
        // is taken up.
        shadowOf(info).receiveResult(crop.getIntent(), Activity.RESULT_OK, shadowOf(crop).getResultIntent());

        click(info, R.id.top_right);
        // Saving completes in the background, so the test waits until the screen finishes.
        waitFor(info::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
        shadowOf(users).receiveResult(info.getIntent(), Activity.RESULT_OK, new Intent());
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("周九", name(list, 1));
        User added = DBInstance.getInstance(users).getLoginAccount().get(1);
        assertEquals("200000", added.getCustomerId());
        // The stored avatar path resolves against the CDN base uri, and the uploaded image keeps
        // the 96-pixel width.
        URL avatar = new URL(SharedPreferencesManager.getInstance(users).getCdn().getUri() + added.getAvatar());
        assertEquals(96, ImageIO.read(avatar).getWidth());

        // editing keeps the user and changes the name
        list.performItemClick(null, 1, 1);
        UserInfoActivity edit = next(users, UserInfoActivity.class);
        assertEquals("200000", ((TextView) edit.findViewById(R.id.customerid_et)).getText().toString());
        type(edit, R.id.name_et, "周十");
        click(edit, R.id.top_right);
        waitFor(edit::isFinishing);
        shadowOf(users).receiveResult(edit.getIntent(), Activity.RESULT_OK, new Intent());
        assertEquals("周十", name(list, 1));
        // Editing updates the existing row rather than adding one, so the count stays at two.
        List<User> stored = DBInstance.getInstance(users).getLoginAccount();
        assertEquals(2, stored.size());
        assertEquals("周十", stored.get(1).getName());
    }

    @Test
    public void photoPathsSurviveRecreationAndAlbumPathIsLookedUp() throws Exception {
        startAndSignUp("13800004005", "吴一");
        // camera for the avatar, with the screen recreated while the camera is in front
        ActivityController<UserInfoActivity> controller = Robolectric.buildActivity(UserInfoActivity.class,
                UserInfoActivity.getStartIntent(RuntimeEnvironment.getApplication(), null, "adduser")).setup();
        click(controller.get(), R.id.avatar_layout);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent camera = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        File shot = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // recreate destroys and rebuilds the screen while the camera is in front, so the camera
        // output path must survive in saved state.
        UserInfoActivity recreated = controller.recreate().get();
        // The shot is written only after recreation, as the camera would write it while the screen
        // is gone.
        picture(shot, 300, 200);
        // onActivityResult is protected, so it is called by reflection; the result carries a null
        // intent, so the photo path can only come from what the screen saved.
        ReflectionHelpers.callInstanceMethod(recreated, "onActivityResult",
                ClassParameter.from(int.class, PhotoSelect.REQUEST_CODE_LAUNCHCAMERA),
                ClassParameter.from(int.class, Activity.RESULT_OK), ClassParameter.from(Intent.class, null));
        CropImageActivity crop = next(recreated, CropImageActivity.class);
        // The crop screen receives the original shot path, which shows the recreated screen kept
        // it.
        assertEquals(shot.getPath(), crop.getIntent().getStringExtra("image-path"));

        // without cropping: an album photo by its media store path
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PhotoSelect select = new PhotoSelect(host, null);
        Album.picture = picture(new File(host.getCacheDir(), "album2.jpg"), 40, 30);
        Robolectric.buildContentProvider(Album.class).create("album.test");
        // Without cropping, an album pick resolves the content uri to the DATA path of the media
        // store row and keeps that as the selected file.
        select.onActivityResult(PhotoSelect.REQUEST_CODE_LAUNCHALBUM, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://album.test/2")));
        assertEquals(Album.picture, select.getPhotoFiles().get(0));
    }

    /**
     * Writes a blank RGB JPEG of the given size, creating its folders first, and returns its path.
     */
    private static String picture(File file, int width, int height) throws IOException {
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file.getPath();
    }

    /**
     * Decodes only the bounds, so outWidth and outHeight are filled without loading pixels.
     */
    private static BitmapFactory.Options size(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options;
    }

    /**
     * Builds the row view for the position straight from the adapter and reads its name text,
     * whatever rows the ListView has laid out.
     */
    private static String name(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.userlist_item_name))
                .getText().toString();
    }
}

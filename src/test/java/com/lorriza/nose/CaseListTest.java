/*
 * Exercises the case list screen through its own UI under Robolectric. Each test signs up a fresh
 * account with its own phone number through the base class, then files self checks, either by
 * tapping through SelfCheckActivity or by calling CaseTask directly. It then opens
 * CaseListActivity and idles the main looper until the expected rows, modes, toasts or layouts
 * appear. The static helpers read rows straight from the list's adapter, feed touch events to the
 * pull-to-refresh widget and tap popup entries; CaseRecordTest imports confirm, row, rows and text
 * for the same use.
 */
package com.lorriza.nose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorriza.nose.bean.SelfCheck;
import com.lorriza.nose.common.SharedPreferencesManager;
import com.lorriza.nose.common.UserManager;
import com.lorriza.nose.db.User;
import com.lorriza.nose.task.CaseTask;
import com.lorriza.nose.ui.customercase.CaseListActivity;
import com.lorriza.nose.ui.customercase.SelfCheckActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class CaseListTest extends AppTestBase {

    /** Confirms the self check's dialog; the check closes once the server has answered. */
    static void confirm(Activity check) {
        // Tapping done only opens the confirmation dialog; nothing is sent until its positive
        // button is pressed.
        click(check, R.id.done);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // performClick returns false when no listener is attached, so the assertion also proves
        // the positive button is wired.
        assertTrue(dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick());
        // The screen finishes from the upload's answer, which arrives on the main looper, so
        // waitFor has to keep idling it instead of checking once.
        waitFor(check::isFinishing);
    }

    /** The rows the list's adapter gives, as the list would show them. */
    static View row(CaseListActivity list, int position) {
        // ListView wraps its adapter in a HeaderViewListAdapter once header or footer views exist;
        // unwrapping keeps position 0 on the first case rather than on a header.
        ListAdapter adapter = listView(list).getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        // A null convertView makes the adapter inflate and bind a fresh row, so the text reflects
        // the current data even when the list has not laid out that row.
        return adapter.getView(position, null, listView(list));
    }

    static int rows(CaseListActivity list) {
        ListAdapter adapter = listView(list).getAdapter();
        // Counts data rows only; the wrapping adapter's count would include headers and footers.
        return adapter instanceof HeaderViewListAdapter
                ? ((HeaderViewListAdapter) adapter).getWrappedAdapter().getCount() : adapter.getCount();
    }

    static ListView listView(CaseListActivity list) {
        // The pull-to-refresh widget is a container; the ListView that holds the adapter is its
        // refreshable view.
        return ((PullToRefreshListView) list.findViewById(R.id.list_view)).getRefreshableView();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** A finger pull on the list: down from the top, or up at the end. */
    static void pull(CaseListActivity list, boolean down) {
        PullToRefreshListView ptr = (PullToRefreshListView) list.findViewById(R.id.list_view);
        // For a pull up, selecting position rows(list) sends the list to its end so the bottom is
        // reached; for a pull down, position 0 puts it at the top.
        listView(list).setSelection(down ? 0 : rows(list));
        // Idling lets the new selection lay out before the touches arrive.
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        float y = ptr.getHeight() / 2f;
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (int i = 1; i <= 20; i++) {
            // Twenty moves of 40 pixels, one millisecond apart, carry the finger 800 pixels down
            // or up in small steps, all sharing the down time t.
            ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, 10, y + (down ? 40 : -40) * i, 0));
        }
        // The release lands at the same 800 pixel offset as the last move; callers then wait for
        // the row count the refresh or next page produces.
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 21, MotionEvent.ACTION_UP, 10, y + (down ? 800 : -800), 0));
    }

    /** Picks an entry of the popup the last tap opened. */
    static void pick(int position) {
        // The application shadow keeps only the latest popup, so this must run right after the tap
        // that opened it.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView items = (ListView) popup.getContentView();
        // A null view is enough for the list's item click listener; position and id are passed the
        // same value.
        items.performItemClick(null, position, position);
        // Idles so any request the pick starts is already under way before the caller waits.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void selfCheckUploadsAndListShowsItsSummary() throws Exception {
        SelfCheckActivity check = startAndSignUp("13800001001", "王五");
        // Symptom buttons stay hidden until the avatar is tapped.
        assertFalse(shown(check, R.id.zhengzhuang_1));
        click(check, R.id.avatar);
        assertTrue(shown(check, R.id.zhengzhuang_1) && shown(check, R.id.check_level_layout));
        SeekBar level = (SeekBar) check.findViewById(R.id.selfcheck_seekbar);
        level.setProgress(50); // 鼻塞 5.0
        // Switching to a symptom with no level yet puts the bar back to 0, while the 5.0 just set
        // stays with the first symptom.
        click(check, R.id.zhengzhuang_4);
        assertEquals(0, level.getProgress());
        level.setProgress(20); // 打喷嚏 2.0
        click(check, R.id.zhengzhuang_other);
        assertTrue(shown(check, R.id.check_oter_layout));
        type(check, R.id.check_other, "头疼");
        click(check, R.id.zhengzhuang_1);
        // The first symptom's 50 (level 5.0) comes back, so each symptom keeps its own value.
        assertEquals(50, level.getProgress());
        // Tapping sex flips the avatar; after confirming, the stored choice reads false.
        click(check, R.id.sex);
        confirm(check);
        assertFalse(SharedPreferencesManager.getInstance(check).getLatestSelectManAvatar());

        CaseListActivity list = next(check, CaseListActivity.class);
        waitFor(() -> rows(list) == 1);
        // Bar values 50 and 20 give the two graded entries, and the free text follows ungraded,
        // all joined by 、.
        assertEquals("鼻塞（较重）、打喷嚏（轻微）、头疼", text(row(list, 0), R.id.check_info));

        // the WeChat mask on the first start only; its number and QR code
        assertTrue(shown(list, R.id.mask1_layout));
        click(list, R.id.add_wx);
        click(list, R.id.wx_number);
        ClipboardManager clipboard = (ClipboardManager) list.getSystemService(Context.CLIPBOARD_SERVICE);
        // The number button copies the shown number to the clipboard.
        assertEquals("13000000000", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        click(list, R.id.save_rqcode);
        // The toast names the saved file after a fixed prefix; removing the prefix leaves the
        // path.
        String saved = ShadowToast.getTextOfLatestToast().replaceFirst("^二维码已保存到", "");
        assertTrue(saved, new File(saved).length() > 0);
        // Bytes 1 to 3 of a PNG file spell PNG after its first signature byte, so this checks the
        // file's format, not only its size.
        assertEquals("PNG", new String(Files.readAllBytes(new File(saved).toPath()), 1, 3, StandardCharsets.US_ASCII));
        // A second list screen in the same test, with the stored settings still in place, does not
        // show the mask again.
        CaseListActivity again = Robolectric.buildActivity(CaseListActivity.class).setup().get();
        assertFalse(shown(again, R.id.mask1_layout));
    }

    @Test
    public void listPagesReloadsAndSwitchesUser() {
        SelfCheckActivity check = startAndSignUp("13800001002", "赵六");
        // The added user is picked later as popup entry 2, with entry 0 for all users.
        addUser("200123", "赵七");
        User first = UserManager.getInstance().getUserList().get(0);
        SelfCheck selfCheck = new SelfCheck();
        selfCheck.setSymptom_1("3.0");
        // Twenty-three checks for the first user fill one page of 20 and leave 3 for the next; one
        // more for the second user makes 24 cases in all.
        for (int i = 0; i < 23; i++) {
            AppTestBase.<JsonElement>call(l -> new CaseTask().uploadSlefCheck(check, first.getSid(), null, "", "", selfCheck, l));
        }
        AppTestBase.<JsonElement>call(l -> new CaseTask().uploadSlefCheck(check, null, "200123", "", "", selfCheck, l));

        CaseListActivity list = Robolectric.buildActivity(CaseListActivity.class).setup().get();
        PullToRefreshListView ptr = (PullToRefreshListView) list.findViewById(R.id.list_view);
        // The first load shows one page of 20, and mode BOTH keeps pulling up for more available.
        waitFor(() -> rows(list) == 20);
        assertEquals(PullToRefreshBase.Mode.BOTH, ptr.getMode());
        pull(list, false);
        // Pulling up fetches the remaining 3; with less than a full page returned, loading more is
        // switched off and only pull-down remains.
        waitFor(() -> rows(list) == 23);
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, ptr.getMode());
        pull(list, true);
        // Pulling down reloads from the first page, which drops back to 20 rows and turns paging
        // on again.
        waitFor(() -> rows(list) == 20);
        assertEquals(PullToRefreshBase.Mode.BOTH, ptr.getMode());

        click(list, R.id.top_left);
        pick(2);
        // Entry 2 shows only the second user's single case and titles the list for that user.
        waitFor(() -> rows(list) == 1);
        assertEquals("赵七的病历", ((TextView) list.findViewById(R.id.top_left)).getText().toString());
        click(list, R.id.top_left);
        pick(0);
        // Entry 0 lists every user's cases again: the first 20 of the 24.
        waitFor(() -> rows(list) == 20);
        // in "all" mode the new case waits for one user to be picked
        ((ViewGroup) list.findViewById(R.id.top_right_layout)).getChildAt(1).performClick();
        assertEquals(list.getString(R.string.caselist_toast), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(list).peekNextStartedActivity());
    }

    @Test
    public void failedLoadRetriesAndNoCaseShowsEmpty() {
        SelfCheckActivity check = startAndSignUp("13800001003", "钱八");
        SharedPreferencesManager prefs = SharedPreferencesManager.getInstance(check);
        // The real token is kept so it can be restored after the refused load.
        String token = prefs.getSessionToken();
        // An unknown token makes the server refuse the list request, which brings up the retry
        // layout.
        prefs.setSessionToken("expired");
        CaseListActivity list = Robolectric.buildActivity(CaseListActivity.class).setup().get();
        waitFor(() -> list.findViewById(R.id.retry_layout).isShown());

        prefs.setSessionToken(token);
        // The retry layout is itself clickable and reloads with the restored token.
        assertTrue(list.findViewById(R.id.retry_layout).performClick());
        // This account's self check was never confirmed, so the successful reload finds no case
        // and shows the empty layout.
        waitFor(() -> list.findViewById(R.id.empty_layout).isShown());
        assertEquals(list.getString(R.string.caselist_none_case), ((TextView) list.findViewById(R.id.empty_tv)).getText().toString());
    }

    @Test
    public void newCaseOpensSelfCheckOnlyWhileNoCaseIsOpen() {
        startAndSignUp("13800001004", "孙九");
        addUser("200124", "孙十");
        // The controller is kept so the list's lifecycle can be driven while the self check is on
        // top.
        ActivityController<CaseListActivity> controller = Robolectric.buildActivity(CaseListActivity.class).setup();
        CaseListActivity list = controller.get();
        waitFor(() -> list.findViewById(R.id.empty_layout).isShown());
        View newCase = ((ViewGroup) list.findViewById(R.id.top_right_layout)).getChildAt(1);
        newCase.performClick();
        SelfCheckActivity check = next(list, SelfCheckActivity.class);
        // A new case carries an empty orderId extra.
        assertEquals("", check.getIntent().getStringExtra("orderId"));
        // Pausing and stopping the list mirrors it going to the back while the check is open.
        controller.pause().stop();

        // the check is for the other user
        click(check, R.id.current_customer);
        // Entry 1 of the customer popup is the added user.
        pick(1);
        assertEquals("孙十", ((TextView) check.findViewById(R.id.current_customer)).getText().toString());
        click(check, R.id.avatar);
        ((SeekBar) check.findViewById(R.id.selfcheck_seekbar)).setProgress(70);
        confirm(check);
        assertEquals(Activity.RESULT_OK, shadowOf(check).getResultCode());
        // The list receives RESULT_OK for the request it started, delivered before it restarts, as
        // the system would.
        shadowOf(list).receiveResult(check.getIntent(), Activity.RESULT_OK, null);
        controller.restart().resume();
        waitFor(() -> rows(list) == 1);
        // After the restart the list is switched to the user the case was filed for.
        assertEquals("孙十的病历", ((TextView) list.findViewById(R.id.top_left)).getText().toString());
        assertEquals("鼻塞（严重）", text(row(list, 0), R.id.check_info));

        // the doctor has not written this case yet
        newCase.performClick();
        waitFor(() -> list.getString(R.string.cselist_unfinish_case).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(list).peekNextStartedActivity());
    }

    @Test
    public void summaryGradesEachLevelAndSkipsUntouchedSymptoms() {
        // Runs showCheckInfo on its own, without any screen or server.
        SelfCheck check = new SelfCheck();
        check.setSymptom_2("0.0");
        check.setSymptom_3("3.3");
        check.setSymptom_5("3.4");
        check.setSymptom_6("6.6");
        check.setSymptom_7("6.7");
        check.setSymptom_0("");
        // The values pin the grade bounds: 0.0 gives 无, 3.3 still 轻微, 3.4 and 6.6 较重, 6.7 严重;
        // symptoms never set, and one set to an empty string, are left out.
        assertEquals("流涕（无）、鼻痒（轻微）、眼痒（较重）、嗅觉（较重）、面颊部闷胀（严重）", check.showCheckInfo());
        // A check with nothing set yields an empty summary.
        assertEquals("", new SelfCheck().showCheckInfo());
    }
}

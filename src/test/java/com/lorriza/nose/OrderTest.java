/*
 * Covers booking a doctor's place and handling the resulting orders through the UI. Booking tests
 * open OrderDoctorListActivity, reach a day in its weekday strip with day or pickDay, find a
 * doctor's morning or afternoon button in the schedule list with place, and confirm it through
 * book. Two schedule screens on one account show a place taken by one being refused to the other.
 * Another test walks the order list's empty, retry, detail, cancel and reload paths, and the last
 * moves the server's clock to late December to check the booked date's year. Loads are detected by
 * waiting for a list's adapter object to change.
 */
package com.lorriza.nose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lorriza.nose.common.SharedPreferencesManager;
import com.lorriza.nose.http.APIConstant;
import com.lorriza.nose.ui.addorder.MyOrderActivity;
import com.lorriza.nose.ui.addorder.MyOrderListActivity;
import com.lorriza.nose.ui.addorder.OrderDoctorListActivity;
import com.lorriza.nose.ui.customercase.CaseListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;

public class OrderTest extends AppTestBase {

    @Test
    public void bookingShowsWeekdaysAndPlacesBooksAndSwitchesUser() throws Exception {
        startAndSignUp("13800003001", "张三");
        addUser("200001", "王五");
        CaseListActivity cases = Robolectric.buildActivity(CaseListActivity.class).setup().get();
        ((ViewGroup) cases.findViewById(R.id.top_right_layout)).getChildAt(0).performClick();
        Activity a = next(cases, OrderDoctorListActivity.class);
        // A second, independent schedule screen on the same account, used later to compete for the
        // same place.
        Activity b = Robolectric.buildActivity(OrderDoctorListActivity.class).setup().get();
        // Each adapter stays null until that screen's first schedule load sets it.
        waitFor(() -> rows(a) != null && rows(b) != null);

        // the next ten weekdays after the server's day
        RecyclerView strip = a.findViewById(R.id.recycleview);
        assertEquals(10, strip.getAdapter().getItemCount());
        // Follows the strip's rule on the test's clock: step a day at a time and skip Saturdays
        // and Sundays, so a Friday is followed by Monday.
        LocalDate day = LocalDate.now();
        for (int i = 0; i < 10; i++) {
            do {
                day = day.plusDays(1);
            } while (day.getDayOfWeek() == DayOfWeek.SATURDAY || day.getDayOfWeek() == DayOfWeek.SUNDAY);
            View item = day(strip, i);
            assertEquals(String.format("%02d", day.getDayOfMonth()), text(item, R.id.date_tv));
            // DayOfWeek ordinals start at 0 for Monday, so Wednesday (ordinal 2) takes 三 from the
            // string; weekends never reach here.
            assertEquals("一二三四五".substring(day.getDayOfWeek().ordinal(), day.getDayOfWeek().ordinal() + 1),
                    text(item, R.id.week_tv));
        }

        // a finger scroll there and back hands the picked first day's view to other days; the
        // circle stays with the day
        ListAdapter first = rows(a);
        day(strip, 0).performClick();
        waitFor(() -> rows(a) != first);
        for (int dx : new int[] {20, -20}) {
            for (int i = 0; i < 50; i++) {
                // Fifty 20-pixel scrolls move 1000 pixels one way, then the second pass moves them
                // back, recycling item views between positions.
                strip.scrollBy(dx, 0);
            }
            for (int i = 0; i < strip.getChildCount(); i++) {
                View item = strip.getChildAt(i);
                // Each visible item shows the circle exactly when it sits at adapter position 0,
                // so a recycled view must not keep the picked day's background.
                assertEquals(strip.getChildAdapterPosition(item) == 0, shadowOf(item.findViewById(R.id.date_layout)
                        .getBackground()).getCreatedFromResId() == R.drawable.orderadd_circle);
            }
        }

        // Tuesday afternoon Dr. 张丽 has no capacity
        pickDay(a, "二");
        Button none = place(a, "张丽", false);
        // A place with no capacity shows 无号 and cannot be tapped.
        assertEquals("无号", none.getText().toString());
        assertFalse(none.isEnabled());

        // Thursday morning Dr. 张丽 has one place: a books it, b still shows it and is refused
        pickDay(a, "四");
        pickDay(b, "四");
        // b loaded before a books, so it still offers the single place.
        assertEquals("1个号可约", place(b, "张丽", true).getText().toString());
        book(place(a, "张丽", true));
        MyOrderActivity order = next(a, MyOrderActivity.class);
        assertEquals("预约成功", text(order, R.id.myorder_state));
        // The time ends with the morning's 10:00:00 slot, three spaces and the weekday.
        assertTrue(text(order, R.id.myorder_time), text(order, R.id.myorder_time).endsWith(" 10:00:00   周四"));
        assertEquals("医生：张丽", text(order, R.id.myorder_doctor));
        assertEquals("地点：示例市第一人民医院", text(order, R.id.myorder_location));
        assertEquals("张三的预约", text(order, R.id.top_title));
        // the booking sends the schedule's district
        HttpURLConnection sent = (HttpURLConnection) new URL(server.url() + "/order/list?phone=13800003001").openConnection();
        sent.setRequestProperty(APIConstant.REQUEST_HEADER_USER_ID, SharedPreferencesManager.getInstance(a).getCustomId());
        sent.setRequestProperty(APIConstant.REQUEST_HEADER_SESSION_TOKEN, SharedPreferencesManager.getInstance(a).getSessionToken());
        assertTrue(new String(sent.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"districtName\":\"示例区\""));

        AlertDialog confirm = book(place(b, "张丽", true));
        // Confirming on b is refused; a new dialog replaces the confirmation, which waitFor
        // notices by identity.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != confirm);
        assertEquals("该时段已约满", ShadowAlertDialog.getLatestAlertDialog()
                .getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // Reloading Thursday on b shows the place as full and disables it.
        pickDay(b, "四");
        Button full = place(b, "张丽", true);
        assertEquals("已约满", full.getText().toString());
        assertFalse(full.isEnabled());

        // the title popup books for the other user; an afternoon booking takes an afternoon place
        click(a, R.id.top_title);
        ListView users = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Entry 1 of the title popup is the added user.
        users.performItemClick(null, 1, 1);
        assertEquals("为王五预约", text(a, R.id.top_title));
        // The other doctor's Thursday afternoon offers 4 places.
        assertEquals("4个号可约", place(a, "王明", false).getText().toString());
        book(place(a, "王明", false));
        assertEquals("王五的预约", text(next(a, MyOrderActivity.class), R.id.top_title));
        pickDay(a, "四");
        // After the reload one afternoon place is gone, 4 becoming 3, while the morning place
        // stays full.
        assertEquals("3个号可约", place(a, "王明", false).getText().toString());
        assertEquals("已约满", place(a, "张丽", true).getText().toString());
    }

    @Test
    public void ordersListEmptyRetryDetailCancelAndReload() {
        startAndSignUp("13800003002", "赵六");
        // A new account has no orders, so the first list shows the empty layout.
        MyOrderListActivity empty = Robolectric.buildActivity(MyOrderListActivity.class).setup().get();
        waitFor(() -> shown(empty, R.id.empty_layout));
        assertEquals("还没有预约", text(empty, R.id.empty_tv));

        // a failed first load offers retry
        SharedPreferencesManager prefs = SharedPreferencesManager.getInstance(empty);
        String token = prefs.getSessionToken();
        // A wrong token makes this first load fail.
        prefs.setSessionToken("expired");
        MyOrderListActivity failed = Robolectric.buildActivity(MyOrderListActivity.class).setup().get();
        waitFor(() -> shown(failed, R.id.retry_layout));
        prefs.setSessionToken(token);
        // Retrying with the real token loads the still empty list.
        click(failed, R.id.retry_layout);
        waitFor(() -> shown(failed, R.id.empty_layout));

        Activity booking = Robolectric.buildActivity(OrderDoctorListActivity.class).setup().get();
        waitFor(() -> rows(booking) != null);
        pickDay(booking, "五");
        // A Friday morning booking gives the account one order.
        book(place(booking, "李华", true));
        next(booking, MyOrderActivity.class);

        MyOrderListActivity list = Robolectric.buildActivity(MyOrderListActivity.class).setup().get();
        waitFor(() -> orders(list) != null && orders(list).getCount() == 1);
        // A booked order is listed as 待就诊 while its detail reads 预约成功.
        assertEquals("待就诊", orderState(list));
        ListView listView = list.findViewById(R.id.myorderlist);
        listView.performItemClick(null, 0, 0);
        MyOrderActivity detail = next(list, MyOrderActivity.class);
        assertEquals("预约成功", text(detail, R.id.myorder_state));
        click(detail, R.id.myorder_cancle);
        // Cancelling asks for confirmation first; the state changes once the server answers.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> text(detail, R.id.myorder_state).equals("已取消"));
        // A cancelled order cannot be cancelled again.
        assertFalse(detail.findViewById(R.id.myorder_cancle).isEnabled());

        // back: result 100, and the list reloads
        click(detail, R.id.top_left);
        assertEquals(100, shadowOf(detail).getResultCode());
        ListAdapter before = orders(list);
        // Delivering result 100 makes the list load again with a new adapter.
        shadowOf(list).receiveResult(detail.getIntent(), 100, shadowOf(detail).getResultIntent());
        waitFor(() -> orders(list) != before);
        assertEquals("已取消", orderState(list));

        // "all" lists the bound phone's orders
        ListAdapter mine = orders(list);
        click(list, R.id.top_title);
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView())
                .performItemClick(null, 0, 0);
        waitFor(() -> orders(list) != mine);
        assertEquals("全部的预约", text(list, R.id.top_title));
        // The one cancelled order is still listed.
        assertEquals(1, orders(list).getCount());
        assertEquals("已取消", orderState(list));
    }

    @Test
    public void bookingAcrossNewYearSendsThePickedDaysYear() {
        // the server's day is 28 December next year, so the strip runs into January
        LocalDate day = LocalDate.of(LocalDate.now().getYear() + 1, 12, 29);
        // Noon keeps the date clear of midnight when this instant is read back in the same zone.
        server.datetime = day.minusDays(1).atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        try {
            startAndSignUp("13800003003", "孙七");
            Activity booking = Robolectric.buildActivity(OrderDoctorListActivity.class).setup().get();
            waitFor(() -> rows(booking) != null);
            // the first December Monday, Wednesday or Friday: Dr. 王明 sees patients that morning
            int position = 0;
            // Walks forward to a Monday, Wednesday or Friday, skipping even values (Tuesday 2,
            // Thursday 4, Saturday 6) and Sunday 7. position counts only skipped weekdays, as the
            // strip has no weekend cells: with 29 December a Tuesday, it is skipped and Wednesday
            // the 30th is position 1. The walk stops by the 31st at the latest.
            for (; day.getDayOfWeek().getValue() % 2 == 0 || day.getDayOfWeek().getValue() > 5; day = day.plusDays(1)) {
                position += day.getDayOfWeek().getValue() < 6 ? 1 : 0;
            }
            ListAdapter before = rows(booking);
            day(booking.findViewById(R.id.recycleview), position).performClick();
            waitFor(() -> rows(booking) != before);
            book(place(booking, "王明", true));
            String time = text(next(booking, MyOrderActivity.class), R.id.myorder_time);
            String week = "一二三四五".substring(day.getDayOfWeek().ordinal(), day.getDayOfWeek().ordinal() + 1);
            // LocalDate prints as yyyy-MM-dd, so this checks the booked date carries the picked
            // December day's year.
            assertTrue(time, time.endsWith(day + " 10:00:00   周" + week));
        } finally {
            // Clearing the override in finally keeps later tests on the real date.
            server.datetime = null;
        }
    }

    private static ListAdapter rows(Activity booking) {
        // Null until the first load sets the adapter; callers compare it by identity to notice a
        // reload.
        return ((ListView) booking.findViewById(R.id.order_list)).getAdapter();
    }

    private static ListAdapter orders(Activity list) {
        return ((ListView) list.findViewById(R.id.myorderlist)).getAdapter();
    }

    private static String orderState(Activity list) {
        ListView listView = list.findViewById(R.id.myorderlist);
        // Binds a fresh view for the first order to read its state label.
        return text(orders(list).getView(0, null, listView), R.id.orderlist_state);
    }

    private static View day(RecyclerView strip, int position) {
        // A RecyclerView has holders only for laid-out positions, so it scrolls there and idles
        // first; otherwise the lookup returns null.
        strip.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return strip.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the first day of the strip with that weekday and waits for its places. */
    private static void pickDay(Activity booking, String week) {
        RecyclerView strip = booking.findViewById(R.id.recycleview);
        ListAdapter before = rows(booking);
        // Scans from the start, so the first day with that weekday is picked; fail reports a
        // weekday the strip lacks.
        for (int i = 0; i < strip.getAdapter().getItemCount(); i++) {
            View item = day(strip, i);
            if (text(item, R.id.week_tv).equals(week)) {
                item.performClick();
                waitFor(() -> rows(booking) != before);
                return;
            }
        }
        fail(week);
    }

    /** The booking button of the doctor's morning or afternoon row. */
    private static Button place(Activity booking, String doctor, boolean morning) {
        ListView list = booking.findViewById(R.id.order_list);
        // Rows come in sections: a visible header row sets morning or afternoon from its 上午 label,
        // and the doctor rows after it belong to that half-day. am starts true for rows before any
        // header.
        boolean am = true;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (row.findViewById(R.id.list_item_head).getVisibility() == View.VISIBLE) {
                am = text(row, R.id.tv_time_text).equals("上午");
            } else if (am == morning && text(row, R.id.doctor_name).equals(doctor)) {
                // Returns the button of the first matching doctor row in the wanted half-day.
                return row.findViewById(R.id.order_btn);
            }
        }
        throw new AssertionError(doctor);
    }

    private static AlertDialog book(Button place) {
        assertTrue(place.performClick());
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Pressing the confirmation's positive button sends the booking; idling starts the
        // request.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The confirmation is returned so callers can tell when a later dialog has replaced it.
        return confirm;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}

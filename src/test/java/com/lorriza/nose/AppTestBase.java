package com.lorriza.nose;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lorriza.nose.common.SharedPreferencesManager;
import com.lorriza.nose.common.UserManager;
import com.lorriza.nose.db.DBInstance;
import com.lorriza.nose.db.User;
import com.lorriza.nose.bean.FailureBean;
import com.lorriza.nose.http.AsyncTaskListener;
import com.lorriza.nose.task.AccountTask;
import com.lorriza.nose.ui.WelcomeActivity;
import com.lorriza.nose.ui.account.LoginGuideActivity;
import com.lorriza.nose.ui.customercase.SelfCheckActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.ApiServer;
import stubs.Phone;

/**
 * The app as its host runs it: one stand-in server for all tests, the app pointed at it, and the
 * app's singletons let go after each test, as a new process would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // before any app class loads: APIConstant reads nose.host once
        if (server == null) {
            server = ApiServer.start();
            System.setProperty("nose.host", server.url());
            System.setProperty("nose.upload.host", server.url());
        }
    }

    @After
    public void endProcess() throws Exception {
        for (Class<?> type : new Class<?>[] {SharedPreferencesManager.class, DBInstance.class}) {
            Field instance = type.getDeclaredField("INSTANCE");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /** Runs the main looper, where the server's answers arrive, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Opens the screen the given one started last, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(type.getName()));
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).isShown();
    }

    /** Phone step, the code from the SMS; from here the guide asks for the ID, or is done. */
    protected static LoginGuideActivity signInWithCode(String phone) {
        LoginGuideActivity login = Robolectric.buildActivity(LoginGuideActivity.class).setup().get();
        type(login, R.id.phone, phone);
        click(login, R.id.phone_next);
        waitFor(() -> shown(login, R.id.authcode_layout));
        Phone.receiveSms(login, "5分钟内有效，" + server.lastSms(phone)); // as a carrier may word it
        waitFor(() -> login.findViewById(R.id.authcode_next).isEnabled());
        click(login, R.id.authcode_next);
        return login;
    }

    /** Signs a new account in with its first user and returns the self check it opens. */
    protected static Activity signUp(String phone, String sid, String name) {
        LoginGuideActivity login = signInWithCode(phone);
        waitFor(() -> shown(login, R.id.identity_layout));
        type(login, R.id.identity_et, sid);
        click(login, R.id.identity_next);
        type(login, R.id.name_edit, name);
        click(login, R.id.name_next);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return login;
    }

    /** Starts the app (it stores the CDN settings), signs a new account up, opens its self check. */
    protected static SelfCheckActivity startAndSignUp(String phone, String name) {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        waitFor(() -> SharedPreferencesManager.getInstance(welcome).getCdn().getToken() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        next(welcome, LoginGuideActivity.class);
        return next(signUp(phone, "11010519491231002X", name), SelfCheckActivity.class);
    }

    /** Adds a user to the signed-in account as the user screen does: on the server, then in the store. */
    protected static void addUser(String customerId, String name) {
        User user = new User();
        user.setCustomerId(customerId);
        user.setName(name);
        UserManager.getInstance().addUser(AppTestBase.<User>call(
                l -> new AccountTask().addOrUpdateUser(RuntimeEnvironment.getApplication(), user, l)));
    }

    /** Sends a request through the app's task classes; the answer, or the FailureBean. */
    protected static <T> T call(java.util.function.Consumer<AsyncTaskListener<T>> request) {
        Object[] answer = new Object[1];
        request.accept(new AsyncTaskListener<T>() {
            public void onStart() {
            }

            public void onSuccess(T t) {
                answer[0] = t;
            }

            public void onFailure(FailureBean bean) {
                answer[0] = bean;
            }

            public void onFinish() {
            }
        });
        waitFor(() -> answer[0] != null);
        @SuppressWarnings("unchecked") T t = (T) answer[0];
        return t;
    }
}

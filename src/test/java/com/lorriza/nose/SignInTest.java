/*
 * Drives the sign-in screens under Robolectric against the test server. It covers the welcome
 * screen's timed hand-off, the phone and SMS code steps, and, for a new account, the ID number and
 * name steps that lead to SelfCheckActivity. Helpers from AppTestBase type into views, click, wait
 * for conditions and take the next started activity. endProcess splits a test so its second half
 * checks what a later start of the app finds.
 */
package com.lorriza.nose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.lorriza.nose.common.SharedPreferencesManager;
import com.lorriza.nose.common.UserManager;
import com.lorriza.nose.db.DBInstance;
import com.lorriza.nose.ui.WelcomeActivity;
import com.lorriza.nose.ui.account.LoginGuideActivity;
import com.lorriza.nose.ui.customercase.CaseListActivity;
import com.lorriza.nose.ui.customercase.SelfCheckActivity;
import com.lorriza.nose.utils.IDCard;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class SignInTest extends AppTestBase {

    @Test
    public void startWithoutUserStoresCdnAndOpensSignIn() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Waits until the CDN settings answer has stored a token, then requires the stored URI to
        // begin with the test server's URL.
        waitFor(() -> SharedPreferencesManager.getInstance(welcome).getCdn().getToken() != null);
        assertTrue(SharedPreferencesManager.getInstance(welcome).getCdn().getUri().startsWith(server.url()));
        // Moves the main looper's clock past the welcome screen's three-second delay, so its
        // pending start of the next screen runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        next(welcome, LoginGuideActivity.class);

        // left within its three seconds, the welcome screen opens nothing later
        ActivityController<WelcomeActivity> left = Robolectric.buildActivity(WelcomeActivity.class).setup();
        // The screen is destroyed before the clock moves, so its delayed hand-off must go with it.
        left.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(left.get()).peekNextStartedActivity());
    }

    @Test
    public void newAccountGivesIdAndNameThenSelfCheckAndStaysSignedIn() throws Exception {
        LoginGuideActivity login = signInWithCode("13800000001");
        waitFor(() -> shown(login, R.id.identity_layout));
        type(login, R.id.identity_et, "110105194912310021");
        click(login, R.id.identity_next);
        // 110105194912310021 differs from the valid number only in its check character (1 instead
        // of X). The toast must therefore be IDCard's message from that last failed check, and the
        // identity step stays on screen.
        assertEquals(IDCard.getInstance().getCodeError(), ShadowToast.getTextOfLatestToast());
        assertTrue(shown(login, R.id.identity_layout));

        type(login, R.id.identity_et, "11010519491231002X");
        click(login, R.id.identity_next);
        type(login, R.id.name_edit, "张三");
        click(login, R.id.name_next);
        SelfCheckActivity check = next(login, SelfCheckActivity.class);
        assertEquals("SelfCheck", check.getIntent().getStringExtra("wherefrom"));
        assertEquals("张三", DBInstance.getInstance(login).getLoginAccount().get(0).getName());

        // the next start of the app finds the user in the DB
        endProcess();
        // The application context is given to UserManager again after endProcess, before the
        // welcome screen looks for a stored user.
        UserManager.getInstance().initContext(RuntimeEnvironment.getApplication());
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        next(welcome, CaseListActivity.class);
    }

    @Test
    public void accountWithUsersGoesToCaseList() throws Exception {
        // The first pass with this number signs up and ends on SelfCheckActivity. Signing in again
        // with the same number skips the identity steps and opens the case list.
        next(signUp("13800000002", "11010519491231002X", "李四"), SelfCheckActivity.class);
        endProcess();
        next(signInWithCode("13800000002"), CaseListActivity.class);
    }

    @Test
    public void invalidNumberKeepsNextOffAndWrongCodeReturnsToPhoneStep() {
        LoginGuideActivity login = Robolectric.buildActivity(LoginGuideActivity.class).setup().get();
        type(login, R.id.phone, "1380000");
        assertFalse(login.findViewById(R.id.phone_next).isEnabled());

        type(login, R.id.phone, "13800000003");
        click(login, R.id.phone_next);
        waitFor(() -> shown(login, R.id.authcode_layout));
        // The SMS text is stripped down to its digits to get the code the server sent.
        String code = server.lastSms("13800000003").replaceAll("[^0-9]", "");
        // With one digit short, the next button must stay disabled.
        type(login, R.id.code, code.substring(1));
        assertFalse(login.findViewById(R.id.authcode_next).isEnabled());
        // Picks a wrong code: 000000, unless the real code is 000000, in which case 111111.
        type(login, R.id.code, code.equals("000000") ? "111111" : "000000");
        click(login, R.id.authcode_next);
        waitFor(() -> shown(login, R.id.phone_layout));
        assertFalse(shown(login, R.id.authcode_layout));
        assertTrue(ShadowToast.getTextOfLatestToast().length() > 0);
    }
}

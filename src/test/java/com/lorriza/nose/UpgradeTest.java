/*
 * Tests the upgrade offer on the sign-in and case-list screens, the download that follows, a
 * failed download and a declined forced upgrade. newVersion copies stubs/data into a temporary
 * directory and rewrites versionCode and force in androidVersion.json. It writes an apk under the
 * name in the url field and points nose.stubs.data at the copy; the tests expect the server's
 * answers to come from there. Robolectric only records a started service, so each test builds and
 * starts DownloadService itself and then waits for the outcome.
 */
package com.lorriza.nose;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorriza.nose.ui.account.LoginGuideActivity;
import com.lorriza.nose.ui.customercase.CaseListActivity;
import com.lorriza.nose.upgrade.DownloadService;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

public class UpgradeTest extends AppTestBase {

    /**
     * The temporary copy, null until newVersion runs. restoreData relies on each test calling
     * newVersion, as every test here does.
     */
    private Path data;
    /**
     * The bytes served as the download, kept to compare against the file the install intent points
     * at.
     */
    private byte[] apk;

    /** The stand-in's data with this versionCode, forced or not, and an apk large enough to show progress. */
    private void newVersion(int versionCode, boolean force) throws Exception {
        Path dir = data = Files.createTempDirectory("nose-data");
        for (File file : new File("stubs/data").listFiles()) {
            // Files.copy without options fails on an existing target; the directory is new, so
            // none exists.
            Files.copy(file.toPath(), dir.resolve(file.getName()));
        }
        JsonObject version = JsonParser.parseString(new String(Files.readAllBytes(dir.resolve("androidVersion.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        version.addProperty("versionCode", versionCode);
        version.addProperty("force", force);
        Files.write(dir.resolve("androidVersion.json"), version.toString().getBytes(StandardCharsets.UTF_8));
        // 4 << 20 is 4,194,304 bytes. The last byte is set to 7 so that a file of the right length
        // but left all zero would not match.
        apk = new byte[4 << 20];
        apk[apk.length - 1] = 7;
        // The url value is resolved inside the copy, so it must be a relative file name.
        Files.write(dir.resolve(version.get("url").getAsString()), apk);
        System.setProperty("nose.stubs.data", dir.toString());
    }

    @After
    public void restoreData() {
        System.clearProperty("nose.stubs.data");
        for (File file : data.toFile().listFiles()) {
            file.delete();
        }
        data.toFile().delete();
    }

    /** The newest dialog once it is another than before. */
    private static AlertDialog upgradeDialog(Dialog before) {
        // A dismissed offer can still be the latest dialog, so the caller passes it as before. The
        // wait then lasts until a different dialog is showing that is not a progress dialog; null
        // accepts the first one.
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing()
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Runs the work the click posted to the main looper before the test looks at the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void newerVersionOnSignInAndCaseListDownloadsThroughServiceAndOpensInstall() throws Exception {
        shadowOf(signUp("13800000301", "11010519491231002X", "王五")).getNextStartedActivity();
        // signUp runs before the version is raised, so its screens see the unedited data.
        newVersion(BuildConfig.VERSION_CODE + 1, false);
        LoginGuideActivity login = Robolectric.buildActivity(LoginGuideActivity.class).setup().get();
        AlertDialog offer = upgradeDialog(null);
        press(offer, DialogInterface.BUTTON_NEGATIVE);
        // Declining an upgrade that is not forced leaves the screen open.
        assertFalse(login.isFinishing());

        CaseListActivity list = Robolectric.buildActivity(CaseListActivity.class).setup().get();
        offer = upgradeDialog(offer);
        press(offer, DialogInterface.BUTTON_POSITIVE);
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());

        // the system's part: run the started service on its worker thread
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownloadService.class.getName(), started.getComponent().getClassName());
        // Passes flags 0 and start ID 1 to onStartCommand.
        Robolectric.buildService(DownloadService.class, started).create().startCommand(0, 1);
        waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);

        // A max of 4,194,304 shows the progress bar was sized from the download's length, and by
        // this point the dialog has closed.
        assertEquals(apk.length, progress.getMax());
        assertFalse(progress.isShowing());
        Intent install = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
    }

    @Test
    public void failedDownloadClosesProgressAndSaysSo() throws Exception {
        newVersion(BuildConfig.VERSION_CODE + 1, false);
        for (File file : data.toFile().listFiles((dir, name) -> name.endsWith(".apk"))) {
            file.delete(); // the server answers 404
        }
        Robolectric.buildActivity(LoginGuideActivity.class).setup();
        press(upgradeDialog(null), DialogInterface.BUTTON_POSITIVE);
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        Robolectric.buildService(DownloadService.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);
        waitFor(() -> !progress.isShowing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.upgrade_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void declinedForcedUpgradeClosesScreenAndCurrentVersionShowsNothing() throws Exception {
        newVersion(BuildConfig.VERSION_CODE + 1, true);
        LoginGuideActivity login = Robolectric.buildActivity(LoginGuideActivity.class).setup().get();
        AlertDialog offer = upgradeDialog(null);
        press(offer, DialogInterface.BUTTON_NEGATIVE);
        // Declining a forced upgrade must finish the screen that offered it.
        assertTrue(login.isFinishing());

        // With the property cleared, the answers come from the unedited data again, so no new
        // offer may appear.
        System.clearProperty("nose.stubs.data");
        Robolectric.buildActivity(LoginGuideActivity.class).setup();
        // 100 rounds of a 10 ms sleep plus 10 ms of looper time give the request thread about one
        // second to answer.
        for (int i = 0; i < 100; i++) { // the check's answer has time to arrive
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertSame(offer, ShadowDialog.getLatestDialog());
    }
}

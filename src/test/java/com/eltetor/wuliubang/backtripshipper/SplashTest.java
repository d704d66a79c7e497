/*
 * Covers SplashActivity's version check against ApiServer, which answers with the version name and
 * upgrade status each test gives it. A matching version, or no answer at all, leads on to the list
 * screen. A newer version brings up an update prompt: with status 0 it can be put off, and with
 * status 1 it cannot. Accepting the update downloads the package and asks Android to install it.
 */
package com.eltetor.wuliubang.backtripshipper;

import static com.eltetor.wuliubang.backtripshipper.AppHarness.latestDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.eltetor.wuliubang.backtripshipper.view.BackTripListActivity;
import com.eltetor.wuliubang.backtripshipper.view.SplashActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;

import api.ApiServer;

/** Jobs 1 and 2: the version check on start, and the update it may offer. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    private ApiServer server;

    /**
     * Not every test starts a server, since the no-connection test only points at a closed port.
     */
    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void sameVersionOpensTheList() throws Exception {
        // 1.0 is the manifest's version name (see UtilsTest), so no update is offered.
        server = AppHarness.startServer("1.0", "0");
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(BackTripListActivity.class, AppHarness.startNext().getClass());
    }

    @Test
    public void noConnectionToastsThenOpensTheList() throws Exception {
        AppHarness.pointAtClosedPort();
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Even without an answer the splash moves on to the list; the long wait lets the failed
        // connection come back first.
        assertEquals(BackTripListActivity.class.getName(), AppHarness.nextStarted(10000).getComponent().getClassName());
        assertEquals("网络连接失败!请检查您的网络", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void optionalUpdateCanBePutOff() throws Exception {
        // A newer version with status 0 is an update the user may put off.
        server = AppHarness.startServer("2.0", "0");
        Robolectric.buildActivity(SplashActivity.class).setup();
        AppHarness.await("the update prompt", () -> latestDialog() != null);
        AlertDialog prompt = latestDialog();
        assertTrue(AppHarness.texts(prompt.getWindow().getDecorView()).contains("发现新版本，是否下载更新？"));
        assertTrue(shadowOf(prompt).isCancelable());
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppHarness.await("the prompt to close", () -> !prompt.isShowing());
        // After the prompt is put off, the splash stays where it is: no activity is asked for
        // within 300 ms.
        assertNull(AppHarness.nextStarted(300));
    }

    @Test
    public void forcedUpdateDownloadsAndAsksToInstall() throws Exception {
        // Status 1 marks the update as forced.
        server = AppHarness.startServer("2.0", "1");
        Robolectric.buildActivity(SplashActivity.class).setup();
        AppHarness.await("the update prompt", () -> latestDialog() != null);
        AlertDialog prompt = latestDialog();
        assertFalse(shadowOf(prompt).isCancelable());
        // A forced prompt cannot be put off: it is not cancelable and its negative button is
        // hidden.
        assertEquals(View.GONE, prompt.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Intent install = AppHarness.nextStarted(10000);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The server sends a short text as the package; the app saves it as update.apk in its
        // files directory.
        assertEquals("package of version 2.0", new String(Files.readAllBytes(Paths.get(
                RuntimeEnvironment.getApplication().getFilesDir().getPath(), "update.apk")), "UTF-8"));
        // The installer is handed a content URI, not a file one.
        assertEquals("content", install.getData().getScheme());
    }
}

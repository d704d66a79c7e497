package com.eltetor.wuliubang.backtripshipper;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltetor.wuliubang.backtripshipper.utils.http.Constant;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.Callable;

import api.ApiServer;

/**
 * Starts the API stand-in with the app pointed at it, waits for the app's answers on the main
 * thread, and starts the activities it asks for as Android would.
 */
public class AppHarness {
    public static ApiServer startServer(String versionName, String upgradeStatus) throws Exception {
        ApiServer server = new ApiServer(0, versionName, upgradeStatus);
        Constant.ROOTPATH = server.root();
        return server;
    }

    /** Runs the main thread until the condition holds or the time is up, and tells which. */
    public static boolean runUntil(long millis, Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + millis; ; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
        }
    }

    public static void await(String what, Callable<Boolean> condition) throws Exception {
        if (!runUntil(10000, condition)) {
            fail("timed out waiting for " + what);
        }
    }

    /** The next activity the app asked for, waiting at most millis for it; null when none. */
    public static Intent nextStarted(long millis) throws Exception {
        final Intent[] next = new Intent[1];
        runUntil(millis, () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Waits for the activity the app asks for and starts it. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T startNext() throws Exception {
        Intent next = nextStarted(10000);
        assertNotNull("an activity to start", next);
        return launch((Class<T>) Class.forName(next.getComponent().getClassName()), next);
    }

    public static <T extends Activity> T launch(Class<T> activity, Intent intent) {
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    /** The texts a view shows, joined by " | ". */
    public static String texts(View view) {
        if (!view.isShown()) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder texts = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String child = texts(((ViewGroup) view).getChildAt(i));
            texts.append(texts.length() > 0 && !child.isEmpty() ? " | " : "").append(child);
        }
        return texts.toString();
    }

    /** Sets up the phone's own parts: its id (the user's cid), its number and its phone book. */
    public static void phone(String cid, String number) {
        Context app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, cid);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number(number);
        PhoneBook.install();
    }

    /** Points the app at a port of this machine where nothing listens. */
    public static void pointAtClosedPort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            Constant.ROOTPATH = "http://127.0.0.1:" + socket.getLocalPort() + "/";
        }
    }

    /** Posts a form to the server the app is pointed at, as another client would. */
    public static String post(String path, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(Constant.ROOTPATH + path).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    public static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.recycler_view);
    }

    /** Scrolls the list to the row at that position and gives its view once laid out. */
    public static View row(Activity activity, int position) throws Exception {
        RecyclerView list = list(activity);
        list.scrollToPosition(position);
        await("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Touches the middle of the view and lets go, as a finger would. */
    public static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The alert dialog shown last, or null while another kind (a progress dialog) is the last. */
    public static AlertDialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof AlertDialog && dialog.isShowing() ? (AlertDialog) dialog : null;
    }

    public static String latestDialogTexts() throws Exception {
        await("a dialog", () -> latestDialog() != null);
        return texts(latestDialog().getWindow().getDecorView());
    }
}

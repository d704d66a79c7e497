package com.eltetor.wuliubang.backtripshipper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;

import com.eltetor.wuliubang.backtripshipper.view.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app as its host does, against the server that -Dapi.root names, follows each
 * activity it asks for, and prints what the screen it ends on shows. Not a test: run it with
 * mvn -q test -Dtest=AppStart -Dapi.root=URL (see README).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h5000dp")
public class AppStart {
    @Test
    public void start() throws Exception {
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        for (Intent next; (next = AppHarness.nextStarted(3000)) != null; ) {
            screen = AppHarness.launch(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        }
        System.out.println("== " + screen.getClass().getSimpleName());
        ViewGroup shown = screen.findViewById(R.id.recycler_view);
        shown = shown != null ? shown : (ViewGroup) screen.findViewById(android.R.id.content);
        for (int i = 0; i < shown.getChildCount(); i++) {
            System.out.println(AppHarness.texts(shown.getChildAt(i)));
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog: " + AppHarness.texts(dialog.getWindow().getDecorView()));
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("== toast: " + ShadowToast.getTextOfLatestToast());
        }
    }
}

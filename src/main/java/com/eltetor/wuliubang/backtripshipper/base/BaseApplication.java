/*
 * Stores the application context in a static field when the process starts, so code that has no
 * context can reach it through getContext.
 */
package com.eltetor.wuliubang.backtripshipper.base;

import android.app.Application;
import android.content.Context;

/**
 * Keeps the application context for UIUtils.getContext().
 */
public class BaseApplication extends Application {
    private static Context sContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}

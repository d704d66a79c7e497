package com.eltetor.wuliubang.backtripshipper.utils;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.eltetor.wuliubang.backtripshipper.base.BaseApplication;

public class UIUtils {
    public static Context getContext() {
        return BaseApplication.getContext();
    }

    public static void showToast(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static String getString(int resId) {
        return getContext().getString(resId);
    }

    /**
     * The app has no login: the user is this device, by its Android id.
     */
    public static String getUserCid() {
        return Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * This phone's own number, empty when the phone gives none or may not be asked.
     */
    public static String getLocalNumber() {
        TelephonyManager telephonyManager = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
        try {
            String number = telephonyManager.getLine1Number();
            return number == null ? "" : number;
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getPhoneNum() {
        return getLocalNumber();
    }
}

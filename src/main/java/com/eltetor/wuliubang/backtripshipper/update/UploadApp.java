/*
 * Shows an update dialog whose positive button downloads the url into update.apk in the app's
 * private files directory, with the shared progress dialog up meanwhile. On success the file is
 * shared through the app's FileProvider and handed to an ACTION_VIEW intent for the package
 * installer. On failure a toast is shown and the same dialog is offered again with the same
 * arguments, so a forced update keeps asking until a download succeeds.
 */
package com.eltetor.wuliubang.backtripshipper.update;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;

import com.eltetor.wuliubang.backtripshipper.ui.CustomProgressDialog;
import com.eltetor.wuliubang.backtripshipper.utils.UIUtils;
import com.eltetor.wuliubang.backtripshipper.utils.http.HttpUtil;

import java.io.File;

/**
 * Offers the new version, downloads it into the app's files and asks the system to install it. A
 * forced update can't be cancelled or put off.
 */
public class UploadApp {
    private final boolean mForce;

    public UploadApp(boolean force) {
        mForce = force;
    }

    public void uploadApp(final Activity activity, final String message, final String url) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("版本更新");
        builder.setMessage(message);
        // When forced, back presses and outside taps can't close the dialog and no negative button
        // is added, so its only button is the one that downloads.
        builder.setCancelable(!mForce);
        builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                download(activity, message, url);
            }
        });
        if (!mForce) {
            builder.setNegativeButton("以后再说", null);
        }
        builder.show();
    }

    private void download(final Activity activity, final String message, final String url) {
        CustomProgressDialog.showDialog(activity, "正在下载新版本...");
        final File apk = new File(activity.getFilesDir(), "update.apk");
        new HttpUtil().download(url, apk, new HttpUtil.HttpCallBack() {
            @Override
            public void onSuccess(String path) {
                CustomProgressDialog.closeDialog();
                // The authority is the package name plus ".fileprovider" and must match a provider
                // the app declares, or getUriForFile throws.
                Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", apk);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                // The read grant lets the installer open the content Uri; NEW_TASK starts it in a
                // task of its own.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            }

            @Override
            public void onError(String msg) {
                CustomProgressDialog.closeDialog();
                UIUtils.showToast("下载失败");
                uploadApp(activity, message, url);
            }
        });
    }
}

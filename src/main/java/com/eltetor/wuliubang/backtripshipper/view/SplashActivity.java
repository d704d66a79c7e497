/*
 * Splash screen that requests the app version record and then chooses between an update prompt and
 * the main route list. A response with code S has its data parsed into AppInfoBean. A version name
 * different from the installed one starts UploadApp, forced when upgrade_status is 1. An equal
 * name, code F, a parse error or a network error all go to BackTripListActivity. onPause finishes
 * the activity, so it leaves the back stack once anything covers it.
 */
package com.eltetor.wuliubang.backtripshipper.view;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.eltetor.wuliubang.backtripshipper.R;
import com.eltetor.wuliubang.backtripshipper.bean.AppInfoBean;
import com.eltetor.wuliubang.backtripshipper.update.UploadApp;
import com.eltetor.wuliubang.backtripshipper.utils.UIUtils;
import com.eltetor.wuliubang.backtripshipper.utils.http.BranchPath;
import com.eltetor.wuliubang.backtripshipper.utils.http.Constant;
import com.eltetor.wuliubang.backtripshipper.utils.http.HttpUtil;
import com.google.gson.Gson;

import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {

    private String TAG="miao";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity);
        connect();
    }

    //主页面选择线路界面
    private void LoginMain() {
        startActivity(new Intent(this, BackTripListActivity.class));
    }

    /**
     * 在onPause中finish()
     */
    @Override
    protected void onPause() {
        super.onPause();
        // This also runs when the app is sent to the background, so the splash never survives
        // being left; the launcher starts it anew.
        finish();
    }

    /**
     * 获取app版本信息
     */
    private void connect() {
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.getJson(Constant.ROOTPATH + BranchPath.UPDATE_APP, new HttpUtil.HttpCallBack() {
            @Override
            public void onSuccess(String data) {

                try {
                    JSONObject jsonObject = new JSONObject(data);

                    String code = jsonObject.getString("code");
                    // Only S and F are handled. Any other code leaves the splash on screen with no
                    // navigation.
                    if (code.equals("S")) {
                        processData(jsonObject.getString("data"));

                    } else if (code.equals("F")) {

                        UIUtils.showToast(jsonObject.getString("msg"));
                        LoginMain();
                    }
                } catch (Exception e) {

                    // This catch also receives what processData throws, such as a missing package
                    // from getVersionName or a non-numeric upgrade_status, and still routes to the
                    // main list.
                    e.printStackTrace();
                    LoginMain();
                }

            }

            @Override
            public void onError(String msg) {
                Log.i(TAG, "onSuccess: 请求失败");
                UIUtils.showToast("网络连接失败!请检查您的网络");
                LoginMain();
                finish();
            }
        });

    }

    /**
     * 解析版本信息
     *
     * @param data 版本信息
     * @throws Exception
     */
    private void processData(String data) throws Exception {
        Gson gson = new Gson();
        AppInfoBean appInfoBean = gson.fromJson(data, AppInfoBean.class);

        //版本不同的时候提示更新
        if (!(getVersionName().equals(appInfoBean.getVersion_name()))) {

            // Reached on any inequality of the version strings, so local "1.2" against server
            // "1.1" also prompts. Integer.valueOf throws on non-numeric text, which the catch in
            // connect handles.
            int upgrade_status = Integer.valueOf(appInfoBean.getUpgrade_status());
            boolean isStatus = checkUpDateIsStatus(upgrade_status);
            UploadApp uploadApp = new UploadApp(isStatus);
            uploadApp.uploadApp(this, UIUtils.getString(R.string.update_download_new_version), appInfoBean.getUrl());
        } else {
            //版本相同直接进入主页面
            LoginMain();
        }
    }

    /**
     * 判断是否强制更新
     *
     * @param upgrade_status 1 强制跟新 0不强制
     * @return
     */
    private boolean checkUpDateIsStatus(int upgrade_status) {
        // A value of 1 means forced; 0, 2 or any other value yields a non-forced update.
        return upgrade_status == 1;

    }

    /**
     * 获取当前App版本信息
     *
     * @return
     * @throws Exception
     */
    private String getVersionName() throws Exception {
        // 获取packagemanager的实例
        PackageManager packageManager = getPackageManager();
        // getPackageName()是你当前类的包名，0表示不附加标志
        PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),
                0);
        // The installed versionName is compared with the server's version_name by exact string
        // equality in processData.
        return packInfo.versionName;
    }

}

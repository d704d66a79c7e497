/*
 * Reads contact entries and submits data to the server. The contact read calls ContactEngine with
 * the context from UIUtils and passes the returned list straight to the listener. The submit posts
 * the parameter map through HttpUtil and turns the reply code into one OnCommitDataListener
 * callback, or none for an unknown code.
 */
package com.eltetor.wuliubang.backtripshipper.model;

import android.util.Log;

import com.eltetor.wuliubang.backtripshipper.bean.UserContractBean;
import com.eltetor.wuliubang.backtripshipper.contract.UserCheckAndAddShipperContract;
import com.eltetor.wuliubang.backtripshipper.listener.OnCommitDataListener;
import com.eltetor.wuliubang.backtripshipper.listener.OnGetDataFromSqlListener;
import com.eltetor.wuliubang.backtripshipper.utils.UIUtils;
import com.eltetor.wuliubang.backtripshipper.utils.engine.ContactEngine;
import com.eltetor.wuliubang.backtripshipper.utils.http.HttpUtil;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserCheckAndAddShipperModelImpl implements UserCheckAndAddShipperContract.Model {
    private String TAG = "miao";

    @Override
    public void getUserContactFromSql(OnGetDataFromSqlListener onGetDataFromSqlListener) {


        List<UserContractBean.UserBean> userContractList = ContactEngine.getAllContact(UIUtils.getContext());
        Log.i(TAG, "getUserContactFromSql:状态获取 " + userContractList.toString());
        // The listener gets the list in this same call, before getUserContactFromSql returns.
        onGetDataFromSqlListener.onSuccess(userContractList);
    }

    @Override
    public void commitInfoToServer(String url,
                                   Map<String, String> map,
                                   final OnCommitDataListener onCommitDataListener) {
        HttpUtil httpUtil = new HttpUtil();
        // Logs the URL and every parameter before sending, so the log holds the submitted values.
        Log.i(TAG, "commitInfoToServer: 请求" + url + "===" + map.toString());
        httpUtil.postMap(url, map, new HttpUtil.HttpCallBack() {

            @Override
            public void onSuccess(String data) {
                try {
                        JSONObject jsonObject = new JSONObject(data);
                    String code = jsonObject.getString("code");
                    if (code.equals("S")) {
                        onCommitDataListener.onSuccess();
                    } else if (code.equals("F")) {
                        // The server's msg text is passed to the listener unchanged.
                        String msg = jsonObject.getString("msg");
                        onCommitDataListener.onFailure(msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.i(TAG, "onSuccess: " + e);
                    // Parse errors and transport errors reach the listener as nearly identical
                    // fixed texts; only the transport text ends with an exclamation mark.
                    onCommitDataListener.onFailure("网络连接失败");
                }
            }

            @Override
            public void onError(String msg) {
                Log.i(TAG, "onError: 请求连接失败");
                onCommitDataListener.onFailure("网络连接失败!");
            }
        });
    }
}

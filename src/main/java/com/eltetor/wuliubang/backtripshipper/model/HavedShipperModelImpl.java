/*
 * Gives the saved shipper list and submits data to the server. The read path takes the JSON stored
 * under userSlipperInfo and parses it with Gson. It writes the same raw string under
 * getDataFromNet and hands the list to the listener's onSuccess before returning. The submit path
 * posts the map through HttpUtil and maps the reply code to OnCommitDataListener.
 */
package com.eltetor.wuliubang.backtripshipper.model;

import android.util.Log;

import com.eltetor.wuliubang.backtripshipper.bean.UserContractBean;
import com.eltetor.wuliubang.backtripshipper.contract.HavedShipperContract;
import com.eltetor.wuliubang.backtripshipper.listener.OnCommitDataListener;
import com.eltetor.wuliubang.backtripshipper.listener.OnLoadNewsListListener;
import com.eltetor.wuliubang.backtripshipper.utils.SharePreUtils;
import com.eltetor.wuliubang.backtripshipper.utils.UIUtils;
import com.eltetor.wuliubang.backtripshipper.utils.http.HttpUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HavedShipperModelImpl implements HavedShipperContract.Model {
    private List<UserContractBean.UserBean> mList;
    private String TAG = "miao";

    @Override
    public void getUserShipperInfoFromSP(OnLoadNewsListListener onLoadNewsListListener) {
        // An absent key yields the empty default, which processData treats as an empty list.
        String userShipperJson = SharePreUtils.getString(UIUtils.getContext(), "userSlipperInfo", "");
        processData(userShipperJson, onLoadNewsListListener);
    }

    @Override
    public void commitInfoToServer(String url, Map<String, String> map, final OnCommitDataListener onCommitDataListener) {
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.postMap(url, map, new HttpUtil.HttpCallBack() {
            public String TAG = "miao";

            @Override
            public void onSuccess(String data) {
                Log.i(TAG, "onSuccess: 连接成功" + data);
                try {
                        JSONObject jsonObject = new JSONObject(data);
                        String code = jsonObject.getString("code");
                        // Only S and F produce a callback; any other code leaves the listener
                        // uncalled.
                        if (code.equals("S")) {
                            onCommitDataListener.onSuccess();
                        } else if (code.equals("F")) {
                            onCommitDataListener.onFailure(jsonObject.getString("msg"));
                        }
                    } catch (JSONException e) {
                    e.printStackTrace();
                    // Malformed JSON, or a missing code or msg key, is reported with a fixed
                    // message.
                    onCommitDataListener.onFailure("网络连接失败");
                }

            }

            @Override
            public void onError(String msg) {
                onCommitDataListener.onFailure("网络连接失败!");
            }
        });
    }

    private void processData(String data, OnLoadNewsListListener onLoadNewsListListener) {
        Gson gson = new Gson();
        UserContractBean mUserContractBean = gson.fromJson(data, UserContractBean.class);
        // Nothing saved yet (an empty string) parses to null: that is an empty list.
        mList = mUserContractBean == null ? new ArrayList<UserContractBean.UserBean>() : mUserContractBean.getList();
        // Before the callback, writes the raw string read above under a second key, even when that
        // string is empty.
        SharePreUtils.saveString(UIUtils.getContext(), "getDataFromNet", data);
        Log.i(TAG, "processData: 此处已执行" + mList.toString());
        // Only onSuccess is used on this read path; startActivityForUser and the failure callbacks
        // are not called from this class.
        onLoadNewsListListener.onSuccess(mList);
    }
}

/*
 * Posts the parameter map through HttpUtil and turns the reply into one listener callback. A
 * transport error becomes onNetWorkException. An S reply is parsed by Gson into BackvehicleBean,
 * and its list goes to onSuccess or, when empty, to startActivityForUser. An F reply or malformed
 * JSON becomes onFailure. The parsed bean and list stay in fields until the next reply overwrites
 * them.
 */
package com.eltetor.wuliubang.backtripshipper.model;

import android.util.Log;

import com.eltetor.wuliubang.backtripshipper.bean.BackvehicleBean;
import com.eltetor.wuliubang.backtripshipper.contract.BackTripInfoContract;
import com.eltetor.wuliubang.backtripshipper.listener.OnLoadNewsListListener;
import com.eltetor.wuliubang.backtripshipper.utils.UIUtils;
import com.eltetor.wuliubang.backtripshipper.utils.http.HttpUtil;
import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * MODEL层的实现类
 * 功能：从后台获取数据
 * 请求类型：POST
 */

public class BackTripInfoModelImpl implements BackTripInfoContract.Model {
    private List<BackvehicleBean.ListBean> mList;
    private BackvehicleBean mBackvehicleBean;
    private String TAG = "miao";
    private HttpUtil.HttpCallBack mHttpCallBack;

    @Override
    public void getDataFromNet(String url, Map<String, String> map,
                               final OnLoadNewsListListener onLoadNewsListListener) {
        Log.i(TAG, "getDataFromNet: 调用");
        HttpUtil httpUtil = new HttpUtil();
        mHttpCallBack = new HttpUtil.HttpCallBack() {
            @Override
            public void onError(String msg) {
                // The HttpUtil message is dropped; the listener always gets the same fixed text.
                onLoadNewsListListener.onNetWorkException("网络连接失败!");
            }

            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // A reply without a code key throws here and ends in the catch below.
                    String code = jsonObject.getString("code");
                    // Only S delivers data. F shows the server msg as a toast and reports the
                    // failure, and other codes are ignored.
                    if (code.equals("S")) {
                        String backList = jsonObject.getString("data");
                        processData(backList, onLoadNewsListListener);
                    } else if (code.equals("F")){
                        UIUtils.showToast(jsonObject.getString("msg"));
                        onLoadNewsListListener.onFailure(jsonObject.getString("msg"), null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onLoadNewsListListener.onFailure("网络连接失败", e);
                }
            }
        };
        httpUtil.postMap(url, map, mHttpCallBack);

    }

    private void processData(String backList, OnLoadNewsListListener onLoadNewsListListener) {
        Gson gson = new Gson();
        mBackvehicleBean = gson.fromJson(backList, BackvehicleBean.class);
        mList = mBackvehicleBean.getList();
        // With an empty list, as in {"list":[]}, startActivityForUser is called. With one or more
        // entries the whole list goes to onSuccess, so exactly one of the two runs per reply.
        if (mList.size() == 0) {
            onLoadNewsListListener.startActivityForUser();
        } else {
            onLoadNewsListListener.onSuccess(mList);
        }

    }
}

/*
 * Posts the parameter map through HttpUtil and reports one result to OnLoadUserDataListener. On
 * code S the data value goes out as an unparsed string, and on F the server msg goes out.
 * Transport or JSON errors send a fixed message.
 */
package com.eltetor.wuliubang.backtripshipper.model;

import android.util.Log;

import com.eltetor.wuliubang.backtripshipper.contract.RequestSuccessContract;
import com.eltetor.wuliubang.backtripshipper.listener.OnLoadUserDataListener;
import com.eltetor.wuliubang.backtripshipper.utils.http.HttpUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestSuccessModelImpl implements RequestSuccessContract.Model {
    @Override
    public void getShipperInfoFromServer(String url,
                                         Map<String, String> map,
                                         final OnLoadUserDataListener onLoadUserDataListener) {
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.postMap(url, map, new HttpUtil.HttpCallBack() {
            public String TAG = "miao";

            @Override
            public void onError(String msg) {
                // The transport message is dropped, so the caller sees the same text for every
                // transport error.
                onLoadUserDataListener.onFailure("获取货主失败");
            }

            @Override
            public void onSuccess(String data) {
                Log.i(TAG, "onSuccess: 连接成功" + data);
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        String code = jsonObject.getString("code");
                        if (code.equals("S")) {
                            // Parsing of the shipper data is left to the listener; a missing data
                            // key throws and is reported by the catch.
                            String userShipperJson = jsonObject.getString("data");
                            onLoadUserDataListener.onSuccess(userShipperJson);
                        } else if (code.equals("F")) {
                            // A reply whose code is neither S nor F produces no callback at all.
                            onLoadUserDataListener.onFailure(jsonObject.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    onLoadUserDataListener.onFailure("网络连接失败");
                }
            }
        });
    }
}

/*
 * Sets out a screen that fetches shipper data: the Model hands back a raw data string or a failure
 * message, and the View shows that result or opens a list or message screen.
 */
package com.eltetor.wuliubang.backtripshipper.contract;

import com.eltetor.wuliubang.backtripshipper.listener.OnLoadUserDataListener;

import java.util.Map;

public class RequestSuccessContract {
    public interface Model {
        void getShipperInfoFromServer(String url, Map<String, String> map, OnLoadUserDataListener onLoadUserDataListener);
    }

    public interface Presenter {
        void loadActivity();

        void loadSendMsgActivity();
    }

    public interface View {
        void startListActivity();
        void requestUserShipperSuccess(String userInfo);
        void requestUserShipperFailure(String msg);
        void sendMsgActivity();
    }
}

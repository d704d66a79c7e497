/*
 * Sets out a screen for saved shipper entries: the Model reads stored shipper data and reports it
 * as a list, and it also posts a parameter map whose outcome arrives through OnCommitDataListener.
 */
package com.eltetor.wuliubang.backtripshipper.contract;

import com.eltetor.wuliubang.backtripshipper.bean.UserContractBean;
import com.eltetor.wuliubang.backtripshipper.listener.OnCommitDataListener;
import com.eltetor.wuliubang.backtripshipper.listener.OnLoadNewsListListener;

import java.util.List;
import java.util.Map;

public class HavedShipperContract {
    public interface Model {
        void getUserShipperInfoFromSP(OnLoadNewsListListener onLoadNewsListListener);
        void commitInfoToServer(String url, Map<String, String> map, OnCommitDataListener onLoadNewsListListener);
    }

    public interface Presenter {
        void getUserShipperInfo();
        /**
         * Takes the chosen UserBean entries to send; the View learns the result through the
         * success call or the failed-with-message call.
         */
        void sendMsgListToServer(List<UserContractBean.UserBean> user);
    }

    public interface View {
        void addData(List<UserContractBean.UserBean> newsList);
        void showSendInfoToServerSuccess();
        void showSendInfoToServerFailed(String msg);
    }

}

/*
 * Sets out a screen that loads contact entries and sends selected ones: the Model delivers
 * contacts to OnGetDataFromSqlListener and posts a parameter map that reports through
 * OnCommitDataListener, the Presenter drives both steps, and the View lists entries and shows the
 * send result.
 */
package com.eltetor.wuliubang.backtripshipper.contract;

import com.eltetor.wuliubang.backtripshipper.bean.UserContractBean;
import com.eltetor.wuliubang.backtripshipper.listener.OnCommitDataListener;
import com.eltetor.wuliubang.backtripshipper.listener.OnGetDataFromSqlListener;

import java.util.List;
import java.util.Map;

public class UserCheckAndAddShipperContract {
    public interface Model {
        void getUserContactFromSql(OnGetDataFromSqlListener onGetDataFromSqlListener);
        void commitInfoToServer(String url, Map<String, String> map, OnCommitDataListener onCommitDataListener);
    }

    public interface Presenter {
        void getUserContact();
        void sendMsgListToServer(List<UserContractBean.UserBean> userBeanList);
    }

    public interface View {
        void addData(List<UserContractBean.UserBean> newsList);

        void showSendInfoToServerSuccess();

        void showSendInfoToServerFailed(String msg);
    }
}

/*
 * Ties together a paged listing screen: the Model posts a parameter map to a URL and answers
 * through OnLoadNewsListListener, the Presenter loads by size, and the View shows progress, errors
 * and new ListBean rows, or opens another screen.
 */
package com.eltetor.wuliubang.backtripshipper.contract;

import com.eltetor.wuliubang.backtripshipper.bean.BackvehicleBean;
import com.eltetor.wuliubang.backtripshipper.listener.OnLoadNewsListListener;

import java.util.List;
import java.util.Map;

public class BackTripInfoContract {
    public interface Model {
        void getDataFromNet(String url, Map<String, String> map, OnLoadNewsListListener onLoadNewsListListener);
    }

    public interface Presenter {
        void loadData(int size);
    }

    public interface View {
        void showProgress();

        void hideProgress();

        void showLoadFailMsg();

        void showNetWorkException();

        void addData(List<BackvehicleBean.ListBean> newsList);

        void startActivityForUserDemand();
    }
}

/*
 * Fetches one page of back-trip entries and routes the outcome to the view. loadData fills the map
 * inherited from BasePresenter with the page number and the saved begin and end search places,
 * then hands the request to the model with this presenter as the listener. The model answers
 * through onSuccess, onFailure or onNetWorkException. The first two also hide the progress that
 * loadData showed, while onNetWorkException only reports the exception.
 */
package com.eltetor.wuliubang.backtripshipper.presenter;

import com.eltetor.wuliubang.backtripshipper.base.BasePresenter;
import com.eltetor.wuliubang.backtripshipper.contract.BackTripInfoContract;
import com.eltetor.wuliubang.backtripshipper.listener.OnLoadNewsListListener;
import com.eltetor.wuliubang.backtripshipper.model.BackTripInfoModelImpl;
import com.eltetor.wuliubang.backtripshipper.utils.SharePreUtils;
import com.eltetor.wuliubang.backtripshipper.utils.UIUtils;
import com.eltetor.wuliubang.backtripshipper.utils.http.BranchPath;
import com.eltetor.wuliubang.backtripshipper.utils.http.Constant;

import java.util.List;

/**
 * Presenter 负责完成 View 于 Model 间的交互
 */
public class BackTripInfoPresenterImpl extends BasePresenter implements BackTripInfoContract.Presenter,
        OnLoadNewsListListener {

    private BackTripInfoContract.View returnView;
    private final BackTripInfoModelImpl mBackTripInfoModelImpl;
    private String TAG = "miao";

    public BackTripInfoPresenterImpl(BackTripInfoContract.View view) {
        this.returnView = view;
        mBackTripInfoModelImpl = new BackTripInfoModelImpl();
    }

    @Override
    public void loadData(int page) {
        // Clearing first means no key left on the shared map by an earlier request is sent with
        // this page.
        map.clear();
        map.put("page", String.valueOf(page));
        // When no place has been saved under these keys, the empty default is used, so the
        // parameter goes out as an empty string.
        map.put("begin_adrs", SharePreUtils.getString(UIUtils.getContext(), "beginPlace_search", ""));
        map.put("end_adrs", SharePreUtils.getString(UIUtils.getContext(), "endPlace_search", ""));

        mBackTripInfoModelImpl.getDataFromNet(Constant.ROOTPATH + BranchPath.SELECTBACKINFO, map, this);

        returnView.showProgress();
    }


    @Override
    public void onSuccess(List list) {

        returnView.addData(list);
        returnView.hideProgress();

    }

    @Override
    public void onFailure(String msg, Exception e) {
        returnView.showLoadFailMsg();
        returnView.hideProgress();
    }

    @Override
    public void onNetWorkException(String msg) {
        returnView.showNetWorkException();
    }

    @Override
    public void startActivityForUser() {
        returnView.startActivityForUserDemand();
    }
}

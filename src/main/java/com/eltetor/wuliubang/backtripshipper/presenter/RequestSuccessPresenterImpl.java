/*
 * Forwards two navigation calls, loadActivity and loadSendMsgActivity, straight to the view. It
 * also fetches the user's shipper contacts: getShipperInfo asks the model for them with this
 * presenter as OnLoadUserDataListener. The answer comes back through onSuccess(String), which
 * passes the raw JSON to the view, or onFailure(String), which passes the message.
 */
package com.eltetor.wuliubang.backtripshipper.presenter;

import android.util.Log;

import com.eltetor.wuliubang.backtripshipper.base.BasePresenter;
import com.eltetor.wuliubang.backtripshipper.contract.RequestSuccessContract;
import com.eltetor.wuliubang.backtripshipper.listener.OnLoadUserDataListener;
import com.eltetor.wuliubang.backtripshipper.model.RequestSuccessModelImpl;
import com.eltetor.wuliubang.backtripshipper.utils.http.BranchPath;
import com.eltetor.wuliubang.backtripshipper.utils.http.Constant;

public class RequestSuccessPresenterImpl extends BasePresenter implements RequestSuccessContract.Presenter, OnLoadUserDataListener {

    private final RequestSuccessContract.View mRequestSuccessView;
    private final RequestSuccessModelImpl mRequestSuccessModel;
    private String TAG = "miao";

    public RequestSuccessPresenterImpl(RequestSuccessContract.View mRequestSuccessView) {
        this.mRequestSuccessView = mRequestSuccessView;
        mRequestSuccessModel = new RequestSuccessModelImpl();
    }

    @Override
    public void loadActivity() {
        mRequestSuccessView.startListActivity();


    }

    @Override
    public void loadSendMsgActivity() {
        mRequestSuccessView.sendMsgActivity();
    }

    /**
     * 请求网络获得用户所有小头目数据
     * Api/BackAppHz/select_hz_contacts_list
     * @param userCid 用户ID
     */
    public void getShipperInfo(String userCid) {
        // Only cid is put. Other keys already in the inherited map are not removed and are passed
        // to the model too.
        map.put("cid" , userCid);
        Log.i(TAG, "getShipperInfo: " + map.toString());
        mRequestSuccessModel.getShipperInfoFromServer(Constant.ROOTPATH + BranchPath.GETHAVEDSHIPPERINFO,map,this);
    }

    @Override
    public void onSuccess(String userShipperJson) {
        // The JSON stays unparsed here; the view receives the string exactly as the model gave it.
        mRequestSuccessView.requestUserShipperSuccess(userShipperJson);
    }


    @Override
    public void onFailure(String msg) {
        mRequestSuccessView.requestUserShipperFailure(msg);
    }
}

/*
 * Reports to the server which shippers the user checked, together with the saved message text, and
 * shows the user's saved shippers. getUserShipperInfo asks the model to load them, passing this
 * presenter as OnLoadNewsListListener, and onSuccess(List) puts the result in the view.
 * sendMsgListToServer builds the request fields in the map inherited from BasePresenter. It
 * commits them with this presenter as OnCommitDataListener, so onSuccess() and onFailure(String)
 * report the send result. The load failure, network and startActivityForUser callbacks do nothing.
 */
package com.eltetor.wuliubang.backtripshipper.presenter;

import android.util.Log;

import com.eltetor.wuliubang.backtripshipper.base.BasePresenter;
import com.eltetor.wuliubang.backtripshipper.bean.UserContractBean;
import com.eltetor.wuliubang.backtripshipper.contract.HavedShipperContract;
import com.eltetor.wuliubang.backtripshipper.listener.OnCommitDataListener;
import com.eltetor.wuliubang.backtripshipper.listener.OnLoadNewsListListener;
import com.eltetor.wuliubang.backtripshipper.model.HavedShipperModelImpl;
import com.eltetor.wuliubang.backtripshipper.utils.Base64Util;
import com.eltetor.wuliubang.backtripshipper.utils.SharePreUtils;
import com.eltetor.wuliubang.backtripshipper.utils.UIUtils;
import com.eltetor.wuliubang.backtripshipper.utils.http.BranchPath;
import com.eltetor.wuliubang.backtripshipper.utils.http.Constant;

import java.util.List;

public class HavedShipperPresenterImpl extends BasePresenter implements HavedShipperContract.Presenter, OnLoadNewsListListener,OnCommitDataListener {

    private final HavedShipperContract.View mHavedShipperContractView;
    private final HavedShipperModelImpl mHavedShipperModel;
    private String TAG = "miao";
    public HavedShipperPresenterImpl(HavedShipperContract.View havedShipperView) {
        mHavedShipperContractView = havedShipperView;
        mHavedShipperModel = new HavedShipperModelImpl();
    }

    //加载已有的小头目
    @Override
    public void getUserShipperInfo() {
        mHavedShipperModel.getUserShipperInfoFromSP(this);
    }


    /**
     * 将最后给司机发送的发货人信息传给服务器
     * 参数：cid 用户工号
     oper_tel 本机电话
     send_contacts_str 所有选中联系人的电话，多个电话用“,”分开
     new_contacts_str 未保存过的联系人信息，多个联系人用“-”分开，每个联系人为“姓名_电话号码”
     sms_text 返程信息短信Base64文本
     * Api/BackAppHz/send_back_sms
     * @param mCheckedList 被选中的发货人列表
     */
    @Override
    public void sendMsgListToServer(List<UserContractBean.UserBean> mCheckedList) {

        // The map is not cleared first. Each of the five keys put below replaces its earlier
        // value, while any other key already in the map stays.
        map.put("cid" , UIUtils.getUserCid());
        map.put("oper_tel", UIUtils.getLocalNumber());
        StringBuffer stringBuffer = new StringBuffer();
        StringBuffer stringBuffer2 = new StringBuffer();
        // Every checked phone goes into send_contacts_str, joined by commas with none after the
        // last. An empty list gives two empty strings.
        for (int i = 0; i < mCheckedList.size(); i++) {
            stringBuffer.append(mCheckedList.get(i).getHz_tel());
            if (i != mCheckedList.size() - 1){
                stringBuffer.append(",");
            }

            // Unboxing for the test below throws NullPointerException if getHaved() returns null.
            Boolean haved = mCheckedList.get(i).getHaved();
            //如果没有被保存过，则需要将发货人信息加入已新加的列表中
                if (!haved) {
                    // Only unsaved shippers are added, as name_phone, with a "-" between two of
                    // them.
                    if (stringBuffer2.length() != 0){
                        stringBuffer2.append("-");
                    }
                    // Only the phone is trimmed here, but the whole string loses its spaces below:
                    // name "A B" with phone " 13 9" becomes "A B_13 9" and is sent as "AB_139".
                    stringBuffer2.append(mCheckedList.get(i).getHz_name() + "_" + mCheckedList.get(i).getHz_tel().trim());
                }
        }
        map.put("send_contacts_str" ,  stringBuffer.toString().replace(" ", ""));
        map.put("new_contacts_str" ,  stringBuffer2.toString().replace(" ", ""));
        String sendMsg = SharePreUtils.getString(UIUtils.getContext(), "sendMsg", "");
        // The message text is read from preferences under "sendMsg" and Base64-encoded. An empty
        // string is used when nothing is saved.
        map.put("sms_text" , Base64Util.getBase64(sendMsg));
        Log.i(TAG, "sendMsgListToServer: "+ map.toString());

        mHavedShipperModel.commitInfoToServer(Constant.ROOTPATH + BranchPath.COMMITSENDMSGINFO, map, this);
    }

    /**
     * 成功获得发货人列表
     * @param list 返回的列表
     */
    @Override
    public void onSuccess(List list) {
        // The list from the model goes to the view as it is, with no filtering here.
        mHavedShipperContractView.addData(list);
    }

    @Override
    public void onFailure(String msg, Exception e) {

    }

    @Override
    public void onNetWorkException(String msg) {

    }

    @Override
    public void startActivityForUser() {

    }

    /**
     * 发送数据给服务器成功监听
     */
    @Override
    public void onSuccess() {
        mHavedShipperContractView.showSendInfoToServerSuccess();
    }

    /**
     * 发送数据给服务器失败监听
     */
    @Override
    public void onFailure(String msg) {
        mHavedShipperContractView.showSendInfoToServerFailed(msg);
    }

}

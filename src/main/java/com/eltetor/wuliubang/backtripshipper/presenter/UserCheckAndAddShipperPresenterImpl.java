/*
 * Lists the user's contacts and reports to the server which of them were checked as shippers.
 * getUserContact asks the model for contacts with this presenter as OnGetDataFromSqlListener, and
 * onSuccess(List) hands them to the view. sendMsgListToServer builds the request fields in the map
 * inherited from BasePresenter. It commits them with this presenter as OnCommitDataListener, whose
 * onSuccess() and onFailure(String) tell the view how the send went. The fields match
 * HavedShipperPresenterImpl's, except that the map is cleared first and spaces inside names are
 * kept.
 */
package com.eltetor.wuliubang.backtripshipper.presenter;

import android.util.Log;

import com.eltetor.wuliubang.backtripshipper.base.BasePresenter;
import com.eltetor.wuliubang.backtripshipper.bean.UserContractBean;
import com.eltetor.wuliubang.backtripshipper.contract.UserCheckAndAddShipperContract;
import com.eltetor.wuliubang.backtripshipper.listener.OnCommitDataListener;
import com.eltetor.wuliubang.backtripshipper.listener.OnGetDataFromSqlListener;
import com.eltetor.wuliubang.backtripshipper.model.UserCheckAndAddShipperModelImpl;
import com.eltetor.wuliubang.backtripshipper.utils.Base64Util;
import com.eltetor.wuliubang.backtripshipper.utils.SharePreUtils;
import com.eltetor.wuliubang.backtripshipper.utils.UIUtils;
import com.eltetor.wuliubang.backtripshipper.utils.http.BranchPath;
import com.eltetor.wuliubang.backtripshipper.utils.http.Constant;

import java.util.List;

/**
 * Presenter 负责完成 View 于 Model 间的交互
 */
public class UserCheckAndAddShipperPresenterImpl extends BasePresenter implements UserCheckAndAddShipperContract.Presenter,
        OnGetDataFromSqlListener, OnCommitDataListener {

    private final UserCheckAndAddShipperContract.View mUserCheckAndAddShipperContractView;
    private final UserCheckAndAddShipperModelImpl mUserCheckAndAddShipperModel;
    private String TAG = "miao";
    public UserCheckAndAddShipperPresenterImpl(UserCheckAndAddShipperContract.View UserCheckAndAddShipperContractView) {
        mUserCheckAndAddShipperContractView = UserCheckAndAddShipperContractView;
        mUserCheckAndAddShipperModel = new UserCheckAndAddShipperModelImpl();
    }


    @Override
    public void getUserContact() {

        mUserCheckAndAddShipperModel.getUserContactFromSql(this);
    }

    @Override
    public void onSuccess(List list) {
        mUserCheckAndAddShipperContractView.addData(list);

    }

    /**
     * 将最后给司机发送的发货人信息传给服务器
     * 参数：cid 用户工号
     oper_tel 本机电话
     send_contacts_str 所有选中联系人的电话，多个电话用“,”分开
     new_contacts_str 未保存过的联系人信息，多个联系人用“-”分开，每个联系人为“姓名_电话号码”
     sms_text 返程信息短信Base64文本
     * Api/BackAppHz/send_back_sms
     *
     * @param mCheckedList 被选中的发货人列表
     */
    @Override
    public void sendMsgListToServer(List<UserContractBean.UserBean> mCheckedList) {

        // Clearing drops every key left from an earlier request, so the map holds only the five
        // fields put below.
        map.clear();
        map.put("cid", UIUtils.getUserCid());
        map.put("oper_tel", UIUtils.getLocalNumber());
        StringBuffer stringBuffer = new StringBuffer();
        StringBuffer stringBuffer2 = new StringBuffer();
        // Example: checked contacts (phone "138 0", saved), (name " A ", phone "139 1", unsaved)
        // and (name "B", phone "137", unsaved) give send_contacts_str "1380,1391,137" and
        // new_contacts_str "A_1391-B_137".
        for (int i = 0; i < mCheckedList.size(); i++) {
            stringBuffer.append(mCheckedList.get(i).getHz_tel());
            if (i != mCheckedList.size() - 1) {
                stringBuffer.append(",");
            }

            // A null getHaved() throws NullPointerException when unboxed for the test below.
            Boolean haved = mCheckedList.get(i).getHaved();
            //如果没有被保存过，则需要将发货人信息加入已新加的列表中
            if (!haved) {
                // Only the phone loses its spaces, so the name "A B" is sent as it is; a "-"
                // stands between two unsaved contacts.
                if (stringBuffer2.length() != 0) {
                    stringBuffer2.append("-");
                }
                stringBuffer2.append(mCheckedList.get(i).getHz_name().trim() + "_" + mCheckedList.get(i).getHz_tel().trim().replace(" ", ""));
            }
        }
        map.put("send_contacts_str", stringBuffer.toString().replace(" ", ""));
        // Not stripped again: the phones were already cleaned one by one inside the loop.
        map.put("new_contacts_str", stringBuffer2.toString());
        String sendMsg = SharePreUtils.getString(UIUtils.getContext(), "sendMsg", "");
        // Text saved under "sendMsg" is Base64-encoded; nothing saved gives the empty default.
        map.put("sms_text", Base64Util.getBase64(sendMsg));
        Log.i(TAG, "sendMsgListToServer: " + map.toString());

        mUserCheckAndAddShipperModel.commitInfoToServer(Constant.ROOTPATH + BranchPath.COMMITSENDMSGINFO, map, this);
    }

    /**
     * 发送数据给服务器成功监听
     */
    @Override
    public void onSuccess() {
        mUserCheckAndAddShipperContractView.showSendInfoToServerSuccess();
    }

    /**
     * 发送数据给服务器失败监听
     */
    @Override
    public void onFailure(String msg) {
        // The failure message from the model reaches the view unchanged.
        mUserCheckAndAddShipperContractView.showSendInfoToServerFailed(msg);

    }
}

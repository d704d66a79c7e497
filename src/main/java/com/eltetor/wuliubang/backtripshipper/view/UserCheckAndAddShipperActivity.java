/*
 * Screen for choosing contacts to receive the request message. initData asks the presenter for
 * contacts, which arrive through addData and are appended to the adapter. Entries passed in
 * through the "list" extra are merged at the top, pre-checked and marked haved, and new entries
 * with the same hz_tel are dropped. Row and checkbox clicks keep each bean's check flag in step
 * with mCheckedList. The send button submits that list, and a successful submit shows a dialog and
 * clears the SharePreUtils store.
 */
package com.eltetor.wuliubang.backtripshipper.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.eltetor.wuliubang.backtripshipper.R;
import com.eltetor.wuliubang.backtripshipper.base.BaseActivity;
import com.eltetor.wuliubang.backtripshipper.base.BasePresenter;
import com.eltetor.wuliubang.backtripshipper.bean.UserContractBean;
import com.eltetor.wuliubang.backtripshipper.contract.UserCheckAndAddShipperContract;
import com.eltetor.wuliubang.backtripshipper.presenter.UserCheckAndAddShipperPresenterImpl;
import com.eltetor.wuliubang.backtripshipper.ui.CustomProgressDialog;
import com.eltetor.wuliubang.backtripshipper.utils.SharePreUtils;
import com.eltetor.wuliubang.backtripshipper.utils.UIUtils;
import com.eltetor.wuliubang.backtripshipper.view.recycleradapter.UserQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class UserCheckAndAddShipperActivity extends BaseActivity implements View.OnClickListener, UserCheckAndAddShipperContract.View {
    private RecyclerView mRecyclerView;
    private Button mBtnSendMsg;
    private LinearLayoutManager mLayoutManager;
    /**
     * Backing list handed to the adapter at construction; it is empty until the first addData
     * call.
     */
    private List<UserContractBean.UserBean> mList = new ArrayList<>();
    private UserQuickAdapter mUserQuickAdapter;
    private UserCheckAndAddShipperPresenterImpl mUserCheckAndAddShipperPresenter;
    private String TAG = "miao";
    /**
     * The selection that onClick submits. Both click handlers add to and remove from it, and
     * addData seeds it with the previously added entries. Removal relies on UserBean equality.
     */
    private List<UserContractBean.UserBean> mCheckedList = new ArrayList<>();
    /**
     * Null when the starting intent has no "list" extra, in which case addData skips merging
     * entirely.
     */
    private List<UserContractBean.UserBean> mHavedList;

    @Override
    protected boolean isShowToolBar() {
        return true;
    }

    @Override
    protected void initSetting(Toolbar mToolbar, TextView mTvTitle, Button mButton) {
        mToolbar.setTitle("");
        mTvTitle.setText("选择车主");
        mToolbar.setNavigationIcon(R.mipmap.back_arrows);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(BackTripListActivity.class);
            }
        });
    }

    @Override
    protected void initData() {
        // Uses the presenter and the recycler view, so createPresenter and initViews must have run
        // before initData.
        mUserCheckAndAddShipperPresenter.getUserContact();//获取联系人

        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                Log.i(TAG,"SimpleOnItemClick: 选中"+position);
                List<UserContractBean.UserBean> data = baseQuickAdapter.getData();
                UserContractBean.UserBean userContractBean = data.get(position);
                // A row click flips three things together: the bean flag, the visible box and
                // membership in mCheckedList. For example, an unchecked row becomes checked and is
                // added to the list.
                CheckBox checkedBox = view.findViewById(R.id.cb_check);

                if (checkedBox.isChecked()) {

                    userContractBean.setCheck(false);
                    checkedBox.setChecked(false);
                    mCheckedList.remove(userContractBean);
                } else {
                    userContractBean.setCheck(true);
                    checkedBox.setChecked(true);
                    mCheckedList.add(userContractBean);

                }

            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.cb_check:
                        List<UserContractBean.UserBean> data = adapter.getData();
                        UserContractBean.UserBean userContractBean = data.get(position);
                        CheckBox checkedBox = view.findViewById(R.id.cb_check);

                        // Unlike the row click, this branch does not change the CheckBox itself;
                        // it only updates the bean flag and mCheckedList based on isChecked when
                        // the callback runs.
                        if (checkedBox.isChecked()) {

                            userContractBean.setCheck(false);
                            mCheckedList.remove(userContractBean);
                        } else {
                            userContractBean.setCheck(true);
                            mCheckedList.add(userContractBean);

                        }

                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_base_recycler_norefresh_list);
        mBtnSendMsg = findViewById(R.id.btn_send_msg);
        mBtnSendMsg.setOnClickListener(this);

        mRecyclerView = findViewById(R.id.recycler_view);
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mUserQuickAdapter = new UserQuickAdapter(mList);
        mRecyclerView.setAdapter(mUserQuickAdapter);
    }

    /**
     * Reads entries chosen earlier. The cast is unchecked and only takes effect when the elements
     * are used in addData.
     */
    @Override
    protected void initVariables() {
        //获取己添加的列表
        mHavedList = (List<UserContractBean.UserBean>) getIntent().getSerializableExtra("list");
    }

    @Override
    protected BasePresenter createPresenter() {
        mUserCheckAndAddShipperPresenter = new UserCheckAndAddShipperPresenterImpl(this);
        return mUserCheckAndAddShipperPresenter;
    }

    @Override
    public void onClick(View v) {
        // Only mBtnSendMsg registers this listener, so the view id is not checked here.
        if (mCheckedList.size() != 0) {
            // The progress dialog is closed in both showSendInfoToServerSuccess and
            // showSendInfoToServerFailed.
            CustomProgressDialog.showDialog(this, "正在玩命加载中");
            //发送短信
            Log.i(TAG, "提交: 选中"+mCheckedList.toString());
            mUserCheckAndAddShipperPresenter.sendMsgListToServer(mCheckedList);
        } else {
            UIUtils.showToast("还没有选择联系人!");
        }

    }

    @Override
    public void showSendInfoToServerSuccess() {
        CustomProgressDialog.closeDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提交信息成功");
        builder.setMessage("短信发送成功!货主将会在第一时间收到您发送的信息");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                startActivity(BackTripListActivity.class);
            }
        });
        builder.show();
        // Runs after the dialog is shown and resets the search data, such as sendMsg,
        // beginPlace_search and endPlace_search, that RequestSuccessActivity reads through the
        // same helper.
        SharePreUtils.clearAll(UIUtils.getContext());//清空所有读查询信息
    }

    @Override
    public void showSendInfoToServerFailed(String msg) {
        CustomProgressDialog.closeDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提交信息");
        builder.setMessage(msg);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }
    @Override
    public void addData(List<UserContractBean.UserBean> newList) {
        Log.i(TAG, "addData: 集合"+newList.toString());
        //添加己有的
        if (mHavedList != null){
            // Previously added entries are forced to checked and haved before the merge, so they
            // show as selected.
            for (int j=0;j<mHavedList.size();j++){
                //己添加的默认都是选中状态
                mHavedList.get(j).setCheck(true);
                mHavedList.get(j).setHaved(true);
            }
            // Example: haved tels A,B and new tels A,C,B. A is dropped, C is kept, B is dropped,
            // so newList becomes C. The insert at index 0 then gives A,B,C.
            for (int i =0;i<newList.size();i++){
                boolean duplicate = false;
                for (int j=0;j<mHavedList.size();j++){
                    //去除重复
                    if (!duplicate && newList.get(i).getHz_tel().equals(mHavedList.get(j).getHz_tel())){
                        Log.i(TAG, "getUserContactFromSql: 有重复"+newList.get(i).toString());
                        duplicate = true;
                    }
                }
                if (duplicate){
                    newList.remove(i);
                    // Stepping i back re-examines the element that shifted into the removed slot.
                    i--;
                }
            }

            newList.addAll(0,mHavedList);
            mCheckedList.addAll(mHavedList);//默认添加己选中的
        }

        // The adapter appends newList to its existing data, so a second call adds rows rather than
        // replacing them.
        mUserQuickAdapter.addData(newList);
    }

}

/*
 * Lets the user choose from a list of contacts and submit the selection through the presenter. The
 * presenter loads the list and passes it to addData, which marks every entry selected. Row taps
 * toggle a bean's check flag and its membership in mCheckedList, and the send button passes
 * mCheckedList to the presenter, which answers through the success or failure dialog. The toolbar
 * button carries the current list to the add screen.
 */
package com.eltetor.wuliubang.backtripshipper.view;

import android.content.DialogInterface;
import android.content.Intent;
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
import com.eltetor.wuliubang.backtripshipper.contract.HavedShipperContract;
import com.eltetor.wuliubang.backtripshipper.presenter.HavedShipperPresenterImpl;
import com.eltetor.wuliubang.backtripshipper.ui.CustomProgressDialog;
import com.eltetor.wuliubang.backtripshipper.utils.UIUtils;
import com.eltetor.wuliubang.backtripshipper.view.recycleradapter.UserQuickAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HavedShipperActivity extends BaseActivity implements HavedShipperContract.View, View.OnClickListener {

    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private HavedShipperPresenterImpl mHavedShipperPresenter;
    private UserQuickAdapter mUserQuickAdapter;
    /**
     * Selected beans, sent by the send button; starts as a copy of everything addData receives and
     * changes with each row tap.
     */
    private List<UserContractBean.UserBean> mCheckedList = new ArrayList<>();

    /**
     * Given to the adapter at creation, later pointed at mCheckedList itself, so both names then
     * share one list.
     */
    private List<UserContractBean.UserBean> mList = new ArrayList<UserContractBean.UserBean>();

    private Button mBtnSendMsg;
    private String TAG = "miao";

    @Override
    protected boolean isShowToolBar() {
        return true;
    }

    @Override
    protected void initSetting(Toolbar mToolbar, TextView mTvTitle, Button mBtn) {
        mToolbar.setTitle("");
        mTvTitle.setText("选择车主");
        mToolbar.setNavigationIcon(R.mipmap.back_arrows);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation opens the trip list screen rather than only closing this one.
                startActivity(BackTripListActivity.class);
            }
        });
        mBtn.setText("添加车主");
        mBtn.setVisibility(View.VISIBLE);
        mBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UIUtils.getContext(), UserCheckAndAddShipperActivity.class);
                // Both lists that mList can refer to are ArrayLists, which implement Serializable,
                // so the cast holds; this screen then finishes.
                intent.putExtra("list", (Serializable) mList);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.activity_open, R.anim.activity_close);
            }
        });
    }

    @Override
    protected void initData() {
        // Starts the load whose result arrives in addData.
        mHavedShipperPresenter.getUserShipperInfo();
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Log.i(TAG, "SimpleOnItemClick: 点击了" + position);

                List data = adapter.getData();
                UserContractBean.UserBean userContractBean = (UserContractBean.UserBean) data.get(position);
                CheckBox checkedUser = view.findViewById(R.id.cb_check);
                // The checkbox's current state decides the toggle: a checked row is unselected and
                // removed, and an unchecked one is selected and added; this path does not change
                // the checkbox view itself.
                if (checkedUser.isChecked()) {
                    userContractBean.setCheck(false);
                    mCheckedList.remove(userContractBean);
                } else {
                    userContractBean.setCheck(true);
                    mCheckedList.add(userContractBean);
                }

            }


            @Override
            public void SimpleOnItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                List data = baseQuickAdapter.getData();
                UserContractBean.UserBean userContractBean = (UserContractBean.UserBean) data.get(position);
                CheckBox checkedUser = view.findViewById(R.id.cb_check);
                if (checkedUser.isChecked()) {
                    userContractBean.setCheck(false);
                    // Unlike the child-click path, this path updates the checkbox view along with
                    // the bean.
                    checkedUser.setChecked(false);
                    mCheckedList.remove(userContractBean);
                } else {
                    userContractBean.setCheck(true);
                    checkedUser.setChecked(true);
                    mCheckedList.add(userContractBean);
                }
                // Re-points mList at the selection, which the add button then forwards.
                mList = mCheckedList;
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

    @Override
    protected void initVariables() {

    }

    @Override
    protected BasePresenter createPresenter() {
        mHavedShipperPresenter = new HavedShipperPresenterImpl(this);
        return mHavedShipperPresenter;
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
        // Not cancelable, so the user must press the button, which leads to the trip list.
        builder.setCancelable(false);
        builder.show();
    }

    @Override
    public void showSendInfoToServerFailed(String msg) {
        CustomProgressDialog.closeDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提交信息");
        // Shows the message the presenter passes and leaves the user on this screen to retry.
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
    public void addData(List<UserContractBean.UserBean> userShipperBeanList) {
        Log.i(TAG, "addData: userShipperBeanList" + userShipperBeanList.toString());
        // The selection is reset to exactly the delivered list, so every loaded entry starts
        // selected and is sent unless tapped off.
        mCheckedList.clear();
        mCheckedList.addAll(userShipperBeanList);
        for (int i = 0; i < userShipperBeanList.size(); i++) {
            // Both flags are set on the same bean objects that mCheckedList holds, so the list and
            // the adapter share them.
            userShipperBeanList.get(i).setHaved(true);
            userShipperBeanList.get(i).setCheck(true);

        }
        mList = mCheckedList;
        // The adapter shows the delivered list, not mCheckedList, so later toggles change the
        // selection without removing rows.
        mUserQuickAdapter.setNewData(userShipperBeanList);
    }

    @Override
    public void onClick(View v) {
        // An empty selection only shows a toast; nothing is sent.
        if (mCheckedList.size() != 0) {
            // The dialog stays up until showSendInfoToServerSuccess or showSendInfoToServerFailed
            // closes it.
            CustomProgressDialog.showDialog(this, "正在玩命加载中...");
            Log.i(TAG, "onClick: 发送集合" + mCheckedList.toString());
            mHavedShipperPresenter.sendMsgListToServer(mCheckedList);
        } else {
            UIUtils.showToast("还没有选择联系人!");
        }
    }

}

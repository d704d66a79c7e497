/*
 * Shows the paged list of return trips with pull-to-refresh, load-more and a route search, and
 * asks the server for the current app version on creation. Paging state lives in pageIndex and
 * isRefresh. The refresh and load-more callbacks set that state and ask the presenter for the
 * page, and the presenter answers through addData, showLoadFailMsg or showNetWorkException. The
 * search dialog passes its start and end places through shared preferences, guarded by a one-shot
 * isFirstRefresh flag. Tapping a row's phone button requests the call permission and dials that
 * row's number.
 */
package com.eltetor.wuliubang.backtripshipper.view;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.eltetor.wuliubang.backtripshipper.R;
import com.eltetor.wuliubang.backtripshipper.base.BaseActivity;
import com.eltetor.wuliubang.backtripshipper.base.BasePresenter;
import com.eltetor.wuliubang.backtripshipper.bean.AppInfoBean;
import com.eltetor.wuliubang.backtripshipper.bean.BackvehicleBean;
import com.eltetor.wuliubang.backtripshipper.contract.BackTripInfoContract;
import com.eltetor.wuliubang.backtripshipper.presenter.BackTripInfoPresenterImpl;
import com.eltetor.wuliubang.backtripshipper.ui.CustomProgressDialog;
import com.eltetor.wuliubang.backtripshipper.update.UploadApp;
import com.eltetor.wuliubang.backtripshipper.utils.SharePreUtils;
import com.eltetor.wuliubang.backtripshipper.utils.UIUtils;
import com.eltetor.wuliubang.backtripshipper.utils.http.BranchPath;
import com.eltetor.wuliubang.backtripshipper.utils.http.Constant;
import com.eltetor.wuliubang.backtripshipper.utils.http.HttpUtil;
import com.eltetor.wuliubang.backtripshipper.view.recycleradapter.QuickAdapter;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BackTripListActivity extends BaseActivity implements BackTripInfoContract.View,
        SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener,
        View.OnClickListener {

    private SwipeRefreshLayout mSwipeRefreshWidget;
    private RecyclerView mRecyclerView;
    private QuickAdapter mAdapter;

    /**
     * Backing list handed to the adapter at creation; later pages go through the adapter's
     * setNewData and addData.
     */
    private ArrayList<BackvehicleBean.ListBean> mList = new ArrayList<>();

    private LinearLayoutManager mLayoutManager;

    private BackTripInfoPresenterImpl mBackTripPresenter;
    /**
     * 1-based page number sent to the presenter; reset to 1 on refresh, advanced on load-more and
     * rolled back when that load fails.
     */
    private int pageIndex = 1;
    /**
     * Number of the last tapped row, kept in a field because callPhone reads it only after the
     * permission callback.
     */
    private String mPhoneNum;
    /**
     * True while the pending request is a refresh, telling addData to replace rather than append;
     * load-more sets it false until its page arrives.
     */
    private boolean isRefresh = true;

    private String TAG = "miao";


    @Override
    protected boolean isShowToolBar() {
        return true;
    }

    @Override
    protected void initSetting(Toolbar mToolbar, TextView mTvTitle, Button mButton) {
        mToolbar.setTitle("");
        mTvTitle.setText("返程车列表");
        mButton.setVisibility(View.VISIBLE);
        mButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Depends on mAdapter and mSwipeRefreshWidget already built in initViews.
        mAdapter.setOnLoadMoreListener(this);
        mSwipeRefreshWidget.setOnRefreshListener(this);
        mRecyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void SimpleOnItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                List data = baseQuickAdapter.getData();
                BackvehicleBean.ListBean listBean = (BackvehicleBean.ListBean) data.get(position);
                // The number is captured before the permission request, whose callbacks may run
                // later.
                mPhoneNum = listBean.getMt();
                switch (view.getId()) {
                    case R.id.btn_phone:
                        // Request code 1, with callPhone and callPhoneDenied as the two outcomes;
                        // only the phone button is handled.
                        requestPermission(1, Manifest.permission.CALL_PHONE, new Runnable() {
                            @Override
                            public void run() {
                                callPhone();
                            }
                        }, new Runnable() {
                            @Override
                            public void run() {
                                callPhoneDenied();
                            }
                        });
                        break;
                }

            }
        });
    }


    @Override
    protected void initViews(Bundle convertView) {
        // Starts the version check before any layout is set; its result arrives later through the
        // HTTP callback.
        connect();
        setContentView(R.layout.activity_base_recycler_list);
        // Clears any search places left in preferences from an earlier visit.
        SharePreUtils.clearString(UIUtils.getContext(), "beginPlace_search");
        SharePreUtils.clearString(UIUtils.getContext(), "endPlace_search");
        mSwipeRefreshWidget = findViewById(R.id.srf_refresh);
        mSwipeRefreshWidget.setOnRefreshListener(this);
        mSwipeRefreshWidget.setColorSchemeResources(R.color.google_blue,
                R.color.google_green, R.color.google_red, R.color.google_yellow);

        mRecyclerView = findViewById(R.id.recycler_view);
        mRecyclerView.setHasFixedSize(true);

        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new QuickAdapter(mList);
        mAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        mAdapter.setEmptyView(inflateView(R.layout.layout_empty_view));

        mRecyclerView.setAdapter(mAdapter);
    }


    @Override
    protected void initVariables() {

    }


    @Override
    protected BasePresenter createPresenter() {
        mBackTripPresenter = new BackTripInfoPresenterImpl(this);
        return mBackTripPresenter;
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void addData(List<BackvehicleBean.ListBean> newsList) {
        CustomProgressDialog.closeDialog();
        if (isRefresh) {
            // A refresh replaces all rows, so the end-of-list footer from the previous set is
            // removed first.
            mAdapter.removeAllFooterView();
            mAdapter.setNewData(newsList);
            // A page with fewer than 15 rows is taken as the last one: 9 rows, or 0, add the
            // end_view footer.
            if (newsList.size() == 0 || newsList.size() < 15) {
                mAdapter.addFooterView(View.inflate(getApplicationContext(), R.layout.end_view, null));

            }

        } else {
            mAdapter.addData(newsList);
            if (newsList.size() == 0 || newsList.size() < 15) {
                mAdapter.addFooterView(View.inflate(getApplicationContext(), R.layout.end_view, null));
            }
            // Restores the default so the next delivered page is treated as a refresh unless
            // load-more clears it again.
            isRefresh = true;
        }
    }

    @Override
    public void hideProgress() {
        mSwipeRefreshWidget.setRefreshing(false);
    }

    @Override
    public void showLoadFailMsg() {
        // Only a failed load-more rolls back pageIndex, so a retry asks for the same page: if page
        // 3 fails, pageIndex returns to 2 and the next load-more asks for 3 again.
        if (!isRefresh) {
            pageIndex--;
        }
        mAdapter.showLoadMoreFailedView();
    }

    @Override
    public void showNetWorkException() {
        mSwipeRefreshWidget.setRefreshing(false);
        UIUtils.showToast("网络连接失败");
    }

    @Override
    public void startActivityForUserDemand() {
        startActivity(RequestSuccessActivity.class);
    }


    @Override
    public void onRefresh() {
        // isFirstRefresh is true only for the refresh that the search dialog triggers. That
        // refresh consumes the flag and keeps the saved places, while any later refresh, whether
        // from onResume or a swipe, clears them.
        Boolean isFirstRefresh = SharePreUtils.getBoolean(UIUtils.getContext(), "isFirstRefresh", false);
        if (isFirstRefresh) {
            SharePreUtils.saveBoolean(UIUtils.getContext(), "isFirstRefresh", false);
        } else {
            SharePreUtils.clearString(UIUtils.getContext(), "beginPlace_search");
            SharePreUtils.clearString(UIUtils.getContext(), "endPlace_search");
        }

        // Both values must be set before loadData so the reply is applied as page 1, replacing the
        // list.
        pageIndex = 1;
        isRefresh = true;
        mBackTripPresenter.loadData(pageIndex);
    }

    @Override
    public void onLoadMoreRequested() {
        // Set before the request so addData appends and showLoadFailMsg knows to undo the
        // increment.
        isRefresh = false;
        pageIndex++;
        mBackTripPresenter.loadData(pageIndex);
    }

    private View inflateView(int layoutId) {
        LayoutInflater inflater = LayoutInflater.from(this);
        // The parent supplies layout parameters only; the view is not attached, so the adapter can
        // place it.
        return inflater.inflate(layoutId, (ViewGroup) mRecyclerView.getParent(), false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to the screen reloads page 1, including the first display after creation.
        onRefresh();
    }

    private void callPhone() {
        //使用隐式intent调用系统的打电话界面
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        // ACTION_CALL dials directly; callPhone runs only from the permission request's first
        // Runnable.
        intent.setData(Uri.parse("tel:" + mPhoneNum));
        startActivity(intent);
    }

    private void callPhoneDenied() {
    }

    @Override
    public void onClick(View v) {
        //第一步创建一个view添加对话框
        View layout = LayoutInflater.from(this).inflate(R.layout.search_window, null);
        // Called for the toolbar button that initSetting registers; each call builds a fresh
        // search dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogTransparentActivity);
        builder.setView(layout);
        final AlertDialog dialog = builder.create();
        final EditText mStartPlace = layout.findViewById(R.id.edt_startplace);
        final EditText mEndPlace = layout.findViewById(R.id.edt_endplace);
        TextView mCancel = layout.findViewById(R.id.tv_cancle);
        TextView mSearch = layout.findViewById(R.id.tv_search);
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        mSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharePreUtils.saveString(UIUtils.getContext(), "beginPlace_search", mStartPlace.getText().toString());
                SharePreUtils.saveString(UIUtils.getContext(), "endPlace_search", mEndPlace.getText().toString());
                // Flags the next refresh to keep these places instead of clearing them; onRefresh
                // is called right away to use the flag.
                SharePreUtils.saveBoolean(UIUtils.getContext(), "isFirstRefresh", true);
                onRefresh();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void connect() {
        HttpUtil httpUtil = new HttpUtil();
        // The response is a JSON envelope: code S carries the version record in data and code F
        // carries a message to show; any other code is ignored.
        httpUtil.getJson(Constant.ROOTPATH + BranchPath.UPDATE_APP, new HttpUtil.HttpCallBack() {
            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String code = jsonObject.getString("code");
                    if (code.equals("S")) {
                        String s = jsonObject.getString("data");
                        processData(s);
                    } else if (code.equals("F")) {
                        String msg = jsonObject.getString("msg");
                        UIUtils.showToast(msg);
                    }
                } catch (Exception e) {
                    // A malformed body, or a non-numeric upgrade_status thrown from processData,
                    // ends up here and is only logged.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String msg) {
                UIUtils.showToast("网络连接失败!请检查您的网络");
            }
        });
    }

    private void processData(String data) throws Exception {
        Log.i(TAG, "processData: data版本信息" + data);
        Gson gson = new Gson();
        AppInfoBean appInfoBean = gson.fromJson(data, AppInfoBean.class);
        // Any difference from the installed version name, older or newer, triggers the update
        // prompt.
        if (!getVersionName().equals(appInfoBean.getVersion_name())) {
            String upgrade_status = appInfoBean.getUpgrade_status();
            int i = Integer.valueOf(upgrade_status);
            // Upgrade status 1 maps to true for UploadApp; every other value maps to false.
            boolean status = checkUpDateIsStatus(i);
            UploadApp uploadApp = new UploadApp(status);
            uploadApp.uploadApp(this, UIUtils.getString(R.string.update_download_new_version), appInfoBean.getUrl());
        }
    }

    private boolean checkUpDateIsStatus(int i) {
        if (i == 1) {
            return true;
        }
        return false;
    }

    private String getVersionName() throws Exception {
        PackageManager packageManager = getPackageManager();
        PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
        return packInfo.versionName;
    }
}

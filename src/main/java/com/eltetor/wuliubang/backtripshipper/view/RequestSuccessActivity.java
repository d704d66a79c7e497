/*
 * Builds a return-trip request message from the saved search start and end places and the phone
 * number in an editable field, and rebuilds it on every edit. Sending saves the message under the
 * sendMsg preference and hands off to the presenter. The contract callbacks then ask the presenter
 * for shipper info by user cid. A non-empty reply is stored under userSlipperInfo and opens
 * HavedShipperActivity, while an empty one opens UserCheckAndAddShipperActivity. Declining and the
 * toolbar back arrow both go to BackTripListActivity.
 */
package com.eltetor.wuliubang.backtripshipper.view;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.eltetor.wuliubang.backtripshipper.R;
import com.eltetor.wuliubang.backtripshipper.base.BaseActivity;
import com.eltetor.wuliubang.backtripshipper.base.BasePresenter;
import com.eltetor.wuliubang.backtripshipper.contract.RequestSuccessContract;
import com.eltetor.wuliubang.backtripshipper.presenter.RequestSuccessPresenterImpl;
import com.eltetor.wuliubang.backtripshipper.utils.SharePreUtils;
import com.eltetor.wuliubang.backtripshipper.utils.StringUtils;
import com.eltetor.wuliubang.backtripshipper.utils.UIUtils;

public class RequestSuccessActivity extends BaseActivity implements RequestSuccessContract.View, View.OnClickListener, TextWatcher {
    private Button mBtnSend;

    private Button mBtnRefuse;
    private EditText mEtNum;
    private RequestSuccessPresenterImpl mRequestSuccessPresenter;
    private String list;
    private TextView mTvContent;
    private String TAG = "miao";


    @Override
    protected boolean isShowToolBar() {
        return true;
    }

    @Override
    protected void initSetting(Toolbar mToolbar, TextView mTvTitle, Button mButton) {
        mToolbar.setTitle("");
        mTvTitle.setText("搜索结果");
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
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_sccess);
        mBtnSend = findViewById(R.id.btn_send);
        mBtnRefuse = findViewById(R.id.btn_refuse);
        mEtNum = findViewById(R.id.et_num);
        mTvContent = findViewById(R.id.tv_msg_contact);
        // The number is filled in before the text watcher is attached, so this setText does not
        // trigger onTextChanged; initTvContent is called once at the end of initViews instead.
        mEtNum.setText(UIUtils.getPhoneNum());

        //显示信息内容
        TextView tvMsgContact = findViewById(R.id.tv_msg_contact);
        // tvMsgContact and mTvContent resolve to the same view, tv_msg_contact, so initTvContent
        // overwrites this saved text when either search place is set. It remains visible only when
        // both places are empty.
        String sendMsg = SharePreUtils.getString(UIUtils.getContext(), "sendMsg", "");
        tvMsgContact.setText(sendMsg);


        mBtnSend.setOnClickListener(this);
        mBtnRefuse.setOnClickListener(this);
        mEtNum.addTextChangedListener(this);

        initTvContent();
    }

    //组合文本内容
    private void initTvContent() {
        // Exactly one of the three mutually exclusive templates is applied, with spaces stripped
        // from the phone number. For example, begin "A" and end "" pick the second template,
        // "…从"A"出发的返程车…". When both places are empty, no branch runs and the view keeps its
        // current text.
        String beginPlace_search = SharePreUtils.getString(UIUtils.getContext(), "beginPlace_search", "");
        String endPlace_search = SharePreUtils.getString(UIUtils.getContext(), "endPlace_search", "");

        if (!StringUtils.isEmpty(beginPlace_search) && !StringUtils.isEmpty(endPlace_search)) {
            mTvContent.setText("我在寻找今天从\"" + beginPlace_search + "\"到\"" + endPlace_search + "\"的返程车，联系电话:" + mEtNum.getText().toString().replace(" ", ""));
        }
        if (!StringUtils.isEmpty(beginPlace_search) && StringUtils.isEmpty(endPlace_search)) {
            mTvContent.setText("我在寻找今天从\"" + beginPlace_search + "\"出发的返程车，联系电话:" + mEtNum.getText().toString().replace(" ", ""));
        }
        if (StringUtils.isEmpty(beginPlace_search) && !StringUtils.isEmpty(endPlace_search)) {
            mTvContent.setText("我在寻找今天到\"" + endPlace_search + "\"的返程车，联系电话:" + mEtNum.getText().toString().replace(" ", ""));
        }

    }

    @Override
    protected void initVariables() {
    }

    @Override
    protected BasePresenter createPresenter() {
        // The concrete type is kept in a field so the view callbacks and click handlers can call
        // presenter methods such as getShipperInfo and loadSendMsgActivity.
        mRequestSuccessPresenter = new RequestSuccessPresenterImpl(this);
        return mRequestSuccessPresenter;
    }

    @Override
    public void sendMsgActivity() {
        mRequestSuccessPresenter.getShipperInfo(UIUtils.getUserCid());//userCid
    }

    @Override
    public void startListActivity() {
        startActivity(BackTripListActivity.class);
    }

    @Override
    public void requestUserShipperSuccess(String userShipperInfo) {
        Log.i(TAG, "requestUserShipperSuccess:ssssssssssss " + userShipperInfo);
        if (!StringUtils.isEmpty(userShipperInfo)) {//查询到车主,发信
            SharePreUtils.saveString(RequestSuccessActivity.this, "userSlipperInfo", userShipperInfo);
            startActivity(HavedShipperActivity.class);
        } else {//未查询到车主,添加车主
            startActivity(UserCheckAndAddShipperActivity.class);
        }
    }

    @Override
    public void requestUserShipperFailure(String msg) {
        UIUtils.showToast(msg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send://发送短信
                // Only an empty field is rejected. A field holding only spaces passes this check,
                // but it ends up as an empty number in the built message.
                if (StringUtils.isEmpty(mEtNum.getText().toString())) {
                    UIUtils.showToast("联系电话不能为空!");
                    return;

                }
                //保存信息到缓存
                SharePreUtils.saveString(UIUtils.getContext(), "sendMsg", mTvContent.getText().toString());
                // The text is saved before the presenter call, so the sendMsg preference holds
                // exactly what was displayed, which initViews reads back the next time this screen
                // opens.
                mRequestSuccessPresenter.loadSendMsgActivity();
                break;

            case R.id.btn_refuse://不了
                mRequestSuccessPresenter.loadActivity();
                break;
            default:
                break;
        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each keystroke re-runs the template choice, so the message always shows the current
        // number without spaces.
        initTvContent();//实时更新内容
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}

/*
 * Displays a list of ListBean entries, one row per entry, using the item_back_info layout. Each
 * row shows the start place, end place, back time, count and weight, and registers taps on its
 * phone button as item-child clicks.
 */
package com.eltetor.wuliubang.backtripshipper.view.recycleradapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.eltetor.wuliubang.backtripshipper.R;
import com.eltetor.wuliubang.backtripshipper.bean.BackvehicleBean;
import com.eltetor.wuliubang.backtripshipper.utils.TimeUtil;

import java.util.List;

public class QuickAdapter extends BaseQuickAdapter<BackvehicleBean.ListBean, BaseViewHolder> {

    /**
     * The base adapter keeps this list and draws one row for each element, all from the same
     * layout.
     */
    public QuickAdapter(List<BackvehicleBean.ListBean> data) {
        super(R.layout.item_back_info, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, BackvehicleBean.ListBean listBean) {

        // The back time is formatted through TimeUtil.getStrTime rather than shown raw. The phone
        // button only has its tap registered here, so the code that handles it belongs in the
        // item-child click listener the caller sets on the adapter.
        baseViewHolder.setText(R.id.tv_startplace, listBean.getBegin_adrs())
                .setText(R.id.tv_endplace, listBean.getEnd_adrs())
                .setText(R.id.tv_backtime, TimeUtil.getStrTime(listBean.getBack_time()))
                .setText(R.id.tv_num, listBean.getMt())
                .setText(R.id.tv_weight, listBean.getCar_weight())
                .addOnClickListener(R.id.btn_phone)
        ;
    }
}

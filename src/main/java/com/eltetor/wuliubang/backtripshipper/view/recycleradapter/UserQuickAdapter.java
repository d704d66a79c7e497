/*
 * Displays a list of contacts built from UserBean entries, one row per entry, using the
 * item_user_contact layout. Each row shows a name and a linkified phone number, plus a checkbox
 * whose checked state comes from isCheck.
 */
package com.eltetor.wuliubang.backtripshipper.view.recycleradapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.eltetor.wuliubang.backtripshipper.R;
import com.eltetor.wuliubang.backtripshipper.bean.UserContractBean;

import java.util.List;

public class UserQuickAdapter extends BaseQuickAdapter<UserContractBean.UserBean, BaseViewHolder> {

    public UserQuickAdapter(List<UserContractBean.UserBean> data) {
        super(R.layout.item_user_contact, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, UserContractBean.UserBean userBean) {
        // The checkbox is tagged with the user id, so a child click handler can tell which user
        // was toggled. setChecked runs on every bind, so a recycled row shows its current bean's
        // flag and not the state of an earlier row.
        baseViewHolder.setText(R.id.tv_name,userBean.getHz_name())
                .setTag(R.id.cb_check,userBean.getUserId())
                .setText(R.id.tv_number,userBean.getHz_tel())
                .addOnClickListener(R.id.cb_check)
                .setChecked(R.id.cb_check,userBean.isCheck())
                .linkify(R.id.tv_number)
        ;

    }
}

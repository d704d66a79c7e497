/*
 * Holds endpoint paths relative to the API root; callers append one to Constant.ROOTPATH, as the
 * version check does with UPDATE_APP.
 */
package com.eltetor.wuliubang.backtripshipper.utils.http;

public class BranchPath {
    //返程信息
    public static final String BACKINFOPATH="Api/BackApp/add_back_info";
    //获取返程车列表
    public static final String SELECTBACKINFO="Api/BackApp/select_back_info";
    //点击发布
    public static final String CLICKRELEASE="Api/BackApp/add_click_release_rcd";
    //获取车主信息
    public static final String GETHAVEDSHIPPERINFO="Api/BackAppHz/select_hz_contacts_list";
    //提交短信信息
    public static final String COMMITSENDMSGINFO="Api/BackAppHz/send_back_sms";
    //更新APP
    public static final String UPDATE_APP="Api/BackPublic/get_hz_app_version";

}

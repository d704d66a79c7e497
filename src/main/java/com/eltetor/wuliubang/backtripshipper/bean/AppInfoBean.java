package com.eltetor.wuliubang.backtripshipper.bean;

/**
 * Filled by Gson from the data field of Api/BackPublic/get_hz_app_version.
 */
public class AppInfoBean {
    private String version_name;
    private String upgrade_status;
    private String url;

    public String getVersion_name() {
        return version_name;
    }

    public String getUpgrade_status() {
        return upgrade_status;
    }

    public String getUrl() {
        return url;
    }
}

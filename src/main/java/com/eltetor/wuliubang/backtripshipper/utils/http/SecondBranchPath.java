package com.eltetor.wuliubang.backtripshipper.utils.http;

public class SecondBranchPath {
    public static final  String SENCONDPATH="Api/BackApp/";
    public static final  String SENCOND_SMS_PATH="Api/BackAppHz/";
    public static final  String SENCOND_PUBLISH_PATH="Api/BackPublic/";

}

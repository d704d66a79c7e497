/*
 * Holds the three API path prefixes used by the endpoints in BranchPath.
 */
package com.eltetor.wuliubang.backtripshipper.utils.http;

public class SecondBranchPath {
    public static final  String SECONDPATH="Api/BackApp/";
    public static final  String SECOND_SMS_PATH="Api/BackAppHz/";
    public static final  String SECOND_PUBLISH_PATH="Api/BackPublic/";

}

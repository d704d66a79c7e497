package com.eltetor.wuliubang.backtripshipper.utils.http;

public class Constant {
    private static boolean isText = false;
    public static String ROOTPATH = getRootPath();

    private static String getRootPath() {
        if (isText) {
            return "http://203.0.113.10:8081/index.php/";
        } else {
            return "http://api.example/";
        }
    }
}

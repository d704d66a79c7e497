package com.eltetor.wuliubang.backtripshipper.utils.http;

public class Constant {
    private static boolean isTest = false;
    // The system property api.root, where given, points the app at another server.
    public static String ROOTPATH = System.getProperty("api.root", getRootPath());

    private static String getRootPath() {
        if (isTest) {
            return "https://203.0.113.10:8081/index.php/";
        } else {
            return "https://api.example/";
        }
    }
}

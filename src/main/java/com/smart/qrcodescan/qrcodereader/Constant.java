/*
 * String keys that name the app's navigation destinations: scan, gallery, generate, history,
 * settings and policy.
 */
package com.smart.qrcodescan.qrcodereader;

public class Constant {



    public static String NAV_SCAN = "scan";
    public static String NAV_GALLERY = "gallery";
    public static String NAV_GENERATE = "generate";
    public static String NAV_HISTORY = "history";
    public static String NAV_SETTING = "settings";
    public static String NAV_POLICY = "policy";


}

/*
 * Key names shared by the launching code, the web activity and the arguments that addFragment
 * sets.
 */
package com.lantelix.commonlibrary.extra;

/**
 * WebView需要的常量
 */
public class WebViewExtras {
    public static String stackName = "fragment.stackName";
    public static String h5Title = "H5_TITLE";
    public static String h5Url = "H5_URL";
}

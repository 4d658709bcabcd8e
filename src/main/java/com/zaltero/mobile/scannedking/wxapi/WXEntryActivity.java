/*
 * Exposes the user info module's WXEntryActivity unchanged under this app's wxapi package.
 */
package com.zaltero.mobile.scannedking.wxapi;

public class WXEntryActivity extends com.fx.userinfomodule.wechat.WXEntryActivity {
}

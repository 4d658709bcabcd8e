/*
 * Click handler on the convert-security screen that builds a query-string URL describing this
 * install and device, then hands it to ConvertSecurityActivity.openUrl.
 */
package com.zaltero.mobile.scannedking.usercenter.view;

import android.os.Build;
import android.view.View;

import com.fx.userinfomodule.AccountSession;
import com.lantelix.commonlibrary.file.AppUtils;

class ConvertSecurityClickListener implements View.OnClickListener {

    final ConvertSecurityActivity activity;

    ConvertSecurityClickListener(ConvertSecurityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The client type is "pad" when isPad reports a tablet for the session's application
        // context, otherwise "mobile".
        String clientType = ConvertSecurityActivity.isPad(AccountSession.getInstance().getApplication()) ? "pad" : "mobile";
        // Values are appended as-is in a fixed order: session channel, app version name, SDK
        // level, device brand, client type, then a constant paytype.
        String sCZHUrl = "http://sczh.convert-service.example?agent=" + AccountSession.getInstance().getChannelOrEmpty()
                + "&version=" + AppUtils.getVersionName(activity)
                + "&productname=Scaned_King_Android&system=android&syversion=" + Build.VERSION.SDK_INT
                + "&clientbrand=" + Build.BRAND + "&clienttype=" + clientType + "&paytype=0";

        activity.openUrl(sCZHUrl);
    }

}

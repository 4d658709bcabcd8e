/*
 * Receives WeChat SDK callbacks: onCreate and onNewIntent pass the intent to handleIntent, which
 * calls onReq or onResp. A successful authorization's code is forwarded to AccountActivity under
 * SpKeys.wxCodeKey; other results show a toast. Both callbacks finish the activity, so it closes
 * after handling one.
 */
package com.fx.userinfomodule.wechat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.fx.userinfomodule.constant.SpKeys;
import com.fx.userinfomodule.view.AccountActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.lantelix.commonlibrary.file.MessageHelper;

import java.lang.ref.WeakReference;

/**
 * 微信api回调activity
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI wxApi;
    private ActivityHandler handler;

    private static class ActivityHandler extends Handler {
        private final WeakReference<WXEntryActivity> activityRef;

        public ActivityHandler(WXEntryActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must use the same app ID string as WXApiManager.register.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        handler = new ActivityHandler(this);
        // Exceptions from handleIntent are printed and swallowed, so onCreate returns normally.
        try {
            Intent intent = getIntent();
            wxApi.handleIntent(intent, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the intent just handled.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(final BaseReq req) {
        switch (req.getType()) {
            case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
                break;
            default:
                break;
        }
        // Every request type, COMMAND_GETMESSAGE_FROM_WX included, only leads to finish.
        finish();
    }

    @Override
    public void onResp(final BaseResp resp) {
        // ERR_OK shows no toast; each listed error code has its own message, and any other code
        // gets the generic one.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                // 发送成功
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                MessageHelper.showToast(this, "发送取消");
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                MessageHelper.showToast(this, "发送被拒绝");
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                MessageHelper.showToast(this, "不支持错误");
                break;
            default:
                MessageHelper.showToast(this, "发送返回");
                break;

        }
        // Runs after the toast; AccountActivity opens only when the login returned ERR_OK.
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH
                && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            // The cast holds because the type check above admits only SendAuth responses.
            String code = ((SendAuth.Resp) resp).code;
            // 跳转到注册界面，并绑定微信号
            Intent it = new Intent(this, AccountActivity.class);
            it.putExtra(SpKeys.wxCodeKey, code);
            // No flags are set, so whether AccountActivity gets this in onNewIntent or a fresh
            // onCreate depends on its launch mode.
            startActivity(it);
        }
        finish();
    }

}

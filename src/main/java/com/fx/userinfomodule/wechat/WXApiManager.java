/*
 * Keeps one process-wide IWXAPI for WeChat login, mini-program launch and sharing. register must
 * run before the other methods, since they call the api field, which stays null until then;
 * release unregisters and detaches it. Authorization results do not come back here but through
 * WXEntryActivity.
 */
package com.fx.userinfomodule.wechat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.lantelix.commonlibrary.file.FileUtils;

import java.io.File;

/**
 * 微信api管理器单例
 */
public class WXApiManager {


    private IWXAPI api;

    private int requestCount = 0;

    private String buildTransaction(final String type) {
        // Tags a request with the type followed by the current millisecond count, or only the
        // count for a null type; e.g. "miniProgram" plus the millis.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : (type + System.currentTimeMillis());
    }

    private WXApiManager() {
    }

    private static class InstanceHolder {
        /**
         * The holder class has the JVM create the instance on the first getInstance call, with
         * class-init locking making it thread safe.
         */
        private static final WXApiManager instance = new WXApiManager();
    }

    public static WXApiManager getInstance() {
        return InstanceHolder.instance;
    }

    public void release() {
        api.unregisterApp();
        api.detach();
    }

    public void register(Context context) {
        // WXEntryActivity creates its api with the same app ID string; the two must match.
        api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", true);
        api.registerApp("YOUR_WX_APP_ID");
    }

    /**
     * 唤起微信小程序
     *
     * @param userName 小程序原始ID
     */
    public void launchMiniProgram(String userName) {
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        // 填小程序原始ID
        req.userName = userName;
        //拉起小程序页面的可带参路径，不填默认拉起小程序首页
        req.path = "";
        //可选打开 开发版，体验版和正式版
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        api.sendReq(req);
    }

    /**
     * 分享文件到小程序
     *
     * @param title    分享标题
     * @param path     分享文件在本地的路径
     * @param fileCode 文件编码
     */
    public void shareFileToMiniProgram(String title, String path, String fileCode) {
        File file = new File(path);
        if (!file.exists()) {
            // A missing file ends the share silently, before any WeChat call.
            return;
        }
        WXMiniProgramObject miniProgramObject = new WXMiniProgramObject();
        miniProgramObject.webpageUrl = "https://www.vendor.example/resources/single-page/mobilereader.html"; // 兼容低版本的网页链接
        //小程序的默认版本
        miniProgramObject.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;// 正式版:0，测试版:1，体验版:2
        //小程序原始id
        miniProgramObject.userName = "YOUR_MINI_PROGRAM_ID";//小程序原始id
        //小程序主页 带参数
        miniProgramObject.path = "pages/shareFile/shareFile?id=" + fileCode;//小程序页面路径；

        WXMediaMessage mediaMessage = new WXMediaMessage(miniProgramObject);
        mediaMessage.title = title;
        mediaMessage.description = "小程序消息Desc";
        //小程序消息封面图片
        Bitmap bmp = BitmapFactory.decodeFile(path);
        // The thumbnail is scaled to 150x150; decodeFile returns null for a file that is not an
        // image, and then no thumbnail is set.
        if (bmp != null) {
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
            bmp.recycle();
            mediaMessage.thumbData = FileUtils.bitmapToPngBytes(thumbBmp, true);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("miniProgram");
        req.message = mediaMessage;

        //目前支持会话SendMessageToWX.Req.WXSceneSession、朋友圈SendMessageToWX.Req.WXSceneTimeline、收藏SendMessageToWX.Req.WXSceneFavorite
        req.scene = SendMessageToWX.Req.WXSceneSession;

        // The outcome arrives in WXEntryActivity.onResp, which opens AccountActivity only for auth
        // responses.
        api.sendReq(req);
    }

    public boolean isInstalled() {
        return api.isWXAppInstalled();
    }

    /**
     * 请求微信用户授权
     */
    public void sendAuthRequest() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";//用于授权的权限
        req.state = "none";// 用于保持请求和回调的状态，授权请求后原样带回给第三方
        // The response carrying the auth code is delivered to WXEntryActivity.onResp, which
        // forwards it to AccountActivity.
        api.sendReq(req);
    }
}

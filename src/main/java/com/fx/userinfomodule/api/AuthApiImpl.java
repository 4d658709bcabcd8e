/*
 * Each method packs its arguments into a parameter map, sends it through the NetworkGateway
 * singleton to an endpoint under SSO_URL, and wraps the account callback in an ApiCallback that
 * names the type the reply data is read as. Ticket requests use String, so the ticket arrives
 * unparsed; profile, sign-in and token replies are read by Gson into their entity classes. The
 * methods share no state; the login flow chains them through its callbacks.
 */
package com.fx.userinfomodule.api;

import com.fx.userinfomodule.AccountSession;
import com.fx.userinfomodule.entity.SignInfoEntity;
import com.fx.userinfomodule.entity.UserInfoEntity;
import com.fx.userinfomodule.entity.WXAccessTokenInfoEntity;
import com.fx.userinfomodule.entity.WXUserInfoEntity;
import com.lantelix.commonlibrary.data.request.NetworkGateway;

import java.util.HashMap;

/**
 * The sign-in requests, sent through NetworkGateway to the SSO server.
 */
public class AuthApiImpl implements AuthApi {
    /**
     * Ends in a slash, so each endpoint name is appended as it stands, e.g. SSO_URL + "tickets";
     * RegisterApiImpl and SsoPresenter build their endpoints from it too.
     */
    public static final String SSO_URL = "https://sso.docs.example/v2/";

    @Override
    public void requestTicket(String encodedAccount, String encodedPassword, AuthCallback<String> callback) {
        // Both values arrive already encrypted and are sent unchanged; the reply data is the
        // ticket-granting ticket as a plain string.
        HashMap<String, Object> params = new HashMap<>();
        params.put("username", encodedAccount);
        params.put("password", encodedPassword);
        NetworkGateway.getInstance().post(SSO_URL + "tickets", params, new ApiCallback<>(String.class, callback));
    }

    @Override
    public void fetchServiceTicket(String tgt, AuthCallback<String> callback) {
        // The ticket-granting ticket goes into the path itself, with an empty body; the reply data
        // is the service ticket string.
        NetworkGateway.getInstance().post(SSO_URL + "tickets/" + tgt, new HashMap<>(), new ApiCallback<>(String.class, callback));
    }

    @Override
    public void validateServiceTicket(String tgt, String st, AuthCallback<UserInfoEntity> callback) {
        // Sent as a GET, so both tickets travel as query parameters; the reply data is read as a
        // UserInfoEntity.
        HashMap<String, Object> params = new HashMap<>();
        params.put("tgt", tgt);
        params.put("ticket", st);
        NetworkGateway.getInstance().get(SSO_URL + "serviceValidate", params, new ApiCallback<>(UserInfoEntity.class, callback));
    }

    @Override
    public void signIn(UserInfoEntity userInfo, String sessionToken, AuthCallback<SignInfoEntity> callback) {
        // The session token is sent under the name "ticket", and the device id comes from the
        // AccountSession singleton.
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", userInfo.userId);
        params.put("ticket", sessionToken);
        params.put("deviceId", AccountSession.getInstance().getDeviceId());
        NetworkGateway.getInstance().post(SSO_URL + "signIn", params, new ApiCallback<>(SignInfoEntity.class, callback));
    }

    @Override
    public void fetchWxAccessToken(String code, AuthCallback<WXAccessTokenInfoEntity> callback) {
        HashMap<String, Object> params = new HashMap<>();
        // The auth code is passed on unchanged; the reply is read as a WXAccessTokenInfoEntity.
        params.put("code", code);
        NetworkGateway.getInstance().get(SSO_URL + "wx/token", params, new ApiCallback<>(WXAccessTokenInfoEntity.class, callback));
    }

    @Override
    public void fetchWxUserInfo(WXAccessTokenInfoEntity accessToken, AuthCallback<WXUserInfoEntity> callback) {
        HashMap<String, Object> params = new HashMap<>();
        // Both fields come from the reply of fetchWxAccessToken, so that call must succeed first.
        params.put("access_token", accessToken.access_token);
        params.put("openid", accessToken.openid);
        NetworkGateway.getInstance().get(SSO_URL + "wx/userinfo", params, new ApiCallback<>(WXUserInfoEntity.class, callback));
    }
}

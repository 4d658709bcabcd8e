/*
 * Each method fills a parameter map and posts it through NetworkGateway to a register endpoint
 * under AuthApiImpl.SSO_URL, wrapping the callback in an ApiCallback. registerAccount reads its
 * reply as a RegisterEntity, while the two code requests are given Void as their type.
 */
package com.fx.userinfomodule.api;

import com.fx.userinfomodule.entity.RegisterEntity;
import com.lantelix.commonlibrary.data.request.NetworkGateway;

import java.util.HashMap;

/**
 * The register requests, sent through NetworkGateway to the SSO server. The account and password
 * travel only RSA-encrypted.
 */
public class RegisterApiImpl implements RegisterApi {

    @Override
    public void registerAccount(String nickname, String account, String password, String encodedAccount,
                                String encodedPassword, RegisterCallback<RegisterEntity> callback) {
        HashMap<String, Object> params = new HashMap<>();
        // Only the nickname and the encrypted account and password go into this request.
        params.put("nickname", nickname);
        params.put("account", encodedAccount);
        params.put("password", encodedPassword);
        NetworkGateway.getInstance().post(AuthApiImpl.SSO_URL + "register", params, new ApiCallback<>(RegisterEntity.class, callback));
    }

    @Override
    public void sendRegisterCode(String account, RegisterCallback<Void> callback) {
        HashMap<String, Object> params = new HashMap<>();
        // The account is sent as given here, unlike in registerAccount.
        params.put("account", account);
        NetworkGateway.getInstance().post(AuthApiImpl.SSO_URL + "register/code", params, new ApiCallback<>(Void.class, callback));
    }

    @Override
    public void checkRegisterCode(String account, String nickname, String token, String code,
                                  RegisterCallback<Void> callback) {
        HashMap<String, Object> params = new HashMap<>();
        // All four values are posted as plain text in one request.
        params.put("account", account);
        params.put("nickname", nickname);
        params.put("token", token);
        params.put("code", code);
        NetworkGateway.getInstance().post(AuthApiImpl.SSO_URL + "register/check", params, new ApiCallback<>(Void.class, callback));
    }
}

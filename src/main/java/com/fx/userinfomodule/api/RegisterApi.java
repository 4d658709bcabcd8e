package com.fx.userinfomodule.api;

import com.fx.userinfomodule.entity.RegisterEntity;

/**
 * Requests of the register server. A phone account is confirmed by a code sent to it; the reply
 * to registerAccount carries the token of that pending registration.
 */
public interface RegisterApi {

    /**
     * Only encodedAccount and encodedPassword reach the server; the reply holds the pending
     * registration's token.
     */
    void registerAccount(String nickname, String account, String password, String encodedAccount,
                         String encodedPassword, RegisterCallback<RegisterEntity> callback);

    void sendRegisterCode(String account, RegisterCallback<Void> callback);

    /**
     * token is the one from the registerAccount reply.
     */
    void checkRegisterCode(String account, String nickname, String token, String code,
                           RegisterCallback<Void> callback);

    interface RegisterCallback<T> extends AuthApi.AuthCallback<T> {
    }
}

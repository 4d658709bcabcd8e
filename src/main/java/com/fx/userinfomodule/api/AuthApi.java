package com.fx.userinfomodule.api;

import com.fx.userinfomodule.entity.SignInfoEntity;
import com.fx.userinfomodule.entity.UserInfoEntity;
import com.fx.userinfomodule.entity.WXAccessTokenInfoEntity;
import com.fx.userinfomodule.entity.WXUserInfoEntity;

/**
 * Requests of the sign-in server: the ticket-granting ticket for the encrypted credentials, the
 * service ticket, its validation into the user's profile, the sign-in of a device, and the WeChat
 * token and profile.
 */
public interface AuthApi {

    /**
     * Both arguments arrive already RSA-encrypted; a success hands over the ticket-granting ticket
     * as a plain string.
     */
    void requestTicket(String encodedAccount, String encodedPassword, AuthCallback<String> callback);

    /**
     * On success the callback gets a service ticket issued for this ticket-granting ticket.
     */
    void fetchServiceTicket(String tgt, AuthCallback<String> callback);

    void validateServiceTicket(String tgt, String st, AuthCallback<UserInfoEntity> callback);

    /**
     * sessionToken is sent as the server's "ticket" parameter.
     */
    void signIn(UserInfoEntity userInfo, String sessionToken, AuthCallback<SignInfoEntity> callback);

    void fetchWxAccessToken(String code, AuthCallback<WXAccessTokenInfoEntity> callback);

    void fetchWxUserInfo(WXAccessTokenInfoEntity accessToken, AuthCallback<WXUserInfoEntity> callback);

    /**
     * code is the reply's ret value; msg is the message that came with it.
     */
    interface AuthCallback<T> {
        void onSuccess(T data, int code, String msg);

        void onError(int code, String msg);
    }
}

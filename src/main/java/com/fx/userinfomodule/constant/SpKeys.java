package com.fx.userinfomodule.constant;

/**
 * Keys of the account module: the saved session in preferences, the WeChat code extra and the
 * arguments handed between the register fragments.
 */
public class SpKeys {
    /**
     * Saved sessions are found by this key; renaming it orphans those saved under the old one.
     */
    public static final String accountSaveUserInfoKey = "ACCOUNT_SAVE_USER_INFO";
    public static final String wxCodeKey = "WX_CODE";
    /**
     * Sender and receiving fragment must use the same constant for each argument.
     */
    public static final String telKey = "TEL";
    public static final String tokenKey = "TOKEN";
    public static final String nickNameKey = "NICK_NAME";
    public static final String passwordKey = "PASSWORD";
}

// A plain stand-in for the QQ connect SDK's IUiListener: how a sign-in or a request ends.
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}

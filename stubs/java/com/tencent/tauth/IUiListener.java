/*
 * Stand-in for the QQ SDK's IUiListener (com.tencent.tauth): the outcome of a login or share.
 */
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}

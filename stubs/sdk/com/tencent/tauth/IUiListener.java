// Stand-in for the QQ open SDK: the listener a QQ request reports its answer to.
package com.tencent.tauth;

public interface IUiListener {

    /**
     * QQ accepted the request; the object is the result intent QQ sent back (may be null).
     */
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}

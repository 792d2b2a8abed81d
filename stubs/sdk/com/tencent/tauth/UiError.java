// Stand-in for the QQ open SDK: the error a QQ request reports to its IUiListener.
package com.tencent.tauth;

public class UiError {
    public String errorMessage;

    public UiError(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}

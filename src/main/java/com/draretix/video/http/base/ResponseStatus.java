/*
 * Keeps the code and message of a BaseResponse, or of a given pair, and answers three questions:
 * whether the call succeeded (code 0), whether the code is AUTH_ERROR, and what text to show.
 */
package com.draretix.video.http.base;

import com.draretix.video.R;
import com.draretix.video.http.api.ApiCode;
import com.draretix.video.util.Utils;

public class ResponseStatus {
    protected int code;
    protected String msg;

    public ResponseStatus() {

    }

    public ResponseStatus(BaseResponse response) {
        update(response);
    }

    public ResponseStatus(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public void update(BaseResponse response) {
        this.code = response.code;
        this.msg = response.msg;
    }

    public boolean isSuccess() {
        return code == 0;
    }

    public boolean isTokenOverTime() {
        return code == ApiCode.AUTH_ERROR;
    }

    /**
     * Only the two client-side codes are replaced by localized resource strings; any other code,
     * success included, returns the stored msg, which may be null.
     */
    public String getErrorMessage() {
        String errorMessage = msg;
        switch (code) {
            case ApiCode.NETWORK_ERROR:
                errorMessage = Utils.getString(R.string.network_error);
                break;
            case ApiCode.SERVER_ERROR:
                errorMessage = Utils.getString(R.string.server_error);
                break;
        }
        return errorMessage;
    }
}

package com.draretix.video.login.bean;

import com.draretix.video.R;
import com.draretix.video.http.base.ResponseStatus;
import com.draretix.video.login.manager.third.ThirdPartyLoginManager;
import com.draretix.video.util.Utils;

public class LoginResponseStatus extends ResponseStatus {
    public int status;
    /**
     * Defaults to PHONE, so a status that never sets mark is treated as a phone login.
     */
    public ThirdPartyLoginManager.Mark mark = ThirdPartyLoginManager.Mark.PHONE;

    @Override
    public String getErrorMessage() {
        if (status == 12) {
            // Status 12 (asking for the SMS code) gets a dedicated verify-code failure message;
            // every other status falls back to the base message.
            return Utils.getString(R.string.login_failed_get_verify_code);
        }
        return super.getErrorMessage();
    }
}

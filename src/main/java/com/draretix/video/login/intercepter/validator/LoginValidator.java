/*
 * A check that passes when LoginStatusManager holds an access token. When it fails, it opens the
 * login dialog on the given FragmentManager, so SingleRouteCall waits for login before running its
 * action.
 */
package com.draretix.video.login.intercepter.validator;

import androidx.fragment.app.FragmentManager;

import com.draretix.video.login.intercepter.action.Valid;
import com.draretix.video.login.manager.LoginStatusManager;
import com.draretix.video.login.ui.LoginDialogFragment;

public class LoginValidator implements Valid {

    private final FragmentManager fragmentManager;

    public LoginValidator(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    @Override
    public boolean isValid() {
        return LoginStatusManager.getInstance().isLogin();
    }

    @Override
    public void onInvalid() {
        LoginDialogFragment.show(fragmentManager);
    }
}

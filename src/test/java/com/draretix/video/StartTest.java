/*
 * Checks the start's config request against StandInBackend: one test launches the app and compares
 * the applied values with the backend's, the other calls requestConfig by hand with a session
 * token, first valid and then expired, expecting the login to survive and then to end.
 */
package com.draretix.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.draretix.video.backend.BackendStore;
import com.draretix.video.backend.StandInBackend;
import com.draretix.video.http.CommonParamsManager;
import com.draretix.video.http.Configurations;
import com.draretix.video.login.manager.LoginStatusManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The start: config/v1 reaches the stand-in backend and its answer is applied. */
@RunWith(AppTestRunner.class)
public class StartTest {
    private BackendStore store;

    @Before
    public void setUp() {
        // Started before each test so that the app's requests reach this store.
        store = StandInBackend.start().store();
    }

    @Test
    public void startAppliesTheConfigOfTheBackend() {
        Ui.launchApp();
        // getLastVersion is set when the config's answer is applied, so a non-null value marks the
        // start as done.
        Ui.waitUntil("config applied", () -> Configurations.getInstance().getLastVersion().get() != null);

        assertEquals(store.lastVersion(), (int) Configurations.getInstance().getLastVersion().get());
        assertEquals(5, Configurations.getInstance().getVideoReportReasons().size());
        assertEquals("standin_a", CommonParamsManager.getInstance().getParams().get("exp"));
        assertTrue(Configurations.getInstance().getNavigation().contains("帮助中心"));
    }

    @Test
    public void configKeepsAKnownTokenAndLogsOutAnEndedOne() {
        // The start's config goes out without a token and its answer logs the user out, so it must
        // land before the token is set.
        Ui.waitUntil("start config applied", () -> Configurations.getInstance().getLastVersion().get() != null);
        String token = store.openSession(1001);
        LoginStatusManager.getInstance().setAccessToken(token);

        Configurations.getInstance().requestConfig();
        // Nothing changes when the token is kept, so the looper simply runs for a second before
        // the check.
        Ui.settle(1000);
        assertEquals(token, LoginStatusManager.getInstance().getAccessToken());

        store.expireToken(token);
        Configurations.getInstance().requestConfig();
        // The expired token makes the config answer log the user out.
        Ui.waitUntil("logged out", () -> !LoginStatusManager.getInstance().isLogin());
        assertFalse(LoginStatusManager.getInstance().isLogin());
    }
}

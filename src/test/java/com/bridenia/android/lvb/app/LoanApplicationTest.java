/*
 * Restarts the application with a stored login and checks the effects of the start: the cities
 * imported by the host's first start are kept without a second import, the first broadcast sent is
 * the polling start, and the session is replaced by a fresh login for the same phone from the stub
 * backend.
 */
package com.bridenia.android.lvb.app;

import android.app.Application;

import com.bridenia.android.lvb.AppTests;
import com.bridenia.android.lvb.domain.city.Area;
import com.bridenia.android.lvb.domain.city.CityManager;
import com.bridenia.android.lvb.domain.model.UserInfo;
import com.bridenia.android.lvb.domain.user.UserSession;
import com.bridenia.android.lvb.mvp.BroadcastActions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoanApplicationTest {

    /** The host's start imported the cities; a start with a stored token refreshes the login against the config's host. */
    @Test
    public void startImportsCitiesOnceAndRefreshesTheStoredLogin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Counted before the restart; the same count afterwards shows onCreate did not import the
        // cities again.
        long areas = Area.count(Area.class);
        assertEquals("广东省", CityManager.getInstance().findProvinces().get(0).getName());
        assertEquals("广州市", CityManager.getInstance().findByPostalCode("440100").getName());
        BackendServer backend = AppTests.startBackend();
        try {
            UserSession.getInstance().clear();
            // The login through the app's own services stores a session with a token, which the
            // restart then finds.
            UserInfo stored = AppTests.login(backend, "13900000001").getUserInfo();

            // Runs the application's start a second time on the same instance.
            app.onCreate();
            // Idles the main looper for up to 10 s until some broadcast is recorded; the first one
            // must be the polling start.
            AppTests.waitFor(() -> !shadowOf(app).getBroadcastIntents().isEmpty());
            assertEquals(BroadcastActions.startPollingAction, shadowOf(app).getBroadcastIntents().get(0).getAction());
            // A different UserInfo object means the session now holds a new answer, while the user
            // name is still the same phone.
            assertNotSame(stored, UserSession.getInstance().getUserInfo());
            assertEquals("13900000001", UserSession.getInstance().getUserName());
            assertEquals(areas, Area.count(Area.class));
        } finally {
            backend.stop();
        }
    }
}

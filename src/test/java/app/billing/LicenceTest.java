/*
 * Runs MainActivity under Robolectric and checks what its licence check does. A refused start
 * finishes the screen and opens the store page for this app, both when the licensing service
 * answers and when binding to it fails. Calls made from a running activity, on a generic build or
 * from the Application context leave the app running. Log messages are matched by scanning
 * ShadowLog.
 */
package app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;

import ru.ixmelin.obraztsov_develop.codesamples.MainActivity;
import ru.ixmelin.obraztsov_develop.codesamples.TestApp;

/** The licence check in MainActivity, against the licensing stand-in that always refuses. */
@RunWith(RobolectricTestRunner.class)
public class LicenceTest {

    /**
     * The store link that assertRefused expects; its id equals BuildConfig.APPLICATION_ID.
     */
    private static final String STORE = "market://details?id=ru.ixmelin.obraztsov_develop.codesamples_golang";

    @Test
    public void startIsRefusedWhetherTheServiceAnswersOrBindingFails() {
        MainActivity main = TestApp.start().get();
        assertRefused(main);
        // The first start could bind the service, so no bind failure has been logged yet.
        assertFalse(logged("Could not bind to service."));

        // The same refusal when the licensing service cannot be bound (the request is finished at once).
        Application app = RuntimeEnvironment.getApplication();
        // The action of the service that the first start bound is marked unbindable, so the next
        // start fails to bind.
        shadowOf(app).declareActionUnbindable(shadowOf(app).getNextStartedService().getAction());
        assertRefused(TestApp.start().get());
        assertTrue(logged("Could not bind to service."));
    }

    @Test
    public void retryReasonGenericDevicesAndNonActivityContextsLeaveTheAppRunning() {
        Activity running = Robolectric.buildActivity(Activity.class).setup().get();
        AppState.appContext = running;
        // Each callback call below runs under one changed condition: first a running activity as
        // the shared context, then a generic build fingerprint, then the Application as the
        // context.
        LicenseCallback callback = new LicenseCallback(null);
        callback.b(291);
        ShadowBuild.setFingerprint("generic/sdk_gphone/emu:15");
        callback.b(561);
        ShadowBuild.setFingerprint("google/pixel/phone:15");
        AppState.appContext = running.getApplication();
        callback.b(561);
        assertFalse(running.isFinishing());
        assertNull(shadowOf(running).getNextStartedActivity());
        assertNull(shadowOf(running.getApplication()).getNextStartedActivity());
        assertTrue(logged("reason == Policy.RETRY"));
    }

    private static void assertRefused(MainActivity main) {
        // A refusal must both finish the screen and start a VIEW intent on the store link.
        assertTrue(main.isFinishing());
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(STORE, store.getDataString());
    }

    /**
     * Matches the whole message text exactly and ignores tags.
     */
    private static boolean logged(String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.equals(message)) {
                return true;
            }
        }
        return false;
    }
}

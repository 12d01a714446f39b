package ru.ixmelin.obraztsov_develop.codesamples;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import app.billing.AppState;
import app.billing.SampleLanguage;
import app.billing.UserPrefs;
import app.data.DatabaseManager;
import app.dbupdate.SourceSpec;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts the app as Android does, with the update check pointed at this machine. */
public final class TestApp {

    /**
     * Holds only static helpers and is never instantiated.
     */
    private TestApp() {
    }

    /** Forgets the app's static state that the methods of a test class would otherwise share. */
    public static void reset() {
        UserPrefs.prefs = null;
        UserPrefs.viewedCache.clear();
        AppState.localeCode = "-";
        AppState.topicId = -1;
        AppState.keys = null;
        // Each test gets a new Application, so the context from an earlier test must not be kept.
        AppState.appContext = RuntimeEnvironment.getApplication();
        for (DatabaseManager.DataSource source : DatabaseManager._sources) {
            source.database = null;
            // Clears each source's open database and busy flag so that neither carries over into
            // the next test.
            source.config.busy = false;
        }
        SourceSpec.runningTasks = 0;
        DatabaseManager.pendingIds.clear();
        updatesFrom("http://127.0.0.1:9");
    }

    /** Points the update URLs at a local address (a closed port unless a test serves one). */
    public static void updatesFrom(String base) {
        SourceSpec.versionUrls.put(SampleLanguage.Universal, base + "/version.txt?dl=1");
        SourceSpec.archiveUrls.put(SampleLanguage.Universal, base + "/update_data.zip?dl=1");
    }

    /** Launches SplashActivity and then the MainActivity that it starts. */
    public static ActivityController<MainActivity> start() {
        // This always resets the URLs to the closed port. A server set with updatesFrom before
        // start is therefore not used.
        updatesFrom("http://127.0.0.1:9");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent main = shadowOf(splash).getNextStartedActivity();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, main).setup();
        // Runs posted main-thread work so the list is filled before the caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }
}

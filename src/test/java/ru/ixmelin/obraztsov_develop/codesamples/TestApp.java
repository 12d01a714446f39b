package ru.ixmelin.obraztsov_develop.codesamples;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import app.billing.SampleLanguage;
import app.dbupdate.SourceSpec;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Starts the app as Android does, with the update check pointed at this machine. */
public final class TestApp {

    private TestApp() {
    }

    /** Points the update URLs at a local address (a closed port unless a test serves one). */
    public static void updatesFrom(String base) {
        SourceSpec.versionUrls.put(SampleLanguage.Universal, base + "/version.txt?dl=1");
        SourceSpec.archiveUrls.put(SampleLanguage.Universal, base + "/update_data.zip?dl=1");
    }

    /** Launches SplashActivity and then the MainActivity that it starts. */
    public static ActivityController<MainActivity> start() {
        updatesFrom("http://127.0.0.1:9");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent main = shadowOf(splash).getNextStartedActivity();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, main).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }
}

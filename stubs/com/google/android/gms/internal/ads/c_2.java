// Stand-in for the Google Mobile Ads SDK (not the real SDK): MobileAdsSettingManager. Initialisation
// completes (the remote side reports it through the main looper) with a non-null status.
package com.google.android.gms.internal.ads;

import android.content.Context;

import java.util.ArrayList;

import a2.Event;
import a2.EventListener;
import r2.RemoteSettingManager;

public final class c_2 {
    private static c_2 instance;
    private final Event status = new Event();

    /** Listeners waiting for initialisation to complete. */
    public final ArrayList<EventListener> a = new ArrayList<>();
    public final Object b = new Object();
    /** The remote settings manager, made by d(Context). */
    public RemoteSettingManager c;
    /** Initialising. */
    public boolean d;
    /** Initialised. */
    public boolean e;
    /** Request configuration (opaque here). */
    public final Object f = new Object();
    public d.r_2 g;

    public static synchronized c_2 a() {
        if (instance == null) instance = new c_2();
        return instance;
    }

    /** Version string. */
    public String b() {
        // A fixed string, where the SDK returns its version.
        return "stand-in";
    }

    /** Initialisation status. */
    public Event c() {
        return status;
    }

    /** Connects to the remote settings manager. */
    public void d(Context context) {
        if (c == null) c = new RemoteSettingManager();
    }
}

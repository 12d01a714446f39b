// Stand-in for the Google Mobile Ads SDK (not the real SDK): the initialisation listener the
// settings manager registers remotely. On completion it marks the manager initialised and tells
// every waiting listener, with the (non-null) status.
package r2;

import a2.EventListener;
import com.google.android.gms.internal.ads.c_2;

public final class d2_2 {
    private final c_2 manager;

    public d2_2(c_2 manager) {
        this.manager = manager;
    }

    void a() {
        synchronized (manager.b) {
            manager.d = false;
            manager.e = true;
            for (EventListener waiting : manager.a) waiting.onEvent(manager.c());
            manager.a.clear();
        }
    }
}

/*
 * Defers building the main screen's language tabs until the tab widget has a nonzero width and no
 * tabs yet. This way LanguageTabs setup runs once, after the first measured layout.
 */
package app.ui;

import android.view.ViewTreeObserver;

import app.billing.LanguageTabs;
import ru.ixmelin.obraztsov_develop.codesamples.MainActivity;

public final class MainTabsLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final MainActivity activity;

    public MainTabsLayoutListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGlobalLayout() {
        if (activity.tabWidget.getWidth() > 0 && activity.tabWidget.getTabCount() == 0) {
            LanguageTabs.setupLanguageTabs(activity.tabHost, activity);
        }
    }
}

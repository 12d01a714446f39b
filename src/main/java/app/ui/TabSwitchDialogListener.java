/*
 * Dialog button handler that switches the about screen to the in-app tab. It uses index 2 when the
 * language tab exists and 1 otherwise, matching the tab order built in AboutTabsLayoutListener.
 */
package app.ui;

import android.content.DialogInterface;

import ru.ixmelin.obraztsov_develop.codesamples.AboutActivity;

public final class TabSwitchDialogListener implements DialogInterface.OnClickListener {
    public final SettingsFragment fragment;

    public TabSwitchDialogListener(final SettingsFragment frag) {
        fragment = frag;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AboutActivity activity = (AboutActivity) fragment.requireActivity();
        int tab = AboutActivity.hasMultipleLanguages() ? 2 : 1;
        activity.tabHost.setCurrentTab(tab);
    }
}

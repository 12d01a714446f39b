/*
 * Click listener for settings rows that starts either the locale list or the font list activity,
 * chosen by the action code given at construction.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import ru.ixmelin.obraztsov_develop.codesamples.FontsActivity;
import ru.ixmelin.obraztsov_develop.codesamples.LocalsActivity;

public final class ActivityLaunchClickListener implements View.OnClickListener {
    public final int action;
    public final SettingsFragment fragment;

    public ActivityLaunchClickListener(final SettingsFragment frag, int action) {
        this.action = action;
        fragment = frag;
    }

    @Override
    public final void onClick(View view) {
        // Action 0 opens the locale screen, and every other value opens the fonts screen.
        // requireActivity throws if the fragment is not attached.
        switch (action) {
            case 0:
                Intent localeIntent = new Intent(fragment.getActivity(), LocalsActivity.class);
                fragment.requireActivity().startActivity(localeIntent);
                return;
            default:
                Intent fontIntent = new Intent(fragment.getActivity(), FontsActivity.class);
                fragment.requireActivity().startActivity(fontIntent);
                return;
        }
    }
}

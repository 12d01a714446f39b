package ru.ixmelin.obraztsov_develop.codesamples;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;
import android.widget.TabWidget;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.billing.AppState;
import app.billing.UserPrefs;
import app.ui.AboutTabsLayoutListener;
import app.ui.InAppFragment;
import app.ui.InfoFragment;
import app.ui.LanguageSelectFragment;
import app.ui.SettingsFragment;
import app.ui.TabChangeListener;

import ru.ixmelin.obraztsov_develop.codesamples_golang.R;

/**
 * Экран "О программе": вкладки языков, настроек, покупок и информации. The fragments are put into
 * their containers here; AboutTabsLayoutListener adds the tabs once the tab widget has a width.
 */
public class AboutActivity extends AppCompatActivity {

    public TabHost tabHost;
    // Dark theme uses the alternative (white) tab icons.
    public boolean useAltIcons;
    // Tab shown once the tabs exist, taken from the intent.
    public int currentTab;
    // Null when the in-app tab is hidden; BillingManager refreshes its list through it.
    public InAppFragment inAppFragment;

    // Every caller is a "buy" path, so the screen opens on the in-app tab.
    public static Intent createLaunchIntent(Context ctx) {
        // The in-app tab is index 2 when the languages tab exists and index 1 otherwise.
        Intent intent = createTabIntent(ctx, hasMultipleLanguages() ? 2 : 1);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
        // startActivity throws.
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public static Intent createTabIntent(Context ctx, int tab) {
        return new Intent(ctx, AboutActivity.class).putExtra("CURRENT_TAB", tab);
    }

    // The languages tab exists only when there is more than one source.
    public static boolean hasMultipleLanguages() {
        return AppState.hasMultipleSources();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set first, so the shared context points at this screen for the whole of its creation.
        AppState.appContext = this;
        useAltIcons = UserPrefs.isDarkTheme();
        // The theme has to be applied before the views are inflated.
        setTheme(useAltIcons ? R.style.AppThemeDark : R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Falls back to tab 0 when the intent carries no CURRENT_TAB extra.
        currentTab = getIntent().getIntExtra("CURRENT_TAB", 0);

        tabHost = findViewById(R.id.about_tab_host);
        // A TabHost found by id needs setup() before any tab is added.
        tabHost.setup();
        tabHost.setOnTabChangedListener(new TabChangeListener(this));
        TabWidget tabWidget = tabHost.getTabWidget();
        tabWidget.getViewTreeObserver().addOnGlobalLayoutListener(new AboutTabsLayoutListener(this, tabWidget));

        // After recreation the FragmentManager has already restored the fragments, so only empty
        // containers get a new one.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (hasMultipleLanguages() && fragmentManager.findFragmentById(R.id.lang_select_container) == null) {
            fragmentTransaction.add(R.id.lang_select_container, new LanguageSelectFragment());
        }
        if (fragmentManager.findFragmentById(R.id.setting_container) == null) {
            fragmentTransaction.add(R.id.setting_container, new SettingsFragment());
        }
        // Only a false result shows the in-app tab. A restored fragment is reused, so
        // BillingManager refreshes the one on screen.
        if (!AppState.refreshAppType()) {
            inAppFragment = (InAppFragment) fragmentManager.findFragmentById(R.id.in_app_container);
            if (inAppFragment == null) {
                inAppFragment = new InAppFragment();
                fragmentTransaction.add(R.id.in_app_container, inAppFragment);
            }
        }
        if (fragmentManager.findFragmentById(R.id.info_container) == null) {
            fragmentTransaction.add(R.id.info_container, new InfoFragment());
        }
        // After recreation the transaction can be empty. Committing it then changes nothing.
        fragmentTransaction.commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Dialogs and BillingManager.refreshAboutScreen reach this screen through the shared context.
        AppState.appContext = this;
    }
}

/*
 * Builds the about screen's tabs the first time the tab bar has been laid out with a nonzero
 * width. It adds a language tab only when several languages exist, then a settings tab, an in-app
 * tab unless AppState.refreshAppType() returns true, and an about tab. Each added tab is then
 * styled in one of two ways: as a text tab with a fixed bar height, or as an icon tab sized from
 * the widget's measured height. Finally it restores the activity's saved current tab, so
 * activity.tabHost and activity.currentTab must be set before layout runs.
 */
package app.ui;

import android.view.ViewTreeObserver;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import app.billing.AppState;
import ru.ixmelin.obraztsov_develop.codesamples.AboutActivity;
import ru.ixmelin.obraztsov_develop.codesamples_golang.R;

public final class AboutTabsLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final AboutActivity activity;
    public final TabWidget tabWidget;

    public AboutTabsLayoutListener(AboutActivity activity, TabWidget tabWidget) {
        this.activity = activity;
        this.tabWidget = tabWidget;
    }

    @Override
    public final void onGlobalLayout() {
        // A width above zero means the widget has been measured. The empty-tab check makes later
        // layout passes skip, because the tabs already exist after the first run.
        if (tabWidget.getWidth() > 0 && tabWidget.getTabCount() == 0) {
            TabHost tabHost = activity.tabHost;
            boolean showLabels = AppState.isLandscape();
            // подписи вкладок только в текстовом режиме
            boolean textTabs = !AppState.isTablet() && showLabels;
            // Counts the tabs to style: language, settings and about give 3, or settings and about
            // give 2, plus one more when the in-app tab is added.
            int tabCount;
            if (AboutActivity.hasMultipleLanguages()) {
                TabHost.TabSpec langSpec = tabHost.newTabSpec(activity.getString(R.string.languages_select));
                langSpec.setContent(R.id.lang_select_container);
                langSpec.setIndicator(textTabs ? activity.getString(R.string.languages_select) : "");
                tabHost.addTab(langSpec);
                tabCount = 3;
            } else {
                tabCount = 2;
            }
            TabHost.TabSpec settingsSpec = tabHost.newTabSpec(activity.getString(R.string.settings));
            settingsSpec.setContent(R.id.setting_container);
            settingsSpec.setIndicator(textTabs ? activity.getString(R.string.settings) : "");
            tabHost.addTab(settingsSpec);
            if (!AppState.refreshAppType()) {
                TabHost.TabSpec inAppSpec = tabHost.newTabSpec(activity.getString(R.string.in_app));
                inAppSpec.setContent(R.id.in_app_container);
                inAppSpec.setIndicator(textTabs ? activity.getString(R.string.in_app) : "");
                tabHost.addTab(inAppSpec);
                tabCount++;
            }
            TabHost.TabSpec aboutSpec = tabHost.newTabSpec(activity.getString(R.string.about_program));
            aboutSpec.setContent(R.id.info_container);
            aboutSpec.setIndicator(textTabs ? activity.getString(R.string.about_program) : "");
            tabHost.addTab(aboutSpec);
            // Taken from the last measure pass. Icons are 90% of it, so a height of 100 px gives a
            // 90 px square icon.
            int tabHeight = tabHost.getTabWidget().getMeasuredHeight();
            for (int i = 0; i < tabCount; i++) {
                TextView title = tabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
                if (!AppState.isTablet() && showLabels) {
                    tabHost.getTabWidget().getChildAt(i).getLayoutParams().height = (int) AppState.appContext.getResources().getDimension(R.dimen.tab_bar_height);
                } else {
                    int icon = -1;
                    // позиция вкладки без учёта скрытых вкладок
                    int position;
                    // Maps a child index to a fixed logical slot: 0 language, 1 settings, 2
                    // in-app, 3 about. Example with one language and the in-app tab hidden: i=0
                    // becomes 1 (settings), and i=1 becomes 2, then 3 (about).
                    if (!AboutActivity.hasMultipleLanguages()) {
                        position = i + 1;
                    } else {
                        position = i;
                    }
                    if (position == 2 && AppState.refreshAppType()) {
                        position++;
                    }
                    switch (position) {
                        case 0:
                            icon = activity.useAltIcons ? R.drawable.ic_translate_white : R.drawable.ic_translate;
                            break;
                        case 1:
                            icon = activity.useAltIcons ? R.drawable.ic_settings_white : R.drawable.settings_gear;
                            break;
                        case 2:
                            icon = activity.useAltIcons ? R.drawable.ic_in_app_white : R.drawable.ic_in_app;
                            break;
                        case 3:
                            icon = activity.useAltIcons ? R.drawable.abs_ic_about_white : R.drawable.abs_ic_about;
                            break;
                    }
                    title.setBackgroundResource(icon);
                    int iconSize = (int) (tabHeight * 0.9);
                    title.setWidth(iconSize);
                    title.setHeight(iconSize);
                    // Icon tabs keep the widget's measured height instead of the fixed text-tab
                    // dimension.
                    tabHost.getTabWidget().getChildAt(i).getLayoutParams().height = tabHeight;
                }
            }
            // Runs only after all tabs exist, so the saved index can refer to any of them.
            tabHost.setCurrentTab(activity.currentTab);
        }
    }
}

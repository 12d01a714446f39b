/*
 * Reacts to tab changes on two screens, chosen by the constructor used. On the about screen it
 * sets the activity title to the tab tag. On the main screen it parses the tag as a topic id and
 * checks whether that topic is paid. When a paywall applies, it moves back to the previous tab,
 * asks the language question and restores the prior topic id. Otherwise it records the new tab in
 * the activity, AppState and preferences, then reloads the topic content.
 */
package app.ui;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.widget.TabHost;

import java.util.Objects;

import app.billing.AppState;
import app.billing.UserPrefs;
import app.data.DatabaseManager;
import app.data.ExampleDatabase;
import ru.ixmelin.obraztsov_develop.codesamples.AboutActivity;
import ru.ixmelin.obraztsov_develop.codesamples.MainActivity;

public final class TabChangeListener implements TabHost.OnTabChangeListener {
    public final int type;
    public final Object owner;

    public TabChangeListener(AboutActivity activity) {
        type = 0;
        owner = activity;
    }

    public TabChangeListener(MainActivity activity) {
        type = 1;
        owner = activity;
    }

    @Override
    public final void onTabChanged(String choiceId) {
        switch (type) {
            case 0:
                ((AboutActivity) owner).setTitle(choiceId);
                return;
            default:
                MainActivity activity = (MainActivity) owner;
                // With a single tab and a settings key of two or more characters, the change is
                // ignored.
                if (activity.tabWidget.getTabCount() == 1 && activity.currentSettingsKey.length() > 1) {
                    return;
                }
                // Main-screen tab tags must be numeric; a non-numeric tag throws
                // NumberFormatException.
                int tabId = Integer.parseInt(choiceId);
                SharedPreferences.Editor editor;
                if (activity.leftFragment != null && activity.showInfo) {
                    // The new id is made current before the database entry is fetched, and put
                    // back to prevTabId if the paywall blocks the switch.
                    int prevTabId = AppState.topicId;
                    AppState.topicId = tabId;
                    // проверка, платная ли текущая тема
                    ExampleDatabase db = DatabaseManager.getCurrentEntry();
                    Objects.requireNonNull(db);
                    String query = "select need_pay from topic where " +
                    "  topic.id_topic = " + db.topicId;
                    Cursor c = db.getDatabase().rawQuery(query, null);
                    c.moveToFirst();
                    int payable = 0;
                    // An empty result leaves payable at 0, so the topic is treated as free.
                    if (!c.isAfterLast()) {
                        payable = c.getInt(0);
                    }
                    c.close();
                    if (payable > 0 && AppState.getKeys().shouldShowPaywall() &&
                        UserPrefs.shouldShowPrompt()) {
                        // Reverts to the last accepted tab, and lastIdLang is written back to the
                        // previous topic id.
                        activity.tabHost.setCurrentTabByTag(activity.defaultTabId);
                        AppState.getKeys().showLanguageQuestion(tabId);
                        AppState.topicId = prevTabId;
                        editor = UserPrefs.getPrefs().edit();
                        editor.putInt("lastIdLang", prevTabId);
                        editor.apply();
                        return;
                    }
                }
                // defaultTabId keeps the last accepted tag, which the paywall branch above uses to
                // revert.
                activity.defaultTabId = choiceId;
                AppState.topicId = tabId;
                activity.lastLangId = tabId;
                editor = UserPrefs.getPrefs().edit();
                editor.putInt("lastIdLang", tabId);
                editor.apply();
                activity.reloadTopicContent();
                return;
        }
    }
}

/*
 * Rebuilds the language tabs of a TabHost from the user's preferred languages and then reselects
 * the saved tab. setupLanguageTabs filters UserPrefs.getOrderedLanguages() against
 * UserPrefs.getLanguages() and caps the count by screen width. It adds one tab per language,
 * tagged with its id and sharing one content container, and styles each title view with an icon
 * background found by name. restoreSelectedTab reads that tag back to pick the tab and update
 * AppState.topicId, so tags must stay the plain language id.
 */
package app.billing;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Typeface;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import app.model.DataUpdateTask;
import ru.ixmelin.obraztsov_develop.codesamples_golang.R;

public class LanguageTabs {


    /**
     * Must run after the TabHost is laid out, because the tab width and the widget's measured
     * height are read here; at zero width dpWidth is 0 and the cap is 8.
     */
    public static void setupLanguageTabs(TabHost tabhost, final Context context) {
        float density = tabhost.getContext().getResources().getDisplayMetrics().density;
        // Converts pixels to dp: for example, 1080 px at density 2.625 gives about 411 dp, so 8
        // tabs, while 1600 px at density 2 gives 800 dp, so 10.
        float dpWidth = tabhost.getWidth() / density;
        final int MAX_PRIMARY_TABS = (dpWidth <= 600) ? 8 : 10;

        List<DataUpdateTask> languages = UserPrefs.getOrderedLanguages();
        List<Integer> prefLanguages = UserPrefs.getLanguages();
        ArrayList<DataUpdateTask> filtered_languages = new ArrayList<>();

        // Keeps the ordered-list order. A language qualifies when its id is preferred and it is
        // enabled or has more than 150 items. The break stops a duplicate preferred id from adding
        // it twice, and once the cap is reached further matches are dropped.
        for (DataUpdateTask lang : languages) {
            for (int prefLang : prefLanguages) {
                if (lang.id == prefLang && (lang.enabled || lang.count > 150)) {
                    if (filtered_languages.size() < MAX_PRIMARY_TABS) {
                        filtered_languages.add(lang);
                    }
                    break;
                }
            }
        }
        // Falls back to the first ordered language so that at least one tab always exists.
        if (filtered_languages.size() == 0) {
            filtered_languages.add(languages.get(0));
        }
        // With a single tab the tab strip is hidden.
        tabhost.getTabWidget().setVisibility(filtered_languages.size() != 1 ? View.VISIBLE : View.GONE);

        // Read before clearAllTabs, so the height of the previous strip sizes the new tabs.
        int tabHeight = tabhost.getTabWidget().getMeasuredHeight();
        tabhost.clearAllTabs();
        String replacementText;


        // One container serves as content for every tab, so all tabs show the same view.
        LinearLayout tabContainer = new LinearLayout(tabhost.getContext());
        tabContainer.setId(R.id.tab_container);
        tabhost.getTabContentView().addView(tabContainer);
        int counter = 0;
        for (DataUpdateTask language : filtered_languages) {
            // Shortens long names for the label; for example, "TypeScript" becomes "TScript".
            replacementText = language.name.replace("Objective", "Obj").replace("JavaScript", "JS ES6").replace("TypeScript", "TScript");
            // The tag is the language id as a string, which restoreSelectedTab matches.
            TabHost.TabSpec tabSpec = tabhost.newTabSpec("" + language.id);
            tabSpec.setContent(tabContainer.getId());
            tabSpec.setIndicator(replacementText);
            tabhost.addTab(tabSpec);
            // Icon styling applies to tablets and to portrait phones; landscape phones only get a
            // fixed height in the else branch.
            if (AppState.isTablet() || !AppState.isLandscape()) {

                // counter equals the index of the tab just added, so getChildAt(counter) is its
                // indicator view.
                TextView tv = tabhost.getTabWidget().getChildAt(counter).findViewById(android.R.id.title);
                int firstWordEndPos = language.name.indexOf(" ");
                // Names containing a space keep only their lowercased first word; otherwise the
                // shortened label is used.
                replacementText = (firstWordEndPos > 0) ? language.name.substring(0, firstWordEndPos).toLowerCase() : replacementText;
                // Derives a drawable name: "Objective-C" becomes "Obj-C" and then "obj_c", "C#"
                // becomes "csharp", and "JavaScript" becomes "js es6" and then "java_script". The
                // dark theme appends "_dark".
                replacementText = replacementText.toLowerCase().replace("#", "sharp").replace("++", "plus").replace("obj-c", "obj_c").replace("js es6", "java_script").replace("tscript", "type_script");
                if (UserPrefs.isDarkTheme())
                    replacementText += "_dark";
                // getIdentifier returns 0 when no drawable has that name, and the title then keeps
                // its default background.
                int id = context.getResources().getIdentifier(replacementText, "drawable", context.getPackageName());
                if (id != 0)
                    tv.setBackgroundResource(id);
                tv.setTextColor(ContextCompat.getColor(context, UserPrefs.isDarkTheme() ? R.color.colorWhite : R.color.colorBlack));

                // The width is 74% of the old strip height, which makes the icon area nearly
                // square.
                tv.setWidth((int) (tabHeight * 0.74));

                tabhost.getTabWidget().getChildAt(counter).getLayoutParams().height = tabHeight;
                //Установка отступов и размеров
                float contextDensity = context.getResources().getDisplayMetrics().density;

                int tabbarHeight = tabhost.getTabWidget().getMeasuredHeight();
                // Bottom margin in dp is 8 in portrait. Landscape can only reach this branch on a
                // tablet, giving 5.5 + 3 = 8.5.
                double tmpPadding = 8;
                if (AppState.isLandscape()) {
                    tmpPadding = 5.5;
                }

                if (AppState.isLandscape()
                        && AppState.isTablet()) {
                    tmpPadding += 3;
                }
                int tmpFontSize = 12;
                if (AppState.isLandscape()) {
                    tmpFontSize = 11;
                }

                // measure the height of one line of text at the tab font size
                TextView measureView = new TextView(AppState.appContext);
                measureView.setText("Hg");
                measureView.setTextSize(tmpFontSize);
                WindowManager wm = (WindowManager) AppState.appContext.getSystemService(Context.WINDOW_SERVICE);
                Display display = wm.getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                measureView.measure(View.MeasureSpec.makeMeasureSpec(size.x, View.MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                // Pushes the single text line to the bottom of the tab. For example, a 168 px
                // strip, a 45 px line and density 3 in portrait give a top padding of 168 − 45 −
                // 24 = 99 px.
                tv.setPadding(0, (int) (tabbarHeight - measureView.getMeasuredHeight() - tmpPadding * contextDensity), 0, 0);
                tv.setAllCaps(false);

                tv.setHeight((int) (tabbarHeight * 0.85));

                tv.setTextSize(tmpFontSize);

                tv.setTypeface(null, Typeface.NORMAL);
                tv.setGravity(Gravity.CENTER_HORIZONTAL);
            } else {
                // Landscape phones use the fixed tab_bar_height dimension instead.
                float tabBarHeight = AppState.appContext.getResources().getDimension(R.dimen.tab_bar_height);
                tabhost.getTabWidget().getChildAt(counter).getLayoutParams().height = (int) tabBarHeight;
            }
            counter += 1;
        }

        // Selection runs after all tabs exist, so setCurrentTabByTag can find them.
        restoreSelectedTab(tabhost);
    }

    /**
     * Selects the tab saved under "lastIdLang", falling back to the current topicId. The tab is
     * found by its tag, the language id.
     */
    public static void restoreSelectedTab(TabHost tabhost) {
        // Falls back to the current topicId when nothing is saved; a saved value below 0 leaves
        // topicId unchanged.
        int savedTopicId = UserPrefs.getPrefs().getInt("lastIdLang", AppState.topicId);

        if (savedTopicId > -1) {
            AppState.topicId = savedTopicId;
        }

        // The tabs come from the filtered list, so a preferred language may have no tab.
        List<Integer> preferredIds = UserPrefs.getLanguages();
        // When the SQL flavor is 1 and topicId is not positive, the search is skipped and the
        // first tab is used.
        if (AppState.getSqlFlavor() != 1 || AppState.topicId > 0) {
            for (int i = 0; i < preferredIds.size(); i++) {
                if (preferredIds.get(i) == AppState.topicId) {
                    tabhost.setCurrentTabByTag("" + AppState.topicId);
                    // setCurrentTabByTag leaves the selection unchanged when no tab has that tag,
                    // so the current tag is checked to confirm that a filtered-out language did
                    // not match.
                    if (("" + AppState.topicId).equals(tabhost.getCurrentTabTag())) return;
                }
            }
        }
        // If no match is found, the first tab is selected and topicId is reset. Universal builds
        // take the first tab's language; other builds take the flavor code.
        tabhost.setCurrentTab(0);
        // The first tab's tag parses as its language id.
        AppState.topicId = AppState.getAppType() == SampleLanguage.Universal ? Integer.parseInt(tabhost.getCurrentTabTag()) : AppState.getFlavorCode();
    }
}

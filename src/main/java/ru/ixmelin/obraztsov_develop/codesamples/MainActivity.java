/*
 * Hosts the main screen: it restores theme, locale and the selected language, then builds a tab
 * bar with a topic list pane, an optional HTML pane on wide screens, and an ad pane. Each data
 * source's current parent id and topic id are mirrored in two maps. storeTopicState copies the
 * databases into the maps, while onResume and reloadTopicContent copy the maps back into the
 * databases, and onSaveInstanceState writes them to numbered bundle keys that onCreate reads back
 * in the same source order. onResume compares snapshots of favourites, locale, language list and
 * data version with current values to decide when the list is reloaded. onCreate ends by starting
 * a licence check that uses a cached response or queues a request on a bound service.
 */
package ru.ixmelin.obraztsov_develop.codesamples;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.billing.AppState;
import app.billing.LanguageTabs;
import app.billing.LicenseCallback;
import app.billing.PublicKeyProvider;
import app.billing.SampleLanguage;
import app.billing.UserPrefs;
import codec.DecodeException;
import codec.StringDecoder;
import app.data.DatabaseManager;
import app.data.ExampleDatabase;
import io.ZipFileFilter;
import license.LicenseChecker;
import license.LicenseParams;
import license.LicenseRequest;
import license.ResponseCache;
import app.ui.AdFragment;
import app.ui.MainTabsLayoutListener;
import app.ui.SampleViewCallback;
import app.ui.TabChangeListener;
import app.ui.TopicListFragment;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import ru.ixmelin.obraztsov_develop.codesamples_golang.R;

public class MainActivity extends AppCompatActivity implements HtmlSampleFragment.PaymentGate {

    /**
     * Null until onCreate places or finds a fragment in the left container; rightFragment stays
     * null in single-pane mode, and several methods test for that.
     */
    public SampleViewCallback leftFragment;
    public SampleViewCallback rightFragment;
    public TabHost tabHost;
    public TabWidget tabWidget;

    public Boolean darkTheme;
    public boolean showInfo;
    public boolean needPay;
    public String currentSettingsKey;
    public static final int DEFAULT_ZERO = 0;
    public String defaultTabId = "1";
    /**
     * Favourite ids seen at the last resume, used only while the root (0) or 1000 topic is
     * selected to detect a changed favourites list.
     */
    public Set<String> bestIds = new HashSet<>();

    public Date lastUpdateDate;
    public double lastDataVersion;

    /**
     * -1 means no resume has happened yet, so the first onResume never restores the language tab.
     */
    public int lastLangId = -1;
    public String lastLanguage;

    public final HashMap<SampleLanguage, Integer> topicIds = new HashMap<>();
    public final HashMap<SampleLanguage, Integer> htmlTopicIds = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before any UserPrefs call, since getPrefs relies on this context.
        AppState.appContext = this;

        // Загружаем базы данных
        DatabaseManager.prepareDatabases();

        SharedPreferences.Editor editor = UserPrefs.getPrefs().edit();
        // Records the system dark-mode state so SplashActivity can tell on the next start whether
        // it changed.
        editor.putBoolean("lastSystemDarkKey", UserPrefs.isSystemDarkMode());
        editor.apply();

        AdFragment.loadAds();

        // отключаем темную тему, если она недоступна
        if (UserPrefs.isDarkTheme() && !UserPrefs.shouldOfferDarkTheme()) {
            UserPrefs.setDarkTheme(false);
        }
        darkTheme = UserPrefs.isDarkTheme();
        // setTheme must run before setContentView below, or the dark style would not apply to the
        // inflated views.
        if (darkTheme) {
            setTheme(R.style.AppThemeDark);
            getWindow().setNavigationBarColor(this.getResources().getColor(R.color.colorNavBarDark));
        }

        // Восстанавливаем локаль в первую очередь
        if (AppState.localeCode.equals("-")) {
            AppState.localeCode = UserPrefs.loadLocale();
        }

        // Определяем topicId
        if (AppState.topicId == -1) {
            if (AppState.hasMultipleSources()) {
                // AppState.appContext уже задан выше, поэтому UserPrefs.getPrefs() можно вызывать
                AppState.topicId = UserPrefs.getPrefs().getInt("lastIdLang", AppState.topicId);
            } else {
                AppState.topicId = AppState.getFlavorCode();
            }
        }

        DatabaseManager.downloadUpdates(false);

        tabHost = findViewById(R.id.tabHost);

        // Both extras default to false, so a plain launch shows the topic list without the payment
        // flag.
        this.showInfo = getIntent().getBooleanExtra("ACTIVITY_INFO", false);
        this.needPay = getIntent().getBooleanExtra("NEED_PAY", false);

        currentSettingsKey = UserPrefs.getLanguageList();

        // Seeds both maps from the databases first, so values missing from a saved bundle still
        // have an entry.
        storeTopicState(false);
        lastLanguage = AppState.localeCode;
        if (savedInstanceState != null) {
            // Keys are numbered 1..n in the iteration order of getActiveSources, the same order
            // onSaveInstanceState writes them; a missing key restores -1, and each id goes both
            // into the map and into the source's database.
            int num = 0;
            for(DatabaseManager.DataSource item : DatabaseManager.getActiveSources()){
                num++;
                int idTopic = savedInstanceState.getInt("ID_TOPIC" + num, -1);
                topicIds.remove(item.type);
                topicIds.put(item.type, idTopic);
                item.database.parentId = idTopic;

                int idHtmlTopic = savedInstanceState.getInt("ID_HTML_TOPIC" + num, -1);
                htmlTopicIds.remove(item.type);
                htmlTopicIds.put(item.type, idHtmlTopic);
                item.database.topicId = idHtmlTopic;
            }
            // id для вкладки "Лучшее"
            int currentId = getSelectedTopicId();
            // The favourites list is restored only at the root, under the key "BEST_LIST_0".
            if (currentId == 0) {
                String[] bestIdsArr = savedInstanceState.getStringArray("BEST_LIST_" + currentId);
                if(bestIdsArr != null) {
                    bestIds = new HashSet<>(Arrays.asList(bestIdsArr));
                }
            }
        }

        // Snapshots that refreshIfStale compares against the stored update date and the current
        // data version.
        lastUpdateDate = new Date();
        lastDataVersion = DatabaseManager.getCurrentEntry().getVersion();

        setContentView(R.layout.activity_main);

        tabHost = findViewById(R.id.tabHost);
        tabHost.setup();
        tabWidget = tabHost.getTabWidget();
        tabWidget.setBackgroundResource(darkTheme ? R.color.colorTabHostDark : R.color.colorTextBackground);
        tabHost.setOnTabChangedListener(new TabChangeListener(this));
        tabWidget.getViewTreeObserver().addOnGlobalLayoutListener(new MainTabsLayoutListener(this));

        FragmentManager fragmentManager = getSupportFragmentManager();

        // Вычисляем доступное пространство
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Width in dp is pixels divided by density: 1200 px at density 2.0 gives 600 dp, which is
        // not above 600, so that screen stays single-pane.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        float scaleFactor = getResources().getDisplayMetrics().density;
        int screenWidthDp = (int) (displayMetrics.widthPixels / scaleFactor);

        boolean isTablet = AppState.isTablet();
        // если нужен фрагмент с информацией, то режим "два окна" не включаем
        if (screenWidthDp > 600 && !showInfo) {
            LinearLayout rightView = findViewById(R.id.right_fragment_container);
            rightView.setVisibility(View.VISIBLE);

            // В правом контейнере фрагмент с HTML
            Fragment firstFragment = fragmentManager.findFragmentById(R.id.right_fragment_container);
            rightFragment = (SampleViewCallback) firstFragment;

            if (firstFragment == null) {
                HtmlSampleFragment htmlFragment = new HtmlSampleFragment();

                Bundle params = new Bundle();
                params.putBoolean("IS_TABLET", isTablet);
                params.putBoolean("NEED_PAY", needPay);

                htmlFragment.setArguments(params);
                rightFragment = htmlFragment;
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(R.id.right_fragment_container, htmlFragment);
                fragmentTransaction.commit();
            }
        } else {
            // Single-pane mode never reports a tablet, so the left fragment's arguments match the
            // layout actually shown.
            isTablet = false;
        }

        // The left pane gets the HTML fragment in info mode and the topic list otherwise, again
        // only when none was restored.
        Fragment firstFragment = fragmentManager.findFragmentById(R.id.left_fragment_container);
        leftFragment = (SampleViewCallback) firstFragment;

        if (firstFragment == null) {
            // В левом контейнере список тем
            if (showInfo) {
                HtmlSampleFragment aboutFragment = new HtmlSampleFragment();

                Bundle params = new Bundle();
                params.putBoolean("IS_TABLET", isTablet);
                params.putBoolean("NEED_PAY", needPay);

                aboutFragment.setArguments(params);
                firstFragment = aboutFragment;
                leftFragment = aboutFragment;
            } else{
                TopicListFragment topicFragment = new TopicListFragment();
                firstFragment = topicFragment;
                leftFragment = topicFragment;
            }
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.left_fragment_container, firstFragment);
            fragmentTransaction.commit();
        }

        // Selections in the list are forwarded to the right pane; in single-pane mode this is
        // null.
        if (firstFragment instanceof TopicListFragment) {
            ((TopicListFragment) firstFragment).changeListener = rightFragment;
        }

        updateAdBanner();

        if (UserPrefs.isBackButtonShown()) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                // The Up arrow shows when a non-root topic is selected or in info mode.
                actionBar.setDisplayHomeAsUpEnabled((getSelectedTopicId() > 0) || showInfo);
            }
        }

        // Код лицензии
        byte[] SALT = new byte[20];
        Activity mActivity = null;

        // appContext was set to this activity at the start of onCreate, so this cast normally
        // succeeds.
        if (AppState.appContext instanceof Activity) {
            mActivity = (Activity) AppState.appContext;
        }

        if (mActivity != null) {
            String deviceId = Settings.Secure.getString(
                    mActivity.getContentResolver(),
                    Settings.Secure.ANDROID_ID);

            LicenseCallback mLicenseCheckerCallback;
            mLicenseCheckerCallback = new LicenseCallback(null);
            final LicenseChecker checker;
            Object random = LicenseChecker.random;

            // The array was just allocated and holds zeros, so this branch runs on every call.
            if (SALT[0] == 0) {
                String prov = PublicKeyProvider.getPublicKey();
                int pos = 0;
                // Builds 20 salt bytes from the first 20 characters of the public key, which must
                // therefore be at least 20 long; odd positions are doubled and results above 128
                // are shifted down by 256, e.g. a character of value 65 at position 1 gives 130
                // and then -126.
                while (pos < SALT.length) {// to store 20 SYMBOLS
                    char _from_Key = prov.charAt(pos);
                    int original = _from_Key;
                    int divider = pos % 2 + 1;
                    int _to_Save_Salt = original * divider; // using multiplication of key value by divider as SALT VALUE
                    if (_to_Save_Salt > 128) {
                        _to_Save_Salt = _to_Save_Salt - 256;
                    }
                    SALT[pos] = (byte) _to_Save_Salt;
                    pos = pos + 1;// incrementing position
                }
            }

            String packageName = mActivity.getPackageName();
            LicenseParams params = new LicenseParams(SALT, packageName, deviceId);

            ResponseCache cache = new ResponseCache(mActivity, params);
            String LICENSE_KEY = PublicKeyProvider.getPublicKey();
            checker = new LicenseChecker(mActivity, cache, LICENSE_KEY);
            mActivity.setProgressBarIndeterminateVisibility(true);
            // The cache check, request creation, binding and queueing happen while holding the
            // checker's lock.
            synchronized (checker) {
                // With a cached response no service is contacted and the callback is invoked
                // directly with 256.
                if (checker.cache.isCached()) {
                    Log.i("LicenseChecker", "Using cached license response");
                    mLicenseCheckerCallback.a(256);
                } else {
                    ZipFileFilter validPolicy = new ZipFileFilter(1);
                    // Запрос - проверка в Play Market
                    LicenseRequest request = new LicenseRequest(checker.cache,
                            validPolicy, mLicenseCheckerCallback, LicenseChecker.random.nextInt(), checker.publicKey, checker.extraKey);
                    // When no service is bound yet, the request is queued only after binding
                    // succeeds; if binding fails the request is finished at once.
                    if (checker.service == null) {
                        Log.i("LicenseChecker", "Binding to licensing service.");
                        try {
                            // The intent action and target package are decoded at run time from
                            // encoded strings.
                            byte[] decoded = StringDecoder.decode("Y29tLmFuZHJvaWQudmVuZGluZy5saWNlbnNpbmcuSUxpY2Vuc2luZ1NlcnZpY2U=");
                            Intent bindIntent = new Intent(new String(decoded));
                            byte[] decoded2 = StringDecoder.decode("Y29tLmFuZHJvaWQudmVuZGluZw==");
                            boolean bindResult = checker.context.bindService(bindIntent.setPackage(new String(decoded2)), checker, Context.BIND_AUTO_CREATE);
                            if (bindResult) {
                                checker.queue.offer(request);
                            } else {
                                Log.e("LicenseChecker", "Could not bind to service.");
                                checker.finishRequest(request);
                            }
                        } catch (SecurityException e) {
                            // The SecurityException is logged only when the build fingerprint does
                            // not contain "generic"; otherwise it is ignored.
                            if (!Build.FINGERPRINT.contains("generic")) {
                                Log.i("LICENSE", "applicationError");
                            }
                        } catch (DecodeException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // With a service already bound, the request is queued and the queue is
                        // processed immediately.
                        checker.queue.offer(request);
                        checker.processQueue();
                    }
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu, menu);

        if (UserPrefs.isDarkTheme()) {
            MenuItem menuItem = menu.findItem(R.id.menu_info);
            menuItem.setIcon(R.drawable.abs_ic_about_white);
        }

        MenuItem menuItem = menu.findItem(R.id.menu_topic_search);
        SearchView searchView = (SearchView) menuItem.getActionView();
        // Search is hidden in info mode on phones, where the left pane holds no list to filter.
        if(showInfo && !AppState.isTablet()){
            menuItem.setVisible(false);
        }

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting does nothing extra, because filtering already happens on each change.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing filters the list in place; from the info screen it opens a fresh
                // list-mode MainActivity instead.
                if (leftFragment instanceof TopicListFragment) {
                    ((TopicListFragment) leftFragment).setSearchQuery(newText);
                } else {
                    startActivity(new Intent(MainActivity.this, MainActivity.class).putExtra("ACTIVITY_INFO", false));
                }
                return true;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Another activity may have replaced the shared context while this one was paused.
        AppState.appContext = this;

        // Pushes the mapped ids back into every database; topic ids are restored only when the
        // HTML pane exists.
        for (DatabaseManager.DataSource source : DatabaseManager.getActiveSources()) {
            source.database.parentId = getMappedValue(topicIds, source.type);
            if (rightFragment != null) {
                source.database.topicId = getMappedValue(htmlTopicIds, source.type);
            }
        }

        ExampleDatabase cur = DatabaseManager.getCurrentEntry();
        // Info mode titles by the shown topic and list mode by its parent; id 0 is the root and
        // gets the main title.
        int currentContentId = showInfo? cur.topicId : cur.parentId;
        if(currentContentId == 0) {
            setTitle(cur.context.getString(R.string.main_title));
        } else {
            setTitle(cur.getTopicPath(currentContentId, cur.getLangId(), cur.getLocale()));
        }

        // If the theme setting changed while away, the activity restarts itself with both
        // transitions set to no animation.
        if (this.darkTheme != UserPrefs.isDarkTheme()) {
            darkTheme = UserPrefs.isDarkTheme();
            setTheme(darkTheme ? R.style.AppThemeDark : R.style.AppTheme);

            Intent intent = getIntent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

            finish();
            overridePendingTransition(0, 0);
            startActivity(intent);
            overridePendingTransition(0, 0);
        }

        // A language switched elsewhere since the last resume moves the tab bar back to the stored
        // tab.
        if (lastLangId != -1 && lastLangId != AppState.topicId) {
            LanguageTabs.restoreSelectedTab(tabHost);
        }

        Set<String> bestIdsAfter = new HashSet<>();
        int currentId = getSelectedTopicId();
        // Favourites are read only for topics 0 and 1000; for other topics the set stays empty.
        if (currentId == 0 || currentId == 1000) {
            bestIdsAfter = UserPrefs.getBestList(AppState.topicId);
        }

        if(leftFragment != null) {
            // Nothing is reloaded when the list shows the same parent and either the favourites
            // are unchanged or the current parent is neither 0 nor 1000; in that case only a
            // changed locale causes a reload.
            if (leftFragment.getCurrentParentId() == currentId && (bestIdsAfter.equals(bestIds)
                    || (DatabaseManager.getCurrentEntry().parentId != DEFAULT_ZERO
                    && DatabaseManager.getCurrentEntry().parentId != 1000))) {
                if(!lastLanguage.equals(AppState.localeCode)){
                    // а может и локаль поменяли
                    reloadTopicContent();
                }
            } else {
                // The list's own snapshots miss a favourite change, so its reload is forced.
                if (leftFragment instanceof TopicListFragment) ((TopicListFragment) leftFragment).lastTopicId = -1;
                reloadTopicContent();
            }
            // A changed language list rebuilds the tabs and reloads, then stores the new list as
            // the baseline.
            if (!currentSettingsKey.equals(UserPrefs.getLanguageList())) {
                LanguageTabs.setupLanguageTabs(tabHost, this);
                currentSettingsKey = UserPrefs.getLanguageList();
                reloadTopicContent();
            }
            refreshIfStale();
            updateAdBanner();
        }
        lastLangId = AppState.topicId;
        // сохраняем текущий набор лучших
        if(currentId == 0 || currentId == 1000){
            bestIds = new HashSet<>(bestIdsAfter);
        }
        lastLanguage = AppState.localeCode;
    }

    /**
     * Copies both maps into the databases, saves the last topic and refreshes the left pane; it
     * does nothing while no left fragment exists.
     */
    public final void reloadTopicContent() {
        if (leftFragment != null) {
            for (DatabaseManager.DataSource item : DatabaseManager.getActiveSources()) {
                item.database.parentId = getMappedValue(topicIds, item.type);
                int topicId = getMappedValue(htmlTopicIds, item.type);
                // In two-pane mode only a positive topic id overwrites the database, so an empty
                // map entry keeps what the pane shows.
                if (rightFragment == null || topicId > 0) {
                    item.database.topicId = topicId;
                }
            }
            UserPrefs.saveLastTopic();
            leftFragment.refresh();
        }
    }
    public void refreshIfStale(){
        // Reloads when the stored update date is later than this activity's snapshot or when the
        // current source's data version has risen; the snapshot date is then reset.
        if (lastUpdateDate.compareTo(UserPrefs.getOrCreateDate("lastUpdateKey", -5)) < 0
                || lastDataVersion < DatabaseManager.getCurrentEntry().getVersion()) {
            lastUpdateDate = new Date();
            tabHost.getTabWidget().removeAllViews();
            // The list reloads only when its snapshot differs, and new data changes none of it.
            if (leftFragment instanceof TopicListFragment) ((TopicListFragment) leftFragment).lastTopicId = -1;
            reloadTopicContent();
        }
    }

    /**
     * Without any purchase an AdFragment is added once; after a purchase the ad container is
     * hidden.
     */
    public final void updateAdBanner(){
        if (!AppState.getKeys().isAnyPurchased()) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            Fragment firstFragment = fragmentManager.findFragmentById(R.id.ad_fragment_container);
            if (firstFragment == null) {
                firstFragment = new AdFragment();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(R.id.ad_fragment_container, firstFragment);
                fragmentTransaction.commit();
            }
        } else {
            findViewById(R.id.ad_fragment_container).setVisibility(View.GONE);
        }
    }

    // показывает или скрывает панель со списком тем
    @Override
    public void toggleTopicList() {
        // Only the topic list pane is toggled; the info pane stays visible.
        if (leftFragment != null && leftFragment instanceof TopicListFragment) {
            LinearLayout layout = findViewById(R.id.left_fragment_container);
            layout.setVisibility(layout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public boolean isPaid() {
        // True exactly when the left pane holds the topic list; instanceof already rejects null.
        return leftFragment != null && leftFragment instanceof TopicListFragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DatabaseManager.deleteDatabases(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the HTML topic ids are refreshed here, so the stored parent ids keep the values
        // last set in the maps.
        storeTopicState(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.menu_info:
                startActivity(AboutActivity.createTabIntent(this, 0));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // сохраняем id уровня 0 каждого типа
        int num = 0;
        for(DatabaseManager.DataSource item : DatabaseManager.getActiveSources()){
            num++;
            // Key numbering must follow the same source order onCreate uses when reading these
            // keys back.
            outState.putInt("ID_TOPIC" + num, getMappedValue(topicIds, item.type));
            outState.putInt("ID_HTML_TOPIC" + num, getMappedValue(htmlTopicIds, item.type));
        }

        // id для вкладки "Лучшее"
        if (bestIds != null && bestIds.size() > 0) {
            outState.putStringArray("BEST_LIST_" + getSelectedTopicId(), bestIds.toArray(new String[0]));
        }
    }

    public final int getSelectedTopicId() {
        // Returns 0 when the current source has no entry, which callers treat as the root.
        return getMappedValue(topicIds, DatabaseManager.getCurrentEntry().sourceType);
    }

    /**
     * Returns 0 both for a missing key and for a stored null.
     */
    public final int getMappedValue(HashMap<SampleLanguage, Integer> ids, SampleLanguage language) {
        if(!ids.containsKey(language)){
            return 0;
        }
        Integer result = ids.get(language);
        return result != null ? result : 0;
    }

    /**
     * With justHtml false both ids are snapshotted; with true only the topic id; the last topic is
     * saved to prefs in either case.
     */
    public final void storeTopicState(boolean justHtml) {
        for (DatabaseManager.DataSource source : DatabaseManager.getActiveSources()) {
            if (!justHtml) {
                topicIds.remove(source.type);
                topicIds.put(source.type, source.database.parentId);
            }
            htmlTopicIds.remove(source.type);
            htmlTopicIds.put(source.type, source.database.topicId);
        }
        UserPrefs.saveLastTopic();
    }

}

/*
 * Runs once at launch to prepare shared state and then hands over to MainActivity. It sets the
 * context, theme and locale, rebuilds the product catalog when needed and prepares the databases.
 * If a last topic was saved, it loads that topic's ancestor chain from the database into
 * DatabaseManager.pendingIds, ordered from the outermost ancestor down to the topic. It then
 * settles the dark theme against the system setting that MainActivity recorded, resets the no-ad
 * counter and registers the bundled fonts in a shared list.
 */
package ru.ixmelin.obraztsov_develop.codesamples;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.billing.AppState;
import app.billing.FontFamilies;
import app.billing.ProductCatalog;
import app.billing.UserPrefs;
import app.data.DatabaseManager;
import app.data.ExampleDatabase;
import app.model.FontFamily;

import java.util.LinkedList;
import java.util.List;

import ru.ixmelin.obraztsov_develop.codesamples_golang.R;

/**
 * Заставка + инициализация AppState (локаль, тема, product keys) и переход в MainActivity.
 */
@SuppressLint("CustomSplashScreen")
public class SplashActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set first because the UserPrefs calls below need it.
        AppState.appContext = this;
        setTheme(UserPrefs.isDarkTheme() ? R.style.AppThemeDark : R.style.AppTheme);

        // Загружаем настройки языка
        if (AppState.localeCode.equals("-")) {
            AppState.localeCode = UserPrefs.loadLocale();
        }

        // The catalog is rebuilt when absent or marked stale, and the flag is cleared so later
        // starts reuse it.
        if (AppState.keys == null || AppState.settingsStale) {
            AppState.keys = new ProductCatalog();
            AppState.settingsStale = false;
        }

        DatabaseManager.prepareDatabases();

        // Восстанавливаем стек последней открытой темы
        int lastTopicId = UserPrefs.getLastTopicId();
        if (lastTopicId > -1) {
            ExampleDatabase db = DatabaseManager.getCurrentEntry();
            // Joins topic to itself ten times so that t1 is the topic and each following table
            // holds the parent of the one before, returning id_topic1 to id_topic10.
            String query = "select t1.id_topic as id_topic1 [fieldList]  \n"
                    + "from topic t1\n"
                    + " [leftJoinList] where t1.id_topic = " + lastTopicId + " \n";
            String fieldList = "";
            String leftJoinList = "";
            for (int num = 2; num <= 10; num++) {
                fieldList += ", t" + num + ".id_topic as id_topic" + num;
                leftJoinList += "left join topic t" + num + " on \n"
                        + "  t" + num + ".id_topic = t" + (num - 1) + ".id_topic_parent \n";
            }
            query = query.replace("[fieldList]", fieldList).replace("[leftJoinList]", leftJoinList);
            Cursor cursor = db.getDatabase().rawQuery(query, null);
            cursor.moveToFirst();
            LinkedList<Integer> idArray = new LinkedList<>();
            if (cursor.getCount() > 0) {
                if (cursor.getColumnCount() > 8) {
                    // Reads the columns from the outermost ancestor down and skips ids not above
                    // 0; e.g. topic 42 under 7 under 3 gives the list 3, 7, 42.
                    for (int i = 9; i >= 0; i--) {
                        int idTopic = cursor.getInt(i);
                        if (idTopic > 0) {
                            idArray.add(idTopic);
                        }
                    }
                }
            }
            cursor.close();
            DatabaseManager.pendingIds = idArray;
        }
        // отключаем темную тему, если она недоступна
        if (!AppState.isUnlocked() && !UserPrefs.shouldOfferDarkTheme()) {
            UserPrefs.setDarkTheme(false);
        } else if (UserPrefs.isSystemDarkMode() != UserPrefs.getPrefs().getBoolean("lastSystemDarkKey", false)) {
            // системная тема изменилась - следуем за ней
            UserPrefs.setDarkTheme(UserPrefs.isSystemDarkMode());
        }

        // восстанавливаем счетчик экранов
        UserPrefs.resetNoAdCount();

        List<FontFamily> fontFamilies = FontFamilies.fontFamilies;
        try {
            String[] list = AppState.appContext.getAssets().list("fonts");
            if (list != null) {
                for (String file : list) {
                    String type = "";
                    // The extension is split at the last dot; "Roboto.ttf" gives name "Roboto" and
                    // type "ttf", while a name starting with its only dot keeps the whole name and
                    // an empty type.
                    int lastDot = file.lastIndexOf('.');
                    if (lastDot > 0) { // Has a dot and it's not at the start
                        type = file.substring(lastDot + 1);
                        file = file.substring(0, lastDot);
                    }
                    FontFamily fontFamily = new FontFamily(file, true, type);
                    // The list is shared and static: a font listed by an earlier start of this
                    // screen is not added again.
                    boolean listed = false;
                    for (FontFamily known : fontFamilies) listed |= known.embedded && known.name.equals(file);
                    if (!listed) fontFamilies.add(fontFamily);
                }
            }
        } catch (Exception err) {
            // A failed asset listing is only printed, and the app still continues to the main
            // screen.
            System.out.println(err.getMessage());
        }

        startActivity(new Intent(this, MainActivity.class));
        // Finishing keeps the splash out of the back stack.
        finish();
    }
}

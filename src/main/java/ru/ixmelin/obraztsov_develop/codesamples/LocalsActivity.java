/*
 * Lists the locales from DatabaseManager.getLocales as "name (code)". Tapping a row applies that
 * locale's code, saves it, records it in AppState and closes the screen.
 */
package ru.ixmelin.obraztsov_develop.codesamples;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import app.billing.AppState;
import app.billing.UserPrefs;
import app.data.DatabaseManager;
import app.model.LocaleInfo;

import java.util.ArrayList;
import java.util.List;

import ru.ixmelin.obraztsov_develop.codesamples_golang.R;

/**
 * Выбор языка описаний: the chosen code is applied, stored under "localKey" (read by
 * UserPrefs.loadLocale) and put into AppState.localeCode, so MainActivity reloads on resume.
 */
public class LocalsActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTheme(UserPrefs.isDarkTheme() ? R.style.AppThemeDark : R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);

        // locales is kept beside names, in the same order, so a tapped position maps back to its
        // code.
        List<LocaleInfo> locales = DatabaseManager.getLocales();
        List<String> names = new ArrayList<>();
        for (LocaleInfo locale : locales) {
            // A row with name "Deutsch" and code "de" is shown as "Deutsch (de)".
            names.add(locale.name + " (" + locale.code + ")");
        }
        ListView listView = findViewById(R.id.list_view);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            String code = locales.get(position).code;
            // The code is applied, then persisted, then published to AppState, all before finish.
            // The code is therefore already in the prefs and in AppState when the previous screen
            // resumes.
            UserPrefs.applyLocale(code);
            UserPrefs.getPrefs().edit().putString("localKey", code).apply();
            AppState.localeCode = code;
            finish();
        });
    }
}

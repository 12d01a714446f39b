/*
 * Shows the names from FontFamilies.fontFamilies in a plain one-line list. Tapping a row saves
 * that name under "fontName" and closes the screen.
 */
package ru.ixmelin.obraztsov_develop.codesamples;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import app.billing.FontFamilies;
import app.billing.UserPrefs;
import app.model.FontFamily;

import java.util.ArrayList;
import java.util.List;

import ru.ixmelin.obraztsov_develop.codesamples_golang.R;

/**
 * Выбор шрифта: the chosen name is stored under "fontName", which UserPrefs.getSelectedFont reads.
 */
public class FontsActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is chosen from the stored dark-theme flag before super.onCreate, so the list
        // is inflated in the matching style.
        setTheme(UserPrefs.isDarkTheme() ? R.style.AppThemeDark : R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);

        // names keeps the order of fontFamilies, so an adapter position indexes both lists.
        List<String> names = new ArrayList<>();
        for (FontFamily fontFamily : FontFamilies.fontFamilies) {
            names.add(fontFamily.name);
        }
        ListView listView = findViewById(R.id.list_view);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Only the display name is stored. The embedded flag and file type are not stored, so
            // they must be found again from that name.
            UserPrefs.getPrefs().edit().putString("fontName", names.get(position)).apply();
            finish();
        });
    }
}

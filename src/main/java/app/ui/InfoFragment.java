/*
 * Builds the Info screen: it fills text views with the app's version name, one version line per
 * active database source, and per-entry example counts with their free share, then wires click
 * listeners for the underlined title, the email, the review row and a hidden tap counter on the
 * image. All the work happens once in onCreateView, and the only state kept afterwards is the tap
 * counter held inside the image listener.
 */
package app.ui;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.billing.AppState;
import app.billing.UserPrefs;
import app.data.DatabaseManager;
import app.model.DataUpdateTask;
import ru.ixmelin.obraztsov_develop.codesamples_golang.R;

import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Fragment with "Info" screen
 */
public class InfoFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_info, container, false);

        TextView textView = view.findViewById(R.id.app_version_text_view);
        String version = "";
        // Looks up this package's own info through the application context held in AppState; on
        // NameNotFoundException the stack trace is printed and the text falls back to the initial
        // value of version.
        try {
            PackageInfo pInfo = AppState.appContext
                    .getPackageManager()
                    .getPackageInfo(AppState.appContext.getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        textView.setText(version);

        textView = view.findViewById(R.id.db_version_text_view);
        StringBuilder sb = new StringBuilder();
        // One line per active source, as type name, colon, database version; the newline is added
        // only before the second and later lines, so there is no trailing break.
        for (DatabaseManager.DataSource s : DatabaseManager.getActiveSources())
        {
            if (sb.length() > 0)
                sb.append("\n");
            sb.append(s.type.toString()).append(": ")
                    .append(s.database.getVersion());
        }

        textView.setText(sb.toString());

        // set numbers of examples info
        textView = view.findViewById(R.id.numbers_of_examples_text_view);
        StringBuilder examplesText = new StringBuilder();
        for (DataUpdateTask globalDataEntry : DatabaseManager.getEntries())
        {
            // Entries with a zero count are skipped, so the percent below never divides by zero.
            if (globalDataEntry.count == 0) continue;
            if (examplesText.length() > 0) examplesText.append("\n");
            // Integer division truncates: freeCount 1 of count 3 gives 100 / 3 = 33.
            int percent = (globalDataEntry.freeCount * 100) / globalDataEntry.count;
            examplesText.append(globalDataEntry.name).append(": ").append(globalDataEntry.count)
                    .append(";  free: ").append(globalDataEntry.freeCount)
                    .append(";  ").append(percent).append("%");
        }
        textView.setText(examplesText.toString());

       // title with underline
        textView = view.findViewById(R.id.app_name_text_view);
        String name = AppState.getResourceString(R.string.app_name_full);
        SpannableString spanString = new SpannableString(name);
        spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);
        textView.setText(spanString);
        // Tapping the title goes to the same shared listener as the leave-review row.
        textView.setOnClickListener(StoreReviewClickListener.INSTANCE);

        // developer email
        TextView emailTextView = view.findViewById(R.id.email_text_view);
        emailTextView.setOnClickListener(new ClickListener(this));

        // leave review
        TextView leaveReviewTextView = view.findViewById(R.id.leave_review_text_view);
        leaveReviewTextView.setOnClickListener(StoreReviewClickListener.INSTANCE);

        // callibri image: ten taps, each within 500 ms of the previous one, store topicTryKey = 6
        ImageView callibriImageView = view.findViewById(R.id.callibri_image_view);
        callibriImageView.setOnClickListener(new View.OnClickListener() {
            public double clickCount = 0;
            public Date lastClick = new Date();

            @Override
            public void onClick(View v) {
                Date now = new Date();
                long elapsedTime = AppState.elapsedTime(lastClick, now, TimeUnit.MILLISECONDS);
                // The first tap always counts; a later tap counts only if it comes under 500 ms
                // after the previous one, otherwise the streak restarts at 1, not 0, since that
                // tap begins a new run.
                if (clickCount == ZERO || elapsedTime < 500L) {
                    ++clickCount;
                }
                else {
                    clickCount = 1;
                }
                // Equality rather than >= means the preference is written once per streak; taps 11
                // and on keep counting without saving again.
                if (clickCount == 10) {
                    PrefsUtil.savePrefInt("topicTryKey", 6);
                }
                // Set after the check so the next tap is measured from this one.
                lastClick = new Date();
            }
        });

        return view;
    }

    public static final int ZERO = (0);
}

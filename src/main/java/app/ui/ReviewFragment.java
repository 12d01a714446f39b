/*
 * Hosts a three-panel review prompt that stays hidden unless four conditions hold. The user has
 * not reviewed yet, at least a day has passed since the stored review date, the app has been open
 * over three minutes, and this fragment has been created more than four times in the process. The
 * static counters last only for the process, not across restarts. Buttons are wired to
 * ReviewClickListener with codes 0 to 5, and openStoreForReview sets a flag that suppresses the
 * prompt from then on.
 */
package app.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import app.billing.AppState;
import app.billing.UserPrefs;
import ru.ixmelin.obraztsov_develop.codesamples_golang.R;

public class ReviewFragment extends Fragment {
    /**
     * Number of times the prompt was made visible in this process, capped by the check in
     * onCreateView.
     */
    public static int shownCount;
    /**
     * Incremented on each onCreate call.
     */
    public static int launchCount;
    public LinearLayout firstLayout;
    public LinearLayout sendLayout;
    public LinearLayout messageLayout;

    /**
     * Tries the store app's market link first and falls back to the web page if no activity
     * handles it. The review flag is written only after one of the two launches succeeds; if the
     * fallback also throws, the flag stays unset.
     */
    public static void openStoreForReview() {
        String packageName = AppState.appContext.getPackageName();
        try {
            AppState.appContext.startActivity(new Intent(Intent.ACTION_VIEW,
                                   Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            AppState.appContext.startActivity
                              (new Intent(Intent.ACTION_VIEW,
                               Uri.parse("https://play.google.com/store/apps/details?id="
                                         + packageName)));
        }
        SharedPreferences.Editor editor = UserPrefs.getPrefs().edit();
        editor.putBoolean("isReviewOkKey", true);
        editor.apply();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                        ViewGroup container, Bundle savedInstanceState) {
        View root;
        // If inflation fails, returns an empty hidden view so the host still gets a non-null view;
        // no panels or listeners exist in that case.
        try {
            root = inflater.inflate(R.layout.fragment_review, container, false);
        } catch (Exception e) {
            root = new View(getContext());
            root.setVisibility(View.GONE);
            return root;
        }
        firstLayout = root.findViewById(R.id.review_first);
        sendLayout = root.findViewById(R.id.review_send);
        messageLayout = root.findViewById(R.id.review_message);
        // Everything starts hidden, and only the timing check below reveals the root and the first
        // panel.
        firstLayout.setVisibility(View.GONE);
        sendLayout.setVisibility(View.GONE);
        messageLayout.setVisibility(View.GONE);
        root.setVisibility(View.GONE);
        boolean timeToShow = false;
        if (!UserPrefs.getPrefs().getBoolean("isReviewOkKey", false)) {
            Date reviewDate = UserPrefs.getOrCreateDate("reviweTimeKey", 0);
            long diffDays = AppState.elapsedTime(reviewDate, new Date(), TimeUnit.DAYS);
            boolean isOpenLong = AppState.elapsedTime(AppState.startTime, new Date(), TimeUnit.MINUTES) > 3;
            // Example: launchCount 5, app open 4 minutes, review date 2 days back gives timeToShow
            // = true. A launchCount of 4 keeps the prompt hidden.
            if (diffDays >= 1 && isOpenLong && launchCount > 4) {
                timeToShow = true;
            }
        }
        if (timeToShow) {
            // The prompt is shown at most three times. On the next qualifying creation the date is
            // reset to now instead, which restarts the one-day wait without counting a display.
            if (shownCount < 3) {
                root.setVisibility(View.VISIBLE);
                firstLayout.setVisibility(View.VISIBLE);
                shownCount += 1;
            } else if (shownCount == 3) {
                UserPrefs.saveDate(new Date(), "reviweTimeKey");
            }
        }
        // Listeners are attached even when the prompt is hidden. Codes 0 to 5 must match the
        // switch in ReviewClickListener.
        TextView firstYes = root.findViewById(R.id.review_first_yes);
        firstYes.setOnClickListener(new ReviewClickListener(this, 0));
        TextView firstNo = root.findViewById(R.id.review_first_no);
        firstNo.setOnClickListener(new ReviewClickListener(this, 1));
        TextView sendYes = root.findViewById(R.id.review_send_yes);
        sendYes.setOnClickListener(new ReviewClickListener(this, 2));
        TextView sendNo = root.findViewById(R.id.review_send_no);
        sendNo.setOnClickListener(new ReviewClickListener(this, 3));
        TextView messageYes = root.findViewById(R.id.review_message_yes);
        messageYes.setOnClickListener(new ReviewClickListener(this, 4));
        TextView messageNo = root.findViewById(R.id.review_message_no);
        messageNo.setOnClickListener(new ReviewClickListener(this, 5));
        return root;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        launchCount += 1;
    }
}

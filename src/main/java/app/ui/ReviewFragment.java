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
     * Static counters last only for the process lifetime and reset on restart.
     */
    public static int shownCount;
    public static int launchCount;
    public LinearLayout firstLayout;
    public LinearLayout sendLayout;
    public LinearLayout messageLayout;

    public static void openStoreForReview() {
        String packageName = AppState.appContext.getPackageName();
        try {
            AppState.appContext.startActivity(new Intent("android.intent.action.VIEW",
                                   Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            AppState.appContext.startActivity
                              (new Intent("android.intent.action.VIEW",
                               Uri.parse("https://play.google.com/store/apps/details?id="
                                         + packageName)));
        }
        // Set after either store intent starts, so the prompt never returns; a failing fallback
        // throws first.
        SharedPreferences.Editor editor = UserPrefs.getPrefs().edit();
        editor.putBoolean("isReviewOkKey", true);
        editor.apply();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                        ViewGroup container, Bundle savedInstanceState) {
        View root;
        try {
            int fragId = R.layout.fragment_review;
            root = inflater.inflate(fragId, container, false);
        } catch (Exception e) {
            // If inflation fails a hidden empty view stands in, without listeners.
            root = new View(getContext());
            root.setVisibility(View.GONE);
            return root;
        }
        firstLayout = root.findViewById(R.id.review_first);
        sendLayout = root.findViewById(R.id.review_send);
        messageLayout = root.findViewById(R.id.review_message);
        // Everything starts hidden; only the checks below may reveal the first prompt.
        firstLayout.setVisibility(View.GONE);
        sendLayout.setVisibility(View.GONE);
        messageLayout.setVisibility(View.GONE);
        root.setVisibility(View.GONE);
        boolean timeToShow = false;
        if (!UserPrefs.getPrefs().getBoolean("isReviewOkKey", false)) {
            Date reviwePref = UserPrefs.getOrCreateDate("reviweTimeKey", 0);
            long diffMin = AppState.elapsedTime(reviwePref, new Date(), TimeUnit.DAYS);
            boolean isOpenLong = AppState.elapsedTime(AppState.startTime, new Date(), TimeUnit.MINUTES) > 3;
            // Shown only after a day since the stored date, over three minutes open and more than
            // four creations.
            if (diffMin >= 1 && isOpenLong && launchCount > 4) {
                timeToShow = true;
            }
        }
        if (timeToShow) {
            // At most three displays per process; on the fourth eligible time the date is reset,
            // delaying a day.
            if (shownCount < 3) {
                root.setVisibility(View.VISIBLE);
                firstLayout.setVisibility(View.VISIBLE);
                shownCount += 1;
            } else if (shownCount == 3) {
                UserPrefs.saveDate(new Date(), "reviweTimeKey");
            }
        }
        int first_yes_id = R.id.review_first_yes;
        TextView first_yes = root.findViewById(first_yes_id);
        first_yes.setOnClickListener(new ReviewClickListener(this, 0));
        int first_no_id = R.id.review_first_no;
        TextView first_no = root.findViewById(first_no_id);
        first_no.setOnClickListener(new ReviewClickListener(this, 1));
        int send_yes_id = R.id.review_send_yes;
        TextView send_yes = root.findViewById(send_yes_id);
        send_yes.setOnClickListener(new ReviewClickListener(this, 2));
        int send_no_id = R.id.review_send_no;
        TextView send_no = root.findViewById(send_no_id);
        send_no.setOnClickListener(new ReviewClickListener(this, 3));
        int message_yes_id = R.id.review_message_yes;
        TextView message_yes = root.findViewById(message_yes_id);
        message_yes.setOnClickListener(new ReviewClickListener(this, 4));
        int message_no_id = R.id.review_message_no;
        TextView message_no = root.findViewById(message_no_id);
        message_no.setOnClickListener(new ReviewClickListener(this, 5));
        return root;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Counts fragment creations; feeds the more-than-four condition above.
        launchCount += 1;
    }
}

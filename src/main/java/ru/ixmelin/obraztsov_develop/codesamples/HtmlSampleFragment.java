/*
 * Shows the current database entry's example text as HTML in a WebView and keeps a row of four
 * action buttons in step with that entry. The shared current entry from DatabaseManager,
 * AppState.topicId and UserPrefs drive what is rendered; updateView builds and loads the page,
 * updates the buttons and writes several preference counters. refresh and onResume call updateView
 * again only when the topic, entry, theme, locale or font differs from what was last recorded.
 * Touch handling lets a two-finger pinch change the stored text zoom and a long one-finger right
 * swipe close the activity.
 */
package ru.ixmelin.obraztsov_develop.codesamples;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;


import app.data.DatabaseManager;
import app.billing.AppState;
import app.billing.UserPrefs;
import app.model.DataUpdateTask;
import app.ui.ActionClickListener;
import app.ui.CopyLongClickListener;
import app.ui.PrefsUtil;
import app.ui.ReviewFragment;
import app.ui.SampleViewCallback;

import ru.ixmelin.obraztsov_develop.codesamples_golang.R;

public class HtmlSampleFragment extends Fragment implements SampleViewCallback {
    public WebView html;
    public boolean playPay;
    public String lastFontName;
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        //restoring from saved state
        if (savedInstanceState != null) {
            // Puts back the entry id written by onSaveInstanceState under the same "HTML_CODE"
            // key, so the shared current entry matches the one shown before recreation.
            DatabaseManager.getCurrentEntry().topicId = savedInstanceState.getInt("HTML_CODE");
        }
        // requireArguments throws if the fragment was created without arguments, so the "NEED_PAY"
        // flag must always be supplied; onResume reads the result.
        playPay = requireArguments().getBoolean("NEED_PAY");
        // Remembered so that onResume can tell whether the font changed while another screen was
        // open.
        lastFontName = UserPrefs.getSelectedFont().name;
        View rootView = inflater.inflate(R.layout.fragment_html, container, false);

        html = rootView.findViewById(R.id.html_web_view);
        if(UserPrefs.isDarkTheme()) {
            rootView.setBackgroundColor(getResources().getColor(R.color.colorTextBackgroundDark));
            html.setBackgroundColor(getResources().getColor(R.color.colorTextBackgroundDark));
        }

        // The review fragment is added only when the container is still empty, so recreating this
        // view does not stack duplicates; any exception here is dropped and view creation goes on.
        try {
            FragmentManager fragmentManager = requireActivity().getSupportFragmentManager();
            Fragment reviewFragment = fragmentManager.findFragmentById(R.id.review_container);
            if (reviewFragment == null) {
                reviewFragment = new ReviewFragment();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(R.id.review_container, reviewFragment);
                fragmentTransaction.commit();
            }
        } catch (Exception ignored) {}

        html.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);

        // The field x keeps the ACTION_DOWN position for the swipe check; inside the two-pointer
        // branch a local double x shadows it and holds the finger distance.
        html.setOnTouchListener(new View.OnTouchListener() {
            float x = 0;
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getPointerCount()) {
                    case 2:
                        if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_MOVE) {
                            double x = event.getX(0) - event.getX(1);
                            x = Math.pow(x, 2);
                            double y = event.getY(0) - event.getY(1);
                            x = Math.sqrt(x + Math.pow(y, 2));
                            // PIP of -1 or 0 means no baseline yet, so the first move of a pinch
                            // only records the distance; this also keeps the division below from
                            // dividing by zero.
                            if (PIP == -1 || PIP == 0) {
                                PIP = x;
                                return false;
                            }
                            double scale = (x / PIP) * 100;
                            // Zoom changes only on a ratio change of 5% or more. Example: baseline
                            // 200 px, now 220 px gives scale 110, and a text scale of 100 becomes
                            // 110. At a text scale of 8, 105% rounds back to 8, so nothing is
                            // saved and the baseline stays until rounding gives a new value.
                            if (Math.abs(scale - 100) >= 5) {
                                int textScale = UserPrefs.getTextScale();
                                int newScale = (int) Math.round(textScale * scale / 100);
                                if (textScale != newScale) {
                                    UserPrefs.setTextScale(newScale);
                                    html.getSettings().setTextZoom(UserPrefs.getTextScale());
                                    PIP = x;
                                    return true;
                                }
                            }
                        }
                        break;
                    case 1:
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                x = event.getX();
                                break;
                            case MotionEvent.ACTION_UP:
                                // The finger must travel more than 450 px to the right between
                                // down and up, and the activity closes only for entries with a
                                // parent.
                                if (event.getX() - x > 450) {
                                    if (DatabaseManager.getCurrentEntry().parentId > 0) {
                                        requireActivity().finish();
                                        return true;
                                    }
                                }
                        }
                }
                // Any final up clears the pinch baseline, so the next pinch measures from its own
                // starting distance.
                if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                    PIP = -1;
                }
                return false;
            }
        });
        // Returning true for every URL keeps the WebView from navigating itself. Site links open
        // AboutActivity, other http or https links go to an external viewer, and all other schemes
        // are ignored.
        html.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url != null) {
                    if (url.contains(AppState.siteUrl)) {
                        Intent intent = AboutActivity.createLaunchIntent(AppState.appContext);
                        AppState.appContext.startActivity(intent);
                    }
                    else if (url.startsWith("http://") || url.startsWith("https://")) {
                        // Links that contain neither "dropbox" nor "code-samples" lower the
                        // "playTryKey" counter by one, starting from 10 when it is unset. The
                        // counter has no lower bound.
                        if (!url.contains("dropbox") && !url.contains("code-samples")) {
                            int playTry = UserPrefs.getPrefs().getInt("playTryKey", 10);
                            playTry--;
                            PrefsUtil.savePrefInt("playTryKey", playTry);
                        }
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        requireActivity().startActivity(browserIntent);
                    }
                }
                return true;
            }
        });

        html.setOnLongClickListener(CopyLongClickListener.INSTANCE);

        // Applies the stored text zoom, which is the value the pinch handler saves.
        html.getSettings().setTextZoom(UserPrefs.getTextScale());

        sendButton = rootView.findViewById(R.id.send_button);
        // Every button shares the ActionClickListener type with this fragment as callback, and a
        // distinct index from 0 to 3 tells the buttons apart.
        sendButton.setOnClickListener(new ActionClickListener(this, 0));
        hideButton = rootView.findViewById(R.id.hide_button);
        hideButton.setOnClickListener(new ActionClickListener(this, 1));
        if (!isHideAllowed())
            hideButton.setVisibility(View.GONE);
        newLineButton = rootView.findViewById(R.id.new_line_button);
        newLineButton.setOnClickListener(new ActionClickListener(this, 2));
        bestButton = rootView.findViewById(R.id.best_button);
        bestButton.setOnClickListener(new ActionClickListener(this, 3));
        // Must come after all four buttons are assigned, because updateView sets their icons and
        // visibility.
        updateView();
        html.setVisibility(View.VISIBLE);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        String fontName = UserPrefs.getSelectedFont().name;
        // The page is rebuilt only when the font name differs, ignoring case. The zoom is then
        // applied again whether or not it changed.
        if (!lastFontName.equalsIgnoreCase(fontName)) {
            updateView();
            lastFontName = fontName;
        }
        html.getSettings().setTextZoom(UserPrefs.getTextScale());
        // Если плей
        if (playPay) {
            // The counter cycles 1, 2, 0; every third call asks the user to buy the current
            // topic. It is static, so the count is shared by all instances.
            adCycle++;
            adCycle = adCycle % 3;
            if (adCycle == 0) {
                AppState.getKeys().showLanguageQuestion(AppState.topicId);
            }
        }
    }

    public static int adCycle = 0;

    @Override
    public void refresh() {
        // These fields are written at the end of updateView, so a refresh re-renders only after
        // one of these values changes. lastLocale starts as "", so equals always has a non-null
        // receiver.
        if (lastTopicId != AppState.topicId ||
            lastHtmlCode != DatabaseManager.getCurrentEntry().topicId ||
            lastDarkTheme != UserPrefs.isDarkTheme() ||
            !lastLocale.equals(UserPrefs.loadLocale())) {
            updateView();
        }
    }

    public final void updateView() {
        String code = String.valueOf(DatabaseManager.getCurrentEntry().topicId);
        // The best list stores entry ids as strings, so the numeric id is converted before the
        // lookup.
        boolean isBest = UserPrefs.getBestList(AppState.topicId).contains(code);
        if (isBest)
            bestButton.setImageResource(R.drawable.ic_action_best);
        else
            bestButton.setImageResource(R.drawable.ic_action_non_best);
        // Entries with an id of 0 or less hide the action row. The hide button uses GONE, while
        // the others use INVISIBLE and keep their layout space.
        boolean playSamplesAvailable = DatabaseManager.getCurrentEntry().topicId > 0;
        boolean canHide = isHideAllowed() && playSamplesAvailable;
        hideButton.setVisibility(canHide? View.VISIBLE : View.GONE);
        newLineButton.setVisibility(playSamplesAvailable ? View.VISIBLE : View.INVISIBLE);
        sendButton.setVisibility(playSamplesAvailable ? View.VISIBLE : View.INVISIBLE);
        bestButton.setVisibility(playSamplesAvailable ? View.VISIBLE : View.INVISIBLE);
        int topicIndex = AppState.topicId;
        // Each entry whose id equals the current topic and is enabled or has a count over 170
        // lowers "lang_<topic>" by one, starting from 3. Example: for topic 5 the key "lang_5"
        // goes from 3 to 2 on the first render. If several entries match, it drops once per match.
        for (DataUpdateTask s : DatabaseManager.getEntries()) {
            boolean tD = s.id == topicIndex && (s.enabled || s.count > 170);
            if (tD) {
                String qp = "lang_" + topicIndex;
                int tries = UserPrefs.getPrefs().getInt(qp, 3);
                tries--;
                PrefsUtil.savePrefInt(qp, tries);
            }
        }
        // "adPayCount" drops by one on every render, starting from 0, so it goes negative and has
        // no lower bound.
        int qpCount = UserPrefs.getPrefs().getInt("adPayCount", 0);
        qpCount--;
        SharedPreferences.Editor hE = UserPrefs.getPrefs().edit();
        hE.putInt("adPayCount", qpCount);
        hE.apply();
        String htmlData = buildHtml(true);
        html.getSettings().setDefaultTextEncodingName("utf-8");
        // The asset base URL lets relative references in the example HTML load from the app's
        // assets folder.
        html.loadDataWithBaseURL("file:///android_asset/", htmlData, "text/html; charset=utf-8", "utf-8", null);
        int sampleId = DatabaseManager.getCurrentEntry().topicId;
        // On the first view of a sample, its id and a semicolon are appended to the list, the
        // per-topic cache entry is replaced, and the list is saved under "viewedSamples" plus the
        // topic id. Example: "3;7;" becomes "3;7;12;".
        if (!UserPrefs.isSampleViewed(sampleId)) {
            int topicId = AppState.topicId;
            String viewedSamples = UserPrefs.getViewedSamples();
            viewedSamples+=sampleId + ";";
            UserPrefs.viewedCache.remove(topicId);
            UserPrefs.viewedCache.put(topicId, viewedSamples);
            SharedPreferences.Editor editor = UserPrefs.getPrefs().edit();
            editor.putString("viewedSamples" + topicId, viewedSamples);
            editor.apply();
         }
        // Record what was rendered so refresh can tell when a rebuild is needed.
        lastTopicId = AppState.topicId;
        lastHtmlCode = DatabaseManager.getCurrentEntry().topicId;
        lastDarkTheme = UserPrefs.isDarkTheme();
        lastLocale = UserPrefs.loadLocale();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    //Save currently shown element
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("HTML_CODE", DatabaseManager.getCurrentEntry().topicId);
    }

    @Override
    public void setSearchQuery(String id) {

    }

    @Override
    public int getCurrentParentId() {
        // Returns the same parentId that the swipe gesture checks before finishing the activity.
        return DatabaseManager.getCurrentEntry().parentId;
    }

    /**
     * Wraps the entry's example text in a minimal page with a UTF-8 meta tag that matches the
     * encoding passed to loadDataWithBaseURL; allSamples is passed straight to getExampleText.
     */
    public final String buildHtml(boolean allSamples) {
        return "<html><head>\n" +
                "    <meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"/>\n" +
                "</head><body>" + DatabaseManager.getCurrentEntry().getExampleText(allSamples) + "</body></html>";

    }

    public ImageButton sendButton;
    public ImageButton hideButton;
    public ImageButton newLineButton;
    public ImageButton bestButton;
    /**
     * Finger distance in pixels at the last applied pinch step; -1 means no pinch is in progress.
     */
    public double PIP = -1;

    /**
     * Snapshot of the last render that refresh compares against; the -1 and empty defaults differ
     * from any rendered state until updateView first runs.
     */
    public int lastTopicId = -1;
    public int lastHtmlCode = -1;
    public boolean lastDarkTheme = false;
    public String lastLocale = "";

    public final boolean isHideAllowed() {
        // getActivity returns null once the fragment is detached, and instanceof is then false, so
        // hiding is refused.
        boolean purchased = (getActivity() instanceof PaymentGate) &&
                ((PaymentGate) getActivity()).isPaid();
        return purchased && DatabaseManager.getCurrentEntry().topicId > 0;
    }

    /**
     * The hosting activity implements this to report the purchase state; only isPaid is used in
     * this class.
     */
    public interface PaymentGate {
        boolean isPaid();
        void toggleTopicList();
    }

}

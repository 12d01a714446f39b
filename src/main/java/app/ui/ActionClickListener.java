/*
 * Runs one of four actions of a code sample panel against the HtmlSampleFragment it was built
 * with, chosen by the mode fixed at construction. Sharing strips tags from the fragment's HTML and
 * sends it through a chooser. Mode 1 asks the host activity to toggle its topic list. Line
 * wrapping flips a stored flag and redraws the fragment, and any other mode toggles the current
 * sample in a per-topic favorites set kept in UserPrefs.getPrefs().
 */
package app.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import java.util.HashSet;
import java.util.Set;

import app.billing.AppState;
import app.billing.HtmlFormatter;
import app.billing.PurchaseHelper;
import app.billing.UserPrefs;
import app.data.DatabaseManager;
import ru.ixmelin.obraztsov_develop.codesamples.HtmlSampleFragment;
import ru.ixmelin.obraztsov_develop.codesamples_golang.R;

// Обработчик кнопок панели примера
public final class ActionClickListener implements View.OnClickListener {

    /**
     * 0 shares, 1 toggles the topic list and 2 flips line wrapping; every other value, negative
     * ones included, toggles the favorite.
     */
    public final int mode;
    public final HtmlSampleFragment fragment;

    public ActionClickListener(HtmlSampleFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: // поделиться примером кода
            {
                // The activity title becomes the share subject and the tag-free HTML from
                // buildHtml(false) becomes the body; both are built even when the copy check below
                // ends the click.
                String subject = (String) fragment.requireActivity().getTitle();
                String text = HtmlFormatter.stripTags(fragment.buildHtml(false));
                Context ctx = fragment.getActivity();
                // The share chooser opens only when tryCopyWithOffer returns false; a true result
                // ends the click with nothing sent.
                if (!PurchaseHelper.tryCopyWithOffer(AppState.getResourceString(R.string.code_copy_sent_question))) {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, text);
                    try {
                        ctx.startActivity(Intent.createChooser(shareIntent, "Share sample..."));
                    } catch (ActivityNotFoundException exception) {
                        // When no activity can take the chooser intent, the start throws and a
                        // short toast is shown instead of crashing the click.
                        Toast.makeText(ctx, "Failed to share sample.", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }
            case 1: {
                // Nothing happens when the host activity does not implement
                // HtmlSampleFragment.PaymentGate.
                if (fragment.getActivity() instanceof HtmlSampleFragment.PaymentGate) {
                    ((HtmlSampleFragment.PaymentGate) fragment.getActivity()).toggleTopicList();
                }
                break;
            }
            case 2: // переключение режима переноса строк
            {
                // A missing key reads as false, so the first tap turns wrapping on: false becomes
                // true, is stored, and the activated message follows.
                boolean isNewLine = !UserPrefs.getPrefs().getBoolean("newLineKey", false);
                final SharedPreferences.Editor editor = UserPrefs.getPrefs().edit();
                editor.putBoolean("newLineKey", isNewLine);
                editor.apply();
                // Redraw comes after apply, which updates the in-memory preferences at once, so
                // the fragment reads the flipped flag.
                fragment.updateView();

                int stringId = R.string.new_line_deactivated;
                if (isNewLine) {
                    stringId = R.string.new_line_activated;
                }
                String msg = AppState.getResourceString(stringId);
                Toast.makeText(fragment.getActivity(), msg, Toast.LENGTH_LONG).show();
                break;
            }
            default: { // добавление примера в избранное или удаление из него
                // The id is kept as text because favorites are a string set; it is the current
                // entry's topicId, while the set itself is chosen by the global AppState.topicId.
                String keyTopic = "" + DatabaseManager.getCurrentEntry().topicId;
                int topicId = AppState.topicId;
                Set<String> currentSet = UserPrefs.getBestList(topicId);
                // If the id is present the tap removes it and shows the non-favorite icon; if
                // absent it is added and the favorite icon shown.
                boolean forgetIt = currentSet.contains(keyTopic);

                if (forgetIt) {
                    fragment.bestButton.setImageResource(R.drawable.ic_action_non_best);
                    currentSet.remove(keyTopic);
                } else {
                    fragment.bestButton.setImageResource(R.drawable.ic_action_best);
                    currentSet.add(keyTopic);
                }

                final SharedPreferences.Editor editor = UserPrefs.getPrefs().edit();
                // The key is bestList plus the global topic id, e.g. topic 5 gives bestList5; a
                // new HashSet is written so the editor holds an instance separate from the one
                // just edited.
                String listSetting = "bestList" + topicId;
                editor.putStringSet(listSetting, new HashSet<>(currentSet));
                editor.apply();
                break;
            }
        }
    }
}

/*
 * Gates code copying behind a countdown offer and sends feedback email through a chooser.
 * tryCopyWithOffer returns true only when it has shown the purchase dialog, and sendFeedbackEmail
 * may consult it before opening the mail chooser.
 */
package app.billing;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.widget.Toast;

import app.ui.PrefsUtil;
import app.ui.PurchaseDialogListener;
import ru.ixmelin.obraztsov_develop.codesamples_golang.R;

public class PurchaseHelper {
    /**
     * Owners of the full version, a subscription or copy ability pass freely. Otherwise the
     * "copyCodeKey" counter, 8 by default, drops by one per call: calls that see 8 down to 1
     * return false, and the ninth call sees 0 and shows the dialog, as does every later call.
     */
    public static boolean tryCopyWithOffer(String dialogMessage) {
        ProductCatalog keys = AppState.getKeys();
        if (keys.isAnyPurchased() || keys.copyAbility.isPurchased())
            return false;
        int keyDue = UserPrefs.getPrefs().getInt("copyCodeKey", 8);
        if (keyDue > 0) {
            PrefsUtil.savePrefInt("copyCodeKey",
                    UserPrefs.getPrefs().getInt("copyCodeKey", 8) - 1);
            return false;
        }
        AppState.showConfirmDialog(
                "",
                dialogMessage,
                PurchaseDialogListener.COPY_REQUIREMENT, null);
        return true;
    }

    public static void sendFeedbackEmail(Context context) {
        // Subject example: a flavor suffix "_kotlin" yields "<text> (android, kotlin)" once the
        // closing parenthesis is added; an empty suffix yields "<text> (android)".
        String titleBase = context.getString(R.string.questions_and_offers).replace(":", "") + " (android";
        String flavor = AppState.getFlavorSuffix().replace("_", "");
        String email = context.getString(R.string.email),
                title = flavor.length() > 0 ? titleBase + ", " + flavor : titleBase,
                text = "..." + context.getString(R.string.suggestions),
                dialogMessage = AppState.getResourceString(R.string.code_sent_question)
                        + " " + AppState.getResourceString(R.string.by_email) + "?";

        if (email.equals(AppState.getResourceString(R.string.email)) || !tryCopyWithOffer(dialogMessage)) {
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            // The rfc822 type limits the chooser to mail apps; when none is installed, the toast
            // is shown instead.
            emailIntent.setType("message/rfc822");
            if (email.length() > 0) {
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
            }
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, title + ")");
            emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(text));
            try {
                context.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(context, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
            }
        }
    }
}

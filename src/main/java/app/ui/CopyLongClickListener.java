/*
 * Long press delegates to PurchaseHelper.tryCopyWithOffer with the copy question text and returns
 * its result as the consumed flag; one shared instance serves every view.
 */
package app.ui;

import android.view.View;

import app.billing.AppState;
import app.billing.PurchaseHelper;

import ru.ixmelin.obraztsov_develop.codesamples_golang.R;

public final class CopyLongClickListener implements View.OnLongClickListener
{
    public static final CopyLongClickListener INSTANCE = new CopyLongClickListener();

    @Override
    public final boolean onLongClick(View view) {
        return PurchaseHelper.tryCopyWithOffer(AppState.getResourceString(R.string.code_copy_sent_question));
    }
}

/*
 * Relays cancellation of the download progress dialog to its task, cancelling it with interruption
 * allowed.
 */
package app.dbupdate;

import android.content.DialogInterface;

public final class CancelListener implements DialogInterface.OnCancelListener {
    public final DownloadTask task;


    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        this.task.cancel(true);

    }

    public CancelListener(DownloadTask task) {
        this.task = task;
    }
}

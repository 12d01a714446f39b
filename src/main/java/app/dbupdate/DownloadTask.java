/*
 * Downloads one URL to a local path on a background thread, shows percent progress in an optional
 * dialog, and acts on the result on the UI thread according to the saved file's name. A downloaded
 * version file is parsed as a number and compared with the database's version; if it is newer, a
 * second task is chained to fetch the archive for the same source. A downloaded archive is
 * unpacked into the databases directory, then the entries are reloaded and the main activity may
 * refresh. Failure, cancellation and most completed paths end in finish, which clears the source's
 * busy flag and lowers the shared running count in SourceSpec. The result handler reads dbVariant,
 * config and database, so callers set them before execute.
 */
package app.dbupdate;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import app.data.DatabaseManager;
import app.data.ExampleDatabase;

import app.billing.AppState;
import app.billing.ZipExtractor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import ru.ixmelin.obraztsov_develop.codesamples.MainActivity;
import ru.ixmelin.obraztsov_develop.codesamples_golang.R;

public class DownloadTask extends AsyncTask {
    /**
     * Built in the constructor and shown in onPreExecute only when showProgress is true.
     */
    public ProgressDialog progressDialog;

    public SourceSpec config;
    public ExampleDatabase database;

    public String dbVariant;

    /**
     * True only after show() succeeded, so progress updates and dismiss touch only a visible
     * dialog.
     */
    public boolean dialogShown = false;

    public final boolean showProgress;
    public final boolean showErrors;

    /**
     * Set just before an archive download is chained; finish resets it to false.
     */
    public boolean updateStarted;

    /**
     * The result handler matches saved paths against this name, e.g. dbVariant "_sql" gives
     * "update_data_sql.zip".
     */
    public final String getArchiveName() {
        return "update_data" + this.dbVariant + ".zip";
    }

    /** Params: [0] source URL, [1] destination path. Returns the path when the download completes. */
    @Override
    public Object doInBackground(Object[] args) {
        InputStream input = null;
        OutputStream output = null;
        HttpURLConnection connection = null;
        // Element 0 is the source URL and element 1 is the destination path; both must be strings.
        String[] params = java.util.Arrays.copyOf(args, args.length, String[].class);
        try {
            URL url = new URL(params[0]);
            String outputPath = params[1];
            connection = (HttpURLConnection) url.openConnection();
            connection.connect();
            // A non-200 response returns null, which onPostExecute treats as a failed download.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            // This is -1 when the server sends no length, and then no progress is published.
            final long fileLength = connection.getContentLength();
            input = connection.getInputStream();
            File fileOut = new File(outputPath);
            File parentDir = new File(fileOut.getParent());
            // Creates any missing directories above the destination file before it is opened for
            // writing.
            parentDir.mkdirs();
            output = new FileOutputStream(fileOut);
            byte[] data = new byte[4096];
            long totalCount = 0;
            while (true) {
                final int count = input.read(data);
                // End of stream: the streams are closed and the path is returned as the success
                // result.
                if (count == -1) {
                    try {
                        output.close();
                        input.close();
                    } catch (IOException ignore) { }
                    connection.disconnect();
                    return outputPath;
                }

                // Cancellation is checked once per chunk; the null result is never seen by
                // onPostExecute because a cancelled task gets onCancelled instead.
                if (isCancelled()) {
                    input.close();
                    try {
                        output.close();
                        input.close();
                    } catch (IOException ignore) { }
                    connection.disconnect();
                    return null;
                }

                totalCount += count;
                if (fileLength > 0)
                    publishProgress(new Integer[] { (int) (totalCount * 100 / fileLength) });
                output.write(data, 0, count);
            }
        } catch (Exception ex) {
            // Any exception falls through to the final return null, so the caller sees it as a
            // failure.
            Log.e("ErrDownload", ex.getMessage());
        } finally {
            // Closes whatever is still open on every exit; close errors are ignored.
            if (output != null)
                try {
                    output.close();
                } catch (IOException ignore) { }

            if (input != null)
                try {
                    input.close();
                } catch (IOException ignore) { }

            if (connection != null)
                connection.disconnect();
        }
        return null;
    }

    @Override
    public void onPostExecute(Object result) {
        String filePath = (String)result;
        // Errors from dismiss are swallowed so the result is still processed.
        if (dialogShown)
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
            }

        dialogShown = false;
        // A null path means a non-OK response, an exception or a cancelled read.
        if (filePath == null) {
            this.finish();
            if (this.showErrors && !this.updateStarted) {
                AppState.showMessageDialog(
                        AppState.appContext.getString(R.string.db_download),
                        AppState.appContext.getString(R.string.internet_problem)
                );
            }
            return;

        } else if (filePath.endsWith("version" + this.dbVariant + ".txt")) {
            StringBuilder sb = new StringBuilder();
            BufferedReader reader;
            String newVersionText = null;

            try {
                reader = new BufferedReader(new FileReader(filePath));
                String line;
                while ((line = reader.readLine()) != null) {
                    // Each line gets a trailing newline; parseDouble ignores surrounding
                    // whitespace, so a file holding "1.5" parses to 1.5.
                    sb.append(line).append('\n');
                }
                reader.close();
                newVersionText = sb.toString();
            } catch (IOException ignore) { }

            // Stays 0.1 when reading fails or the text does not parse; null text also throws and
            // is caught.
            double newVersion = 0.1;
            try {
                newVersion = Double.parseDouble(newVersionText);
            } catch (Exception ignore) { }
            // The chained task reuses this task's variant, config and database, and takes its
            // archive URL from the resolved type.
            if (newVersion > this.database.getVersion()) {
                // A newer version exists: chain a second task that downloads the archive.
                this.updateStarted = true;
                String dbDir = DatabaseManager.getDatabasesDir();
                File archiveFile = new File(dbDir, this.getArchiveName());
                DownloadTask task = new DownloadTask(true, this.showErrors);
                task.dbVariant = this.dbVariant;
                task.config = this.config;
                task.database = this.database;
                task.execute(SourceSpec.archiveUrls.get(this.config.resolveType()), archiveFile.getAbsolutePath());
                // Returning here skips finish, so the source stays busy and the running count is
                // not lowered until the chained task ends.
                return;
            } else if (showErrors && SourceSpec.runningTasks < 2) {
                AppState.showMessageDialog(
                        "",
                        AppState.appContext.getString(R.string.no_update)
                );
            }
        } else {
            // A path that matches neither name returns here without calling finish.
            if (!filePath.endsWith(getArchiveName()))
                return;

            final File fileObject = new File(filePath);
            if (fileObject.exists()) {
                String dbDir = DatabaseManager.getDatabasesDir();
                try {
                    // An extraction error is only printed; the entries are still reloaded below.
                    ZipExtractor.extract(dbDir, new FileInputStream(filePath));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            DatabaseManager.loadEntries();
            Context activity = AppState.appContext;
            // The refresh runs only when the app context is the main activity.
            if (activity instanceof MainActivity)
                ((MainActivity) activity).refreshIfStale();
        }

        this.finish();
    }

    // A cancelled task gets no onPostExecute: free the source here, or later checks skip it.
    @Override
    public void onCancelled() {
        this.finish();
    }

    @Override
    public void onProgressUpdate(Object[] values) {
        // Holds the single percent value published by doInBackground.
        Integer[] progressValues = (Integer[])values;
        super.onProgressUpdate(progressValues);
        if (this.showProgress && dialogShown) {
            // The first update turns the indeterminate spinner into a 0 to 100 bar.
            this.progressDialog.setIndeterminate(false);
            this.progressDialog.setMax(100);
            this.progressDialog.setProgress(progressValues[0]);
        }

    }

    /**
     * Called from onPostExecute and onCancelled, both of which AsyncTask runs on the main thread,
     * where the static count is changed.
     */
    public final void finish() {
        if (this.config != null)
            this.config.busy = false;

        this.updateStarted = false;
        SourceSpec.runningTasks--;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        // If show() throws, dialogShown stays false and no progress is drawn.
        if (this.showProgress)
            try {
                progressDialog.show();
                dialogShown = true;
            } catch (Exception e) {
            }

    }

    public DownloadTask(boolean showProgress, boolean showErrors) {
        this.showProgress = showProgress;
        this.showErrors = showErrors;

        // Requires AppState.appContext to be set before any task is created.
        progressDialog = new ProgressDialog(AppState.appContext);
        progressDialog.setMessage(AppState.appContext.getString(R.string.db_download));
        progressDialog.setIndeterminate(true);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(true);
        // Cancelling the dialog, e.g. with the back button, cancels this task.
        progressDialog.setOnCancelListener(new CancelListener(this));
    }
}

/*
 * Tests of the data update check, the update download and sample image caching, served by an
 * in-process HttpServer on a free loopback port. The server answers each path from the files map
 * with status 200 and its bytes, or 404 when the path is absent. It records every path in requests
 * in arrival order and can hold .zip downloads at zipGate until a test lets them go. Downloads run
 * on background threads, so tests poll with waitFor, idling the main looper, until the first
 * source's SourceSpec is no longer busy or the list shows the expected rows. updateZip builds
 * archives from the shipped data.zip with version 2.0 and one extra root topic.
 */
package app.dbupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.util.Base64;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.billing.UserPrefs;
import app.data.DatabaseManager;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import ru.ixmelin.obraztsov_develop.codesamples.HtmlSampleFragment;
import ru.ixmelin.obraztsov_develop.codesamples.MainActivity;
import ru.ixmelin.obraztsov_develop.codesamples.TestApp;
import ru.ixmelin.obraztsov_develop.codesamples_golang.R;
import util.FileNameUtils;

/** Data updates and sample images, served by a local HTTP server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class UpdatesTest {

    /**
     * These are the root titles of the shipped data, expected whenever no update has been applied.
     */
    private static final String SHIPPED = "[Basics, Concurrency, Data types]";
    /**
     * Both collections are thread-safe because the server handler runs on its own thread while the
     * test reads and writes them.
     */
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    /**
     * zipGate stays null unless a test sets it.
     */
    private CountDownLatch zipGate;
    private HttpServer server;
    private String base;

    @Before
    public void setUp() throws IOException {
        TestApp.reset();
        // Port 0 lets the system pick a free port; base is then built from the port actually
        // bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            requests.add(path);
            try {
                // The held request waits at most ten seconds, so a latch that is never counted
                // down cannot stall the server thread for longer.
                if (zipGate != null && path.endsWith(".zip")) zipGate.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            byte[] body = files.get(path);
            // A length of -1 sends a 404 with no body.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        // The held handler is released first, so that stopping the server does not leave it
        // waiting on the latch.
        if (zipGate != null) zipGate.countDown();
        server.stop(0);
    }

    @Test
    public void newerVersionIsDownloadedExtractedAndShown() throws Exception {
        // 2.0 is newer than the shipped 1.0, so a forced check goes on to fetch the archive.
        files.put("/version.txt", "2.0\n".getBytes());
        files.put("/update_data.zip", updateZip(null));
        MainActivity main = start();
        // The server is set only after start has ended, so its own start-up check went to the
        // closed port and requests holds only this forced check.
        TestApp.updatesFrom(base);
        DatabaseManager.downloadUpdates(true);
        waitFor(() -> titles(main).contains("Generics"));
        // The version file is fetched first and the archive second.
        assertEquals("[/version.txt, /update_data.zip]", requests.toString());
        assertEquals("[Basics, Concurrency, Data types, Generics]", titles(main));
        assertEquals(2.0, DatabaseManager.getCurrentEntry().getVersion(), 0);
        // The latest dialog is the progress dialog, and it is closed once the update is shown.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog);
        assertFalse(progress.isShowing());
    }

    @Test
    public void forcedCheckSaysInternetProblemOrNoUpdate() throws Exception {
        MainActivity main = start();
        // The failed start-up check was not forced, so it opened no dialog.
        assertEquals(null, ShadowDialog.getLatestDialog());
        DatabaseManager.downloadUpdates(true); // still the closed port: the server is down
        waitFor(() -> !spec().busy);
        assertEquals(main.getString(R.string.internet_problem), latestMessage());
        TestApp.updatesFrom(base);
        // A server version equal to the shipped 1.0 means there is no update.
        files.put("/version.txt", "1.0".getBytes());
        DatabaseManager.downloadUpdates(true);
        waitFor(() -> !spec().busy);
        assertEquals(main.getString(R.string.no_update), latestMessage());
        files.put("/version.txt", "2.0".getBytes()); // a newer version whose archive is missing
        DatabaseManager.downloadUpdates(true);
        waitFor(() -> !spec().busy);
        assertEquals(main.getString(R.string.internet_problem), latestMessage());
        assertEquals(SHIPPED, titles(main));
        assertEquals(0, SourceSpec.runningTasks); // each failed download counted off once
    }

    @Test
    public void checkRunsAfterTwoWholeDaysOrWhenForcedAndSkipsABusySource() throws Exception {
        files.put("/version.txt", "1.0".getBytes());
        start();
        TestApp.updatesFrom(base);
        long now = System.currentTimeMillis();
        // 46 hours is less than two whole days, so an unforced call starts nothing and the source
        // stays idle.
        UserPrefs.saveDate(new Date(now - TimeUnit.HOURS.toMillis(46)), "lastUpdateKey");
        DatabaseManager.downloadUpdates(false);
        assertFalse(spec().busy);
        // At 50 hours the check starts at once, and lastUpdateKey is moved to the current time.
        UserPrefs.saveDate(new Date(now - TimeUnit.HOURS.toMillis(50)), "lastUpdateKey");
        DatabaseManager.downloadUpdates(false);
        assertTrue(spec().busy);
        assertTrue(UserPrefs.getOrCreateDate("lastUpdateKey", 0).getTime() > now - 60000);
        DatabaseManager.downloadUpdates(true); // busy: skipped
        waitFor(() -> !spec().busy);
        // Only one request reached the server: the forced call made while busy was skipped, and
        // version 1.0 led to no archive download.
        assertEquals("[/version.txt]", requests.toString());
        assertEquals(null, ShadowDialog.getLatestDialog()); // an unforced check says nothing
    }

    @Test
    public void cancellingTheProgressDialogStopsTheDownloadAndFreesTheSource() throws Exception {
        files.put("/version.txt", "2.0".getBytes());
        files.put("/update_data.zip", updateZip(null));
        // The gate holds the archive response, so the dialog can be cancelled while the download
        // is still open.
        zipGate = new CountDownLatch(1);
        MainActivity main = start();
        TestApp.updatesFrom(base);
        DatabaseManager.downloadUpdates(true);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog
                && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        // The held response is released after the cancel, so the background download can end and
        // free the source.
        zipGate.countDown();
        waitFor(() -> !spec().busy);
        // No update_data.sqlite was written, and the list still shows the shipped topics.
        assertFalse(new File(DatabaseManager.getDatabasesDir(), "update_data.sqlite").exists());
        assertEquals(SHIPPED, titles(main));
    }

    @Test
    @Config(qualifiers = "w900dp-h600dp")
    public void sampleImageIsFetchedOnceThenEmbedded() throws Exception {
        // The exact byte count matters: the cached file is awaited until its length equals this
        // array's length.
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 1, 2, 3};
        String imgUrl = base + "/img/shapes.png";
        files.put("/img/shapes.png", png);
        // a downloaded update left in the databases folder is applied at start
        File dir = new File(RuntimeEnvironment.getApplication().getApplicationInfo().dataDir, "databases");
        dir.mkdirs();
        // The zip is placed in the databases folder before start, where the start-up applies it as
        // a downloaded update.
        Files.write(new File(dir, "update_data.zip").toPath(), updateZip(imgUrl));
        MainActivity main = start();
        assertEquals(2.0, DatabaseManager.getCurrentEntry().getVersion(), 0); // else img_url is example.com
        HtmlSampleFragment sample = (HtmlSampleFragment) main.rightFragment;
        // Sample 232 is selected by setting topicId on the current database, and refresh renders
        // it in the right pane of the wide layout.
        DatabaseManager.getCurrentEntry().topicId = 232;
        sample.refresh();
        // Before the image is cached, the page points at the remote URL, and loading it starts the
        // download.
        assertTrue(shadowOf(sample.html).getLastLoadDataWithBaseURL().data.contains("src=\"" + imgUrl + "\""));
        // The cache file path is derived from the URL by FileNameUtils.getFileName.
        File cached = new File(FileNameUtils.getFileName(imgUrl));
        // The wait continues until every byte has been written, not just until the file exists.
        waitFor(() -> cached.length() == png.length);
        // The second render finds the cached file and embeds its bytes as Base64 with flags 0.
        sample.updateView();
        assertTrue(shadowOf(sample.html).getLastLoadDataWithBaseURL().data
                .contains("src=\"data:image/jpg;base64," + Base64.encodeToString(png, 0) + "\""));
        // A single request shows the image was fetched once. updatesFrom is never called here, so
        // no version check reaches this server.
        assertEquals("[/img/shapes.png]", requests.toString());
    }

    private static SourceSpec spec() {
        // The Go build has one data source, and its config carries the busy flag that the waits
        // poll.
        return DatabaseManager.getActiveSources().get(0).config;
    }

    /** Starts the app and waits until its own check, sent to a closed port, has ended. */
    private static MainActivity start() throws InterruptedException {
        MainActivity main = TestApp.start().get();
        waitFor(() -> !spec().busy);
        return main;
    }

    /** Runs the main looper until done holds, for at most ten seconds (tasks run on background threads). */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 1000 rounds of 10 ms each.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Asserting once more makes a timeout fail the test instead of passing silently.
        assertTrue(done.getAsBoolean());
    }

    private static String latestMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    private static String titles(MainActivity main) {
        RecyclerView list = main.findViewById(R.id.topic_recycler_view);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.topic_title_text_view)).getText().toString());
        }
        return titles.toString();
    }

    /** The shipped data with version 2.0 and one more top topic, zipped as update_data.sqlite. */
    private static byte[] updateZip(String imgUrl) throws IOException {
        File db = File.createTempFile("update", ".sqlite");
        // Only the first entry of the shipped archive is read, and it is copied to a temporary
        // file.
        try (ZipInputStream in = new ZipInputStream(new FileInputStream("src/main/assets/data.zip"))) {
            in.getNextEntry();
            Files.copy(in, db.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        SQLiteDatabase sql = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // The version in the parameter row with id 1 is raised to 2.0, so the update counts as
        // newer than the shipped base.
        sql.execSQL("update parameter set version = ? where id = ?", new Object[] {2.0, 1});
        // Topic 4, parent 0, free, names the new root topic Generics (Дженерики in Russian).
        sql.execSQL("insert into topic (id_topic, id_topic_parent, need_pay, topic_en, topic_ru) values (?, ?, ?, ?, ?)",
                new Object[] {4, 0, 0, "Generics", "Дженерики"});
        // The new topic gets a sample for language 8, so the Go list can show it.
        sql.execSQL("insert into example (id_topic, id_lang, example) values (?, ?, ?)",
                new Object[] {4, 8, "<p>func Map[T any](s []T) {}</p>"});
        if (imgUrl != null) {
            // Sample 232 gets an image URL only when imgUrl is given.
            sql.execSQL("update example set img_url = ? where id_topic = ?", new Object[] {imgUrl, 232});
        }
        sql.close();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            // The entry name inside the archive is update_data.sqlite.
            out.putNextEntry(new ZipEntry("update_data.sqlite"));
            Files.copy(db.toPath(), out);
        }
        // The temporary file is deleted once its bytes are zipped into memory.
        db.delete();
        return bytes.toByteArray();
    }
}

/*
 * Describes one downloadable database source by label, language type, busy flag and database. The
 * static tables map each supported type to its version-file and archive URLs, and a static count
 * tracks download tasks in flight. resolveType maps a type without table entries to a supported
 * one.
 */
package app.dbupdate;

import app.billing.SampleLanguage;
import app.data.ExampleDatabase;

import java.util.HashMap;
import java.util.Map;

public class SourceSpec {
    public String label;
    public SampleLanguage type;
    /**
     * Shared by all download tasks and lowered by DownloadTask.finish.
     */
    public static int runningTasks;
    /**
     * Cleared by DownloadTask.finish when a download chain ends.
     */
    public boolean busy;
    public ExampleDatabase database;

    public static Map<SampleLanguage, String> versionUrls = new HashMap<SampleLanguage, String>() {
        {
            put(SampleLanguage.Universal, "https://updates.example/version.txt?dl=1");
            put(SampleLanguage._1C, "https://updates.example/version_1c.txt?dl=1");
            put(SampleLanguage.SQL, "https://updates.example/version_sql.txt?dl=1");
        }
    };
    public static Map<SampleLanguage, String> archiveUrls = new HashMap<SampleLanguage, String>() {
        {
            put(SampleLanguage.Universal, "https://updates.example/update_data.zip?dl=1");
            put(SampleLanguage._1C, "https://updates.example/update_data_1c.zip?dl=1");
            put(SampleLanguage.SQL, "https://updates.example/update_data_sql.zip?dl=1");
        }
    };

    public SourceSpec(String label, SampleLanguage type) {
        this.busy = false;
        this.label = label;
        this.type = type;
    }

    public static String getDbFileName(String suffix) {
        // For example, suffix "_sql" gives "data_sql.sqlite".
        return "data" + suffix + ".sqlite";
    }

    /** Falls back to a type that has download URLs when this one has none. */
    public SampleLanguage resolveType() {
        // Only the version table is checked; the archive table has the same keys, so the result
        // works for both lookups.
        if (versionUrls.get(this.type) != null) return this.type;
        return this.type == SampleLanguage.SqlEN ? SampleLanguage.SQL : SampleLanguage.Universal;
    }
}

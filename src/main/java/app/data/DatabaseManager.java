/*
 * Prepares and serves the example databases for the languages the app is running as.
 * getActiveSources picks the sources from the app type and caches the result. prepareDatabases
 * extracts each bundled asset zip into the databases directory, extracts any downloaded zips, then
 * opens each source's database, preferring a valid newer "update_" copy. getEntries and
 * getCurrentEntry build static caches on top of those databases and rebuild them when loadEntries
 * sets the dirty flags. downloadUpdates starts version downloads for the active sources, at most
 * once every two days unless forced.
 */
package app.data;

import android.content.SharedPreferences;

import app.model.DataUpdateTask;
import app.model.LocaleInfo;
import app.model.TopicItem;

import app.billing.SampleLanguage;
import app.billing.UserPrefs;
import app.billing.AppState;
import app.billing.ZipExtractor;

import app.dbupdate.DownloadTask;
import app.dbupdate.SourceSpec;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.TimeUnit;

public class DatabaseManager {
  /**
   * Holds a source's name suffix, which goes into file and asset names such as "data" + name +
   * ".zip", its language, and its download spec. The database field stays null until loadEntries
   * assigns it.
   */
  public static class DataSource {
    public String name;
    public SampleLanguage type;
    public ExampleDatabase database;
    public SourceSpec config;

    public DataSource(String name, SampleLanguage type, SourceSpec config, ExampleDatabase database) {
      this.name = name;
      this.type = type;
      this.config = config;
      this.database = null;
    }
  }

  //#region STATIC
  public static Queue<Integer> pendingIds = new LinkedList<>();

  //Sources
  public static DataSource[] _sources = {
      new DataSource("", SampleLanguage.Universal, new SourceSpec("", SampleLanguage.Universal), null),
      new DataSource("_sql", SampleLanguage.SQL, new SourceSpec("_sql", SampleLanguage.SQL), null),
      new DataSource("_1c", SampleLanguage._1C, new SourceSpec("_1c", SampleLanguage._1C), null),
  };

  public static List<DataSource> activeSources;
  /**
   * The list is built on the first call and reused afterwards, so later changes to the app type do
   * not change it. For example, app type Universal gives Universal and SQL in _sources order,
   * while app type 1C gives only 1C.
   */
  public static List<DataSource> getActiveSources() {
    if (activeSources != null) return activeSources;
    activeSources = new ArrayList<>();

    for (DataSource s : _sources) {
      boolean isActive =
          (s.type == SampleLanguage.Universal && (AppState.getAppType() != SampleLanguage.SQL && AppState.getAppType() != SampleLanguage._1C)) ||
              (s.type == SampleLanguage.SQL && (AppState.getAppType() == SampleLanguage.SQL || AppState.getAppType() == SampleLanguage.Universal || AppState.getSqlFlavor() == 1 || AppState.refreshAppType())) ||
              (s.type == SampleLanguage._1C && (AppState.getAppType() == SampleLanguage._1C));

      if (isActive) activeSources.add(s);
    }
    return activeSources;
  }

  //Databases
  public static final List<DataUpdateTask> _entries = new ArrayList<>();
  /**
   * loadEntries sets both dirty flags so that getEntries and getCurrentEntry rebuild their caches
   * from the reopened databases.
   */
  public static boolean _entriesDirty = false;

  public static final Map<Integer, ExampleDatabase> _entriesById = new HashMap<>();
  public static boolean _mapDirty = false;

  /**
   * getDatabasesDir falls back to this fixed path only when AppState.appContext is null.
   */
  public static final String databasesPath = "/data/user/0/ru.ixmelin.example.codesamples" + AppState.getFlavorSuffix() + "/databases";
//#endregion

  public static void deleteDatabases(boolean includeSqlite) {
    // Deletes the files chosen by DatabaseFileFilter and ignores each delete's result. It does
    // nothing if the directory is missing or cannot be listed.
    File dbDir = new File(getDatabasesDir());

    if (!dbDir.exists()) return;

    File[] files = dbDir.listFiles(
        new DatabaseFileFilter(includeSqlite)
    );

    if (files == null) return;

    for (File file : files) {
      if (file != null) {
        file.delete();
      }
    }
  }

public static void downloadUpdates(boolean force) {
    int length = DatabaseManager.getActiveSources().size();
    for (int i = 0; i < length; i++) {
      SourceSpec spec = DatabaseManager.getActiveSources().get(i).config;
      // Only the last active source shows errors, so they are shown once per forced call.
      boolean showErrors = (force && i == (length - 1));
      if (spec.busy) continue;

      Date lastUpdate = UserPrefs.getOrCreateDate("lastUpdateKey", -5);
      Date currentDate = new Date();
      long diff = currentDate.getTime() - lastUpdate.getTime();

      // The conversion truncates, so a gap of 47 hours counts as 1 day and does not trigger an
      // update unless force is set.
      boolean needUpdate = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS) >= 2;
      if (!needUpdate && !force) continue;

      String variant = spec.label;

      // busy is set before the task starts, so the spec check above stops a second call from
      // starting a download for this source while it is marked busy.
      spec.busy = true;
      SourceSpec.runningTasks++;

      String dir = getDatabasesDir();

      File fileVersions = new File(dir, "version" + variant + ".txt");
      DownloadTask task = new DownloadTask(false, showErrors);
      task.dbVariant = variant;
      task.config = spec;
      task.database = spec.database;
      task.execute(SourceSpec.versionUrls.get(spec.resolveType()), fileVersions.getAbsolutePath());
    }

    // The timestamp is stored after the loop on every call, whether or not any download was
    // started.
    UserPrefs.saveDate(new Date(), "lastUpdateKey");
  }

  public static void prepareDatabases() {
    // Work happens only while some active source has no database. Once loadEntries has opened
    // every source, later calls return at once.
    if (needsCopy()) {
      try {
        //copy to databasesDir
        if (AppState.appContext != null) {
          String dir = getDatabasesDir();
          for (DataSource src : getActiveSources()) {
            File dbFile = new File(dir, SourceSpec.getDbFileName(src.name));
            // On the first run the stored version defaults to 0, which is below 20, so every
            // source is extracted even if its file already exists. After the value 20 is written,
            // only missing files are extracted.
            if (!dbFile.exists() || UserPrefs.getPrefs().getInt("lastAppVersion",0) < 20) {
              InputStream zipStream = AppState.appContext.getAssets().open("data" + src.name + ".zip");
              if (!ZipExtractor.extract(getDatabasesDir(), zipStream)) throw new IOException("data" + src.name + ".zip");
            }
          }

          SharedPreferences.Editor editor = UserPrefs.getPrefs().edit();
          editor.putInt("lastAppVersion", 20);
          editor.apply();
          unzipUpdates();
        }
      } catch (IOException e) {
        // An IO failure is raised as an Error rather than returned, so callers cannot continue
        // with databases that were only partly copied.
        throw new Error("ErrorCopyingDataBase " + e.getMessage());
      }

      loadEntries();
    }
  }

  /**
   * Extracts every zip accepted by ZipFileFilter.ZIP_FILTER into the same directory. The first
   * failure raises an Error, and the remaining archives are not extracted.
   */
  public static void unzipUpdates() {
    String dir = getDatabasesDir();
    File dirFile = new File (dir);
    File[] files = dirFile.listFiles(ZipFileFilter.ZIP_FILTER);
    if (files == null) return;
    for (File zip : files) {
      if (zip != null) {
        try {
          ZipExtractor.extract(dirFile.getAbsolutePath(), new FileInputStream(zip.getPath()));
        } catch (IOException e) {
          throw new Error("ErrorUnzipUpdates " + e.getMessage());
        }
      }
    }
  }

  public static void loadEntries() {
    if (AppState.appContext == null) return;

    for (DataSource src : getActiveSources()) {
      String dbFile = SourceSpec.getDbFileName(src.name);

      src.database = new ExampleDatabase(AppState.appContext, dbFile, src.type);

      //search for an updated copy of dbFile
      String dir = getDatabasesDir();
      if ((new File(dir, "update_" + SourceSpec.getDbFileName(src.name))).exists()) {
        ExampleDatabase dbUpdates = new ExampleDatabase(AppState.appContext, "update_" + SourceSpec.getDbFileName(src.name), src.type);
        List<TopicItem> topics = new ArrayList<>();
        List<LocaleInfo> locals = new ArrayList<>();
        String intro = null;
        boolean validDb = false;
        // The reads act as a probe. Any exception leaves validDb false, and an update is accepted
        // only if it has at least one locale and either intro text or at least one topic.
        try {
          locals = dbUpdates.getLocals();
          intro = dbUpdates.getExampleText(true);
          topics = dbUpdates.search("let");
          topics = dbUpdates.getTopics();
          validDb = true;
        } catch (Exception ignored) {
        }
        validDb = validDb && (locals.size() > 0) && (intro != null || topics.size() > 0);

        double updateVersion = dbUpdates.getVersion();
        double version = src.database.getVersion();

        // The update replaces the bundled database only if its version is strictly higher. For
        // example, bundled 1.0 with update 1.2 uses the update, while equal versions keep the
        // bundled copy.
        if (validDb && (updateVersion > version)) {
          src.database = dbUpdates;
        }
      }

      // The spec gets the same database object, which downloadUpdates later passes to its
      // DownloadTask.
      src.config.database = src.database;
    }

    _mapDirty = true;
    _entriesDirty = true;
  }

  public static ExampleDatabase getCurrentEntry() {
    prepareDatabases();

    // The map sends each entry id to its source's database, and key -1 sends to the first active
    // source's database. A topicId missing from the map makes HashMap.get return null.
    if (_entriesById.size() == 0 || _mapDirty) {
      _entriesById.clear();
      for(DataUpdateTask entry : getEntries()) {
        _entriesById.put(entry.id, entry.database);
      }
      _entriesById.put(-1, getActiveSources().get(0).database);
      _mapDirty = false;
    }
    return _entriesById.get(AppState.topicId);
  }

  /**
   * Ids run on across sources. For example, if Universal supplies ids 1 to 5, the next source gets
   * offset 6 and its entries are renumbered 6, 7, and so on.
   */
  public static List<DataUpdateTask> getEntries() {
    prepareDatabases();

    if (_entries.size() != 0 && !_entriesDirty) return _entries;
    _entries.clear();

    for(DataSource src : getActiveSources()) {
      if (src == null || src.database == null) continue;
      int max = 0;

      if (_entries.size() != 0) {
        max = -1;
        for(DataUpdateTask entry : _entries) {
          max = Math.max(max, entry.id);
        }
      }

      int startNumber = max + 1;
      src.database.offset = startNumber;
      // A startNumber of 1 means no earlier entries, so the first loaded source keeps the ids its
      // database supplies.
      if (startNumber != 1) {
        // continue numbering after the entries of the previous sources
        for (DataUpdateTask currentItem : src.database.getLanguages()) {
          currentItem.id = startNumber;
          startNumber++;
        }
      }
      _entries.addAll(src.database.getLanguages());
    }

    _entriesDirty = false;
    return _entries;
  }

  public static List<LocaleInfo> getLocales() {
    prepareDatabases();
    // Locales always come from the first active source, which is Universal whenever that source is
    // active.
    return getActiveSources().get(0).database.getLocals();
  }

  public static boolean needsCopy() {
    boolean needsCopy = false;
    for(DataSource source : getActiveSources()) {
      // The result is true as soon as any active source is null or has no database, and false for
      // an empty list.
      if (!needsCopy && source != null && source.database != null) continue;
      needsCopy = true;
      break;
    }
    return needsCopy;
  }

  public static String getDatabasesDir() {
    // The context's dataDir is preferred. The path is made canonical and given a trailing slash,
    // and if canonicalisation throws, the plain path with a slash is returned.
    String appDbPath = databasesPath;
    if (AppState.appContext != null) {
      appDbPath = AppState.appContext.getApplicationInfo().dataDir + "/databases";
    }
    File dbFolder = new File(appDbPath);
    try {
      return dbFolder.getCanonicalPath() + "/";
    } catch (IOException e) {
      return appDbPath + "/";
    }
  }
}

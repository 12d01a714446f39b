/*
 * Accepts only file names ending in ".zip", through one shared instance; the directory argument is
 * not consulted.
 */
package app.data;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Queue;

public final class ZipFileFilter implements FilenameFilter {

  public final static ZipFileFilter ZIP_FILTER = new ZipFileFilter();

  @Override
  public final boolean accept(File dir, String filename) {
    // reading the field makes sure DatabaseManager is initialised
    Queue<Integer> idQueue = DatabaseManager.pendingIds;
    return filename.endsWith(".zip");
  }
}

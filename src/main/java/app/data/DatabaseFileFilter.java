/*
 * Accepts database file names: any name ending in ".zip" is rejected, and a name ending in
 * ".sqlite" passes only when includeSqlite is true.
 */
package app.data;

import java.io.File;
import java.io.FilenameFilter;

public final class DatabaseFileFilter implements FilenameFilter {

  public final boolean includeSqlite;

  public DatabaseFileFilter(boolean includeSqlite) {
    this.includeSqlite = includeSqlite;
  }

  @Override
  public final boolean accept(File dir, String filename) {
    return (includeSqlite || !filename.endsWith(".sqlite")) && !filename.endsWith(".zip");
  }
}

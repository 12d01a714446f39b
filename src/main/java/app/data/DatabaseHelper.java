package app.data;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.billing.AppState;

/**
 * Opens a pre-built database file by its bare name from the app's databases directory, where
 * DatabaseManager extracts it. It never creates or upgrades tables.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

  /**
   * Version is fixed at 1 and onCreate and onUpgrade do nothing, so the tables must already be in
   * the extracted file.
   */
  public DatabaseHelper(String dbName) {
    super(AppState.appContext, dbName, null, 1);
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
  }
}

package ru.ixmelin.obraztsov_develop.codesamples;

import android.app.Application;

import app.data.DatabaseManager;
import app.ui.AdFragment;

import java.util.Queue;

/**
 * The constructor reads the static fields of DatabaseManager and AdFragment, which loads
 * those classes. It then deletes databases before any activity starts.
 */
public class MyApplication extends Application {

    public MyApplication() {
        Queue<Integer> pendingIds = DatabaseManager.pendingIds;
        boolean firstLoad = AdFragment.firstLoad;
        DatabaseManager.deleteDatabases(true);
    }
}

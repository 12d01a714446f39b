package ru.ixmelin.obraztsov_develop.codesamples;

import application.BaseApplication;
import app.data.DatabaseManager;
import ui.AdBannerFragment;

import java.util.Queue;

/**
 * The constructor reads the static fields of DatabaseManager and AdBannerFragment, which loads
 * those classes. It then deletes databases before any activity starts.
 */
public class MyApplication extends BaseApplication {

    public MyApplication() {
        Queue<Integer> pendingIds = DatabaseManager.pendingIds;
        boolean adsEnabled = AdBannerFragment.enabled;
        DatabaseManager.deleteDatabases(true);
    }
}

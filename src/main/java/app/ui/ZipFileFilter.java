package app.ui;

import android.content.SharedPreferences;

import com.google.android.gms.ads.OnUserEarnedRewardListener;

import app.billing.AppState;
import app.billing.UserPrefs;

/**
 * Reward listener of the rewarded ad: the pending topic is stored as earned in "earnedTopics" as
 * "app,topic|" (read by TopicListFragment), then the pending click is finished.
 */
public final class ZipFileFilter implements OnUserEarnedRewardListener {
    public static final ZipFileFilter INSTANCE = new ZipFileFilter();

    @Override
    public final void onUserEarnedReward() {
        SharedPreferences prefs = UserPrefs.getPrefs();
        // This appends and keeps earlier entries. Example: topicId 7 with 2 reward attempts adds
        // "7,2|".
        String earned = prefs.getString("earnedTopics", "") + AppState.topicId + "," + AdFragment.rewardAttempts + "|";
        prefs.edit().putString("earnedTopics", earned).apply();
        // When no click is pending, the reward is only stored.
        if (AdFragment.pendingRunnable != null) {
            AdFragment.pendingRunnable.run();
        }
    }
}

/*
 * Builds the topic list shown for the current database entry. With an empty pattern, it returns
 * the entry's topics and, at the root, puts a favorites row first. Otherwise it returns the
 * entry's search results.
 */
package app.billing;

import java.util.ArrayList;
import java.util.List;

import app.data.DatabaseManager;
import app.model.TopicItem;
import ru.ixmelin.obraztsov_develop.codesamples_golang.R;

public class TopicLoader {

    public static List<TopicItem> load(String pattern) {
        // A null pattern throws here; only the empty string selects the browsing branch.
        if (pattern.length() == 0) {
            List<TopicItem> topics = DatabaseManager.getCurrentEntry().getTopics();
            int topicId = AppState.topicId;
            // The favorites row is added only at the root (current entry parentId 0).
            boolean isRoot = DatabaseManager.getCurrentEntry().parentId == 0;
            if (isRoot) {
                // Favorites come from the preference set stored under the current
                // AppState.topicId.
                int favoritesCount = UserPrefs.getBestList(topicId).size();
                if (favoritesCount > 0) {
                    // The row carries the localized favorites title and the favorites count, and
                    // is inserted at index 0 so it is listed first.
                    TopicItem favorites = new TopicItem(1000, 0,
                            AppState.getResourceString(R.string.favorites), "", false, false, favoritesCount, new ArrayList<>());
                    topics.add(0, favorites);
                }
            }
            return topics;
        } else {
            return DatabaseManager.getCurrentEntry().search(pattern);
        }
    }
}

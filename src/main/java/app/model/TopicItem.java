package app.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of a topic list: a branch or a sample. Lists sort by search rank (0 when not searched,
 * then 1 name match, 2 keyword match, 3 other), then by name.
 */
public class TopicItem implements Comparable<TopicItem> {
    public final int id;
    public final int parentId;
    public final String name;
    public final String description;
    public boolean locked;
    public final boolean isSample;
    public final int sampleCount;
    /** Ancestor names, index 0 being the parent. */
    public final List<String> path;
    public String keywords;
    public int rank;

    public TopicItem(int id, int parentId, String name, String description, boolean locked,
                     boolean isSample, int sampleCount, ArrayList<String> path) {
        this.id = id;
        this.parentId = parentId;
        this.name = name;
        this.description = description;
        this.locked = locked;
        this.isSample = isSample;
        this.sampleCount = sampleCount;
        this.path = path;
    }

    @Override
    public int compareTo(TopicItem other) {
        // Lower rank comes first. Unsearched items (rank 0) keep plain name order, and name
        // matches (1) lead search results.
        if (rank != other.rank) return Integer.compare(rank, other.rank);
        // String.compareTo is case-sensitive, so uppercase names sort before lowercase ones.
        return name.compareTo(other.name);
    }
}

/*
 * Holds one language row of a data source together with the ExampleDatabase it was read from.
 * Every field except id is final, so id is the only value that can change after the constructor
 * sets all seven.
 */
package app.model;

import app.data.ExampleDatabase;

/** One language of a data source, as listed in its lang table. */
public class DataUpdateTask {
    public int id;
    public final String name;
    public final boolean enabled;
    public final int count;
    public final int freeCount;
    public final String url;
    public final ExampleDatabase database;

    public DataUpdateTask(int id, String name, boolean enabled, int count, int freeCount, String url,
                          ExampleDatabase database) {
        this.id = id;
        this.name = name;
        this.enabled = enabled;
        this.count = count;
        this.freeCount = freeCount;
        this.url = url;
        this.database = database;
    }
}

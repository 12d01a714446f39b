package app.ui;

/**
 * Implemented by the topic list and the sample view: refreshed on change, report the current
 * parent topic id and take a search query.
 */
public interface SampleViewCallback {
    void refresh();
    int getCurrentParentId();
    void setSearchQuery(String text);
}

package app.ui;

/**
 * Implemented by a view that reports a status, shows a text message and is told when it closes.
 */
public interface SampleViewCallback {
    int getStatus();
    void showMessage(String text);
    void onClosed();
}

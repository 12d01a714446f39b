// Stand-in for the Google Mobile Ads SDK (not the real SDK): OnInitializationCompleteListener.
package a2;

public interface EventListener {
    void onEvent(Event event);
}

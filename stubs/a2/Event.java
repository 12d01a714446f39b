// Stand-in for the Google Mobile Ads SDK (not the real SDK): InitializationStatus, handed to
// listeners when initialisation completes.
package a2;

public final class Event {
}

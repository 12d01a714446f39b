// Stand-in for the Play Licensing library (not the real library): the device limiter (kind 1 =
// NullDeviceLimiter). The server refuses before any device limit matters, so it holds nothing.
package io;

public final class ZipFileFilter {
    public ZipFileFilter(int kind) {
    }
}

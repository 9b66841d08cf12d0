/*
 * Wraps any Sink in a GzipSink so written data is gzip-compressed.
 */
package okio;

public final class _GzipSinkExtensions {
    public static final GzipSink gzip(Sink sink) {
        return new GzipSink(sink);
    }
}

/*
 * Mutable request settings: size limits, quality and enabled flag.
 */
package app.resource.holder;

public final class RequestConfig {
    public int maxWidth;
    public int maxHeight;
    public int quality;
    public boolean enabled;
}

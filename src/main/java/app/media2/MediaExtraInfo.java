/*
 * Mutable value holder for a media item's width, height, duration and orientation, set directly
 * through public fields and rendered as text by toString.
 */
package app.media2;

public final class MediaExtraInfo {

    // ── Fields ───────────────────────────────────────────────────────────────
    public long duration;

    public int height;

    public String orientation;

    public int width;

    // ── Constructors ─────────────────────────────────────────────────────────

    public MediaExtraInfo() {
    }

    // ── Public methods ────────────────────────────────────────────────────────

    @Override
    public String toString() {
        // Concatenation prints a null orientation inside the quotes as 'null' rather than
        // throwing.
        return "MediaExtraInfo{videoThumbnail='" + null + '\'' +
               ", width=" + width +
               ", height=" + height +
               ", duration=" + duration +
               ", orientation='" + orientation + '\'' +
               '}';
    }
}

/*
 * Tree of spacing sources. Each has a name, an enabled flag and a spacing value, plus indexed
 * sub-sources with labels and availability.
 */
package app.spacing;

import v1.ApplicationInitializer;

public interface SpacingSource {
    ApplicationInitializer getSpacing();

    SpacingSource getSubSource(int index);

    int getCount();

    String getLabel(int index);

    String getName();

    boolean isAvailable(int index);

    boolean isEnabled();
}

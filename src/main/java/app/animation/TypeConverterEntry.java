/*
 * Records a converter together with the source and target classes it maps between, all fixed at
 * construction.
 */
package app.animation;

import app.codec.Converter;

public final class TypeConverterEntry {
    public final Class sourceType;
    public final Class targetType;
    public final Converter converter;

    public TypeConverterEntry(Class cls, Class cls2, Converter converter) {
        this.sourceType = cls;
        this.targetType = cls2;
        this.converter = converter;
    }
}

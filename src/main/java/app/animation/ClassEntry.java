/*
 * Pairs a class with the encoder factory used for it; both fields are set once at construction.
 */
package app.animation;

import app.codec.EncoderFactory;

public final class ClassEntry {
    public final Class type;
    public final EncoderFactory encoder;

    public ClassEntry(Class cls, EncoderFactory encoderFactory) {
        this.type = cls;
        this.encoder = encoderFactory;
    }
}

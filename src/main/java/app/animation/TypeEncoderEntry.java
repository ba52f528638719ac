/*
 * Pairs a class with the encoder used for it; both fields are final.
 */
package app.animation;

import app.codec.Encoder;

public final class TypeEncoderEntry {
    public final Class type;
    public final Encoder encoder;

    public TypeEncoderEntry(Class cls, Encoder encoder) {
        this.type = cls;
        this.encoder = encoder;
    }
}

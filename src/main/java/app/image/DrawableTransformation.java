/*
 * Pairs the held Resources with two jobs: g builds a loader around the Uri-to-InputStream loader
 * taken from models, and transform wraps a non-null input in a d resource.
 */
package app.image;

import android.content.res.Resources;
import android.net.Uri;

import java.io.InputStream;

import m0.h;

import o0.D_2;

import s0.b;
import s0.r;
import s0.s_2;
import s0.z_2;

import v0.d;

public final class DrawableTransformation implements Transformation, s_2 {
    public final Resources resources;

    public DrawableTransformation(Resources res) {
        resources = res;
    }

    @Override
    public final r g(z_2 models) {
        r uriLoader = models.b(Uri.class, InputStream.class);
        return new b(resources, uriLoader);
    }

    @Override
    public final D_2 transform(D_2 input, h preference) {
        // A null input gives null, not a wrapper.
        if (input == null) {
            return null;
        }
        return new d(resources, input);
    }
}

/*
 * Cache key that feeds no bytes to a digest; it does not override equals, so equality is identity
 * and the shared EMPTY instance is the one to reuse.
 */
package app.cache.key;

import java.security.MessageDigest;

import app.cache.CacheKey;

public final class EmptySignature implements CacheKey {
    public static final EmptySignature EMPTY = new EmptySignature();

    @Override
    public void updateDigest(MessageDigest messageDigest) {
        // no-op.
    }

    @Override
    public String toString() {
        return "EmptySignature";
    }
}

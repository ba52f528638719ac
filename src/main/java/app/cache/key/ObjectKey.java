/*
 * Cache key that wraps any non-null object: equality and hash follow the wrapped object, while the
 * digest is fed the bytes of its toString in CacheKey.CHARSET.
 */
package app.cache.key;

import app.util.Preconditions;

import java.security.MessageDigest;

import app.cache.CacheKey;

public final class ObjectKey implements CacheKey {
    public final Object object;

    public ObjectKey(Object object) {
        // The null check lets updateDigest, equals and hashCode use object without further checks.
        Preconditions.checkNotNull(object, "Argument must not be null");
        this.object = object;
    }

    @Override
    public void updateDigest(MessageDigest messageDigest) {
        messageDigest.update(object.toString().getBytes(CacheKey.CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        // Anything that is not an ObjectKey, null included, compares unequal.
        if (o instanceof ObjectKey) {
            ObjectKey other = (ObjectKey) o;
            return object.equals(other.object);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return object.hashCode();
    }

    @Override
    public String toString() {
        return "ObjectKey{" + "object=" + object + '}';
    }
}

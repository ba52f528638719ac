/*
 * Serves two unrelated jobs, chosen by the constructor, and both share the store and quality
 * fields. With kind 2 or any unlisted kind, transform compresses the input bitmap to JPEG at
 * quality 100 and returns the bytes. With kind 1, store maps memory-cache keys to size-ordered
 * lists of weakly held bitmap entries. In that mode quality counts puts until put triggers
 * evictCleared. Each method casts store to the type its own mode expects.
 */
package app.image;

import B.g_2;

import a3.t_2;

import android.graphics.Bitmap;

import coil.memory.MemoryCache$Key;

import java.io.ByteArrayOutputStream;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import m0.h;

import o0.D_2;

import U.a_2;

import v0.A_2;

public final class AdCallback implements Transformation {
    public Object store;
    public int quality;

    public AdCallback(int kind) {
        switch (kind) {
            case 1:
                this.store = new LinkedHashMap();
                return;
            case 2:
            default:
                this.store = Bitmap.CompressFormat.JPEG;
                this.quality = 100;
                return;
            // Kind 3 leaves store null and sets only quality.
            case 3:
                this.quality = 0xff;
                return;
        }
    }

    public AdCallback(String[] parts, int index) {
        this.store = parts;
        this.quality = index;
    }

    @Override
    public final D_2 transform(D_2 input, h preference) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        Bitmap bmp = (Bitmap) input.get();
        Bitmap.CompressFormat fmt = (Bitmap.CompressFormat) this.store;
        int q = this.quality;
        bmp.compress(fmt, q, output);
        input.recycle();
        return new A_2(output.toByteArray());
    }

    // drops entries whose bitmaps have already been collected
    public void evictCleared() {
        // Resetting the counter first means the next sweep started from put comes after another
        // eleven puts.
        this.quality = 0;
        Iterator pools = ((LinkedHashMap) this.store).values().iterator();
        while (pools.hasNext()) {
            ArrayList cleared = (ArrayList) pools.next();
            // Lists of zero or one entry take this branch. The key is dropped when no entry comes
            // back, when its reference is null, or when its bitmap has been collected.
            if (cleared.size() <= 1) {
                g_2 entry = (g_2) t_2.b0(cleared);
                Bitmap bmp = null;
                if (entry != null) {
                    Reference weakReference = entry.b;
                    if (weakReference != null) {
                        bmp = (Bitmap) weakReference.get();
                    }
                }
                if (bmp == null) {
                    pools.remove();
                }
            } else {

                int size = cleared.size();
                int removedCount = 0;
                // Subtracting removedCount makes up for each removal shifting later entries left.
                // For example, [cleared, live, cleared] removes index 0, keeps the live entry that
                // is now at 0, then removes the last one at index 1.
                for (int i = 0; i < size; i += 1) {
                    if (((g_2) cleared.get(i - removedCount)).b.get() == null) {
                        cleared.remove(i - removedCount);
                        removedCount += 1;
                    }
                }
                // Removing through the iterator keeps the walk over the map valid.
                if (cleared.isEmpty()) {
                    pools.remove();
                }
            }

        }
    }


    public boolean isPooled() {
        return this.store instanceof a_2;
    }
    public synchronized void put(MemoryCache$Key key, Bitmap bitmap, Map extraInfo, int bitmapSize) {
        ArrayList<g_2> arrayList = (ArrayList) ((LinkedHashMap) this.store).get(key);
        if (arrayList == null) {
            arrayList = new ArrayList();
            ((LinkedHashMap) this.store).put(key, arrayList);
        }

                // The identity hash and the weak reference let a later put of the same bitmap
                // object recognise its entry at the insertion point.
                int identityHashCode = System.identityHashCode(bitmap);
                g_2 cacheEntry = new g_2(identityHashCode, new WeakReference(bitmap), extraInfo, bitmapSize);

                int size = arrayList.size();
                int i = 0;
                // entries stay ordered by size, largest first
                while (true) {
                    if (i >= size) {
                        arrayList.add(cacheEntry);
                        break;
                    }
            // The new entry goes before the first entry whose size is at or below bitmapSize. With
            // sizes [300, 200, 100], a new 200 stops at index 1 and a new 50 is appended.
            if (bitmapSize >= ((g_2) arrayList.get(i)).d) {
                g_2 cacheEntry2 = (g_2) arrayList.get(i);
                // An entry for the same bitmap object at that spot is replaced, so a repeated put
                // does not add a second entry there.
                if (cacheEntry2.a != identityHashCode ||
                        cacheEntry2.b.get() != bitmap) {
                    arrayList.add(i, cacheEntry);
                } else {
                    arrayList.set(i, cacheEntry);
                }
                break;
            } else {
                i++;
            }
        }

        this.quality++;

        // The counter reaches 11 on the eleventh put since the last sweep, which runs evictCleared
        // and resets it to 0.
        if (this.quality > 10) {
            evictCleared();
        }
    }


}

/*
 * Keeps one list that different callers fill with different item types. V.a_2 items serve the O.e
 * methods a, b and c, D0.e entries serve findEncoder, and TransformEntry records serve findTypes.
 * Each method casts the items to its own type.
 */
package app.image;

import K.j;
import K.m;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class DecoderRegistry implements O.e {
    public final ArrayList entries;

    /**
     * Every kind gets an empty list, and the generic type differs only at compile time.
     */
    public DecoderRegistry(int kind) {
        switch (kind) {
            case 1:
                entries = new ArrayList<>();
                break;
            case 2:
               entries = new ArrayList<TransformEntry>();
                break;
            default:
                entries = new ArrayList<>();
                break;
        }
    }

    public DecoderRegistry(ArrayList keyframes) {
            this.entries = keyframes;

    }

    @Override
    public final K.e a() {
        K.e singles;
        ArrayList keyframes = this.entries;
        // Only the first item decides which result type is built, and an empty list throws
        // IndexOutOfBoundsException here.
        if (((V.a_2) keyframes.get(0)).c()) {
            singles = new j(keyframes , 1);
        } else {
            singles = new m(keyframes);
        }
        return singles;
    }

    @Override
    public final List b() {
        return this.entries;
    }

    @Override
    public final boolean c() {
        ArrayList keyframes = this.entries;
        // An empty list returns false before get(0) runs, because && stops at the size check.
        return keyframes.size() == 1 && ((V.a_2) keyframes.get(0)).c();
    }

    public m0.j findEncoder(Class cls) {
        synchronized (this) {
            int size = entries.size();
            // The first entry whose type is a supertype of cls wins, so list order settles
            // overlaps. Null means no entry matched.
            for (int i = 0; i < size; i++) {
                D0.e data = (D0.e) entries.get(i);
                if (data.a.isAssignableFrom(cls)) {
                    return data.b;
                }
            }
            return null;
        }
    }

    public synchronized ArrayList findTypes(Class arg0, Class target) {
        ArrayList types;
        types = new ArrayList();
        // When arg0 already fits target, only target is returned and the entries are not scanned.
        if (target.isAssignableFrom(arg0)) {
            types.add(target);
        } else {
            Iterator it = entries.iterator();

            while (it.hasNext()) {
                Object entryO = it.next();
                TransformEntry entryX = (TransformEntry) entryO;
                if (entryX.sourceType.isAssignableFrom(arg0) &&
                        target.isAssignableFrom(entryX.targetType) &&
                        !types.contains(entryX.targetType)) {
                    types.add(entryX.targetType);
                }
            }

        }
        return types;
    }
}

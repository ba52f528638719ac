/*
 * Holds an ordered list of untyped items and can apply those items to a path as trim operations.
 * Items come in one at a time through add or in bulk through addAll. applyTo treats every element
 * as a CoroutineContextBase, so only that type may be stored before it is called.
 */
package app.animation;

import app.shape.CoroutineContextBase;

import app.graphics.PathUtils;

import android.graphics.Matrix;
import android.graphics.Path;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

public final class KeyframeList {
    public final ArrayList items;

    public KeyframeList(int i) {
        this.items = new ArrayList(i);
    }

    public KeyframeList(int i, boolean z) {
        this.items = new ArrayList();
    }

    public void add(Object obj) {
        this.items.add(obj);
    }

    /**
     * Null input adds nothing. Collection is tested before Iterable so collections take the bulk
     * addAll path. A primitive array such as int[] is not an Object[] and falls through to the
     * exception.
     */
    public void addAll(Object object) {
        if (object != null) {
            ArrayList arrayList = this.items;
            if (object instanceof Object[]) {
                Object[] array = (Object[]) object;
                if (array.length > 0) {
                    // Grows the list once up front instead of once per element.
                    arrayList.ensureCapacity(arrayList.size() + array.length);
                    Collections.addAll(arrayList, array);
                }
            } else if (object instanceof Collection) {
                arrayList.addAll((Collection) object);
            } else if (object instanceof Iterable) {
                Iterator iterator = ((Iterable) object).iterator();
                while (iterator.hasNext()) {
                    arrayList.add(iterator.next());
                }
            } else if (object instanceof Iterator) {
                Iterator iterator = (Iterator) object;
                while (iterator.hasNext()) {
                    arrayList.add(iterator.next());
                }
            } else {
                throw new UnsupportedOperationException("Don't know how to spread " + object.getClass());
            }
        }
    }

    public void applyTo(Path path) {

        // Walks from the last item to the first, so later entries trim the path first.
        for (int i = this.items.size() - 1; i >= 0; --i) {
            CoroutineContextBase transformKeyframe = (CoroutineContextBase) this.items.get(i);
            Matrix matrix = PathUtils.matrix;

            // Null or disabled items are skipped.
            if (!(transformKeyframe == null || transformKeyframe.disabled)) {
                // Start and end are divided by 100 and offset by 360; for example start 25, end 75
                // and offset 90 become 0.25, 0.75 and 0.25.
                float start = transformKeyframe.start.getValue() / 100.0F;
                float end = transformKeyframe.end.getValue() / 100.0F;
                float offset = transformKeyframe.offset.getValue() / 360.0F;
                PathUtils.trimPath(path, start, end, offset);
            }
        }
    }

}

/*
 * Keeps a shared list of weak references to activities and finishes every live one whose class
 * matches a given class.
 */
package app.cast.control;

import androidx.activity.ComponentActivity;

import com.beltenor.common.Logger2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public abstract class ActivityStack {
    public static final ArrayList<WeakReference<ComponentActivity>> activities = new ArrayList<>();

    public static void finishActivitiesOf(Class cls) {
        ArrayList arrayList = activities;
        // Iteration and removal happen while holding the list's own lock.
        synchronized (arrayList) {
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                ComponentActivity target = (ComponentActivity) ((WeakReference) it.next()).get();
                Logger2.d("D1.a", "finish " + (target != null ? target.getClass() : null) + "---activity:" + cls);
                // Matches by exact class, so subclasses of cls are left alone.
                if (target != null && target.getClass().equals(cls)) {
                    // An activity that is already finishing is not finished again, but its entry
                    // is still removed.
                    if (!target.isFinishing()) {
                        Logger2.d("D1.a", "finish");
                        target.finish();
                    }
                    it.remove();
                }
            }
        }
    }
}

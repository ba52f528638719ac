/*
 * Pre-draw hook that waits until a view target's view has a usable size, then hands width and
 * height to every queued size callback and unregisters itself. It holds the target only weakly, so
 * it does not keep the target alive. It reads and resets the target's callback list, view and
 * preDrawListener field.
 */
package app.imagetarget;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import request.SizeCallback;

public final class ViewTargetPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final WeakReference targetRef;

    public ViewTargetPreDrawListener(ViewTarget viewTarget) {
        this.targetRef = new WeakReference(viewTarget);
    }

    @Override // android.view.ViewTreeObserver.OnPreDrawListener
    public final boolean onPreDraw() {
        if (Log.isLoggable("ViewTarget", 2)) {
            Log.v("ViewTarget", "OnGlobalLayoutListener called attachStateListener=" + this);
        }
        // Null once the target has been collected; the listener then just returns true and the
        // draw goes on.
        ViewTarget viewTarget = (ViewTarget) this.targetRef.get();
        if (viewTarget != null) {
            ArrayList arrayList = viewTarget.sizeCallbacks;
            View view = viewTarget.view;
            if (!arrayList.isEmpty()) {
                int horizontalPadding = view.getPaddingLeft() + view.getPaddingRight();
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                int width = view.getWidth();
                // getDimension gets the current width, the layout-params width (0 when there are
                // no params) and the horizontal padding; below, Integer.MIN_VALUE is accepted as a
                // valid result.
                int dimension = viewTarget.getDimension(width, layoutParams != null ? layoutParams.width : 0, horizontalPadding);
                int verticalPadding = view.getPaddingTop() + view.getPaddingBottom();
                ViewGroup.LayoutParams layoutParams2 = view.getLayoutParams();
                int height = view.getHeight();
                int dimension2 = viewTarget.getDimension(height, layoutParams2 != null ? layoutParams2.height : 0, verticalPadding);
                // Wait for a later pass until both dimensions are usable.
                if ((dimension <= 0 && dimension != Integer.MIN_VALUE) || (dimension2 <= 0 && dimension2 != Integer.MIN_VALUE)) {
                    return true;
                }
                // Callbacks run over a copy, so a callback that adds to or removes from
                // sizeCallbacks does not disturb this loop.
                ArrayList arrayList2 = new ArrayList(arrayList);
                int size = arrayList2.size();
                int i = 0;
                while (i < size) {
                    Object next = arrayList2.get(i);
                    i++;
                    ((SizeCallback) next).onSizeReady(dimension, dimension2);
                }
                // The listener removes itself only while the observer is still alive. It then
                // clears the field and the list, so later passes do nothing until new callbacks
                // register.
                ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
                if (viewTreeObserver.isAlive()) {
                    viewTreeObserver.removeOnPreDrawListener(viewTarget.preDrawListener);
                }
                viewTarget.preDrawListener = null;
                arrayList.clear();
                return true;
            }
        }
        // Returning true lets the current draw continue in every path.
        return true;
    }
}

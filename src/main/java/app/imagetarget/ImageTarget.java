/*
 * Contract an image load uses to drive its target: the target reports its size through callbacks,
 * stores the active request, and is told when a load starts, fails, is cleared or has its resource
 * ready.
 */
package app.imagetarget;

import android.graphics.drawable.Drawable;

import lifecycle.LifecycleCallback;
import request.Request;
import request.SizeCallback;

public interface ImageTarget extends LifecycleCallback {
    void getSize(SizeCallback sizeCallback);

    Request getRequest();

    void onLoadCleared(Drawable drawable);

    void onLoadFailed(Drawable drawable);

    void onLoadStarted(Drawable drawable);

    void onResourceReady(Object resource);

    void removeCallback(SizeCallback sizeCallback);

    void setRequest(Request request);
}

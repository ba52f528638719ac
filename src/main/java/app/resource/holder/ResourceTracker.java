/*
 * Tracks cached results per key and passes released resources to a listener. Before track or
 * untrack runs, the untyped fields must hold a HashMap from keys to references (entries), a
 * ReferenceQueue (referenceQueue) and a ResourceListener (holder). Both methods lock the tracker
 * while they change the map, and two getters lazily build a codec state and an animation range.
 */
package app.resource.holder;

import app.imageload.CodecState;

import java.lang.ref.ReferenceQueue;
import java.util.HashMap;

import app.cache.CacheKey;

import app.engine.PhantomRef;
import app.engine.Resource;
import app.engine.ResourceListener;
import app.engine.ResourceResult;

import app.resources.CoroutineContextBase;

public final class ResourceTracker {
    public Object slot;
    public Object entries;
    public Object referenceQueue;
    public Object holder;
    private CodecState arrayPool;
    private AnimationRange animationSettings;

    public synchronized void track(CacheKey cacheKey, ResourceResult resourceResult) {
        PhantomRef ref = new PhantomRef(cacheKey, resourceResult, (ReferenceQueue<ResourceResult>) referenceQueue);
        PhantomRef put = ((HashMap<CacheKey, PhantomRef>) entries).put(cacheKey, ref);
        // If the key was already tracked, the replaced reference loses its resource and is
        // cleared.
        if (put != null) {
            put.resource = null;// 清除可达对象
            put.clear();
        }
    }

    public void untrack(PhantomRef PhantomRef) {
        Resource resource;
        synchronized (this) {
            ((HashMap<?, ?>) entries).remove(PhantomRef.key);
            // Only a cacheable reference that still holds its resource is reported; the others are
            // just removed from the map.
            if (!PhantomRef.cacheable || PhantomRef.resource == null) {
                return;
            }
            resource = PhantomRef.resource;
        }
        // The listener is called after the monitor is released, so its callback does not run while
        // this tracker's lock is held.
        ResourceResult result = new ResourceResult(resource, true, false, PhantomRef.key, (ResourceListener) holder);
        ((ResourceListener) holder).onResourceReleased(PhantomRef.key, result);
    }
    public CodecState getArrayPool() {
      CodecState codecState=  arrayPool;
        if (codecState==null){
            codecState=new CodecState(1);
            arrayPool=codecState;
        }
        return  codecState;

    }
    public AnimationRange getAnimationSettings() {
        if (animationSettings==null){
            int enterStart= CoroutineContextBase.ps_anim_enter;
            int exitStart=CoroutineContextBase.ps_anim_exit;
            // Both pairs get the same values: the starts take ps_anim_enter and the ends take
            // ps_anim_exit.
            AnimationRange range = new AnimationRange(); range.enterStart=enterStart;range.enterEnd=exitStart;
            range.exitStart=enterStart;range.exitEnd=exitStart;
            animationSettings=range;
        }
        return animationSettings;
    }
}

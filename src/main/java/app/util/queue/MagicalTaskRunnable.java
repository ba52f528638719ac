/*
 * Runnable that carries many unrelated posted jobs and chooses one by the type given at
 * construction; the no-argument constructor picks type 1 and leaves target null. The jobs include
 * the MagicalView enter transition, resetting the preview's scale type, cancelling a task, a
 * delayed TCP reconnect, a low-priority wrapper around another runnable, a phantom-reference
 * cleanup loop, and a video time display that reposts itself each second. The default case
 * dispatches a StateHolder and then clears its scheduled flag.
 */
package app.util.queue;

import android.os.Process;
import android.text.TextUtils;
import android.transition.ChangeBounds;
import android.transition.ChangeImageTransform;
import android.transition.ChangeTransform;
import android.transition.TransitionManager;
import android.transition.TransitionSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.l;
import com.beltenor.common.Logger2;
import com.beltenor.transport.TcpStateCallback;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.magical.MagicalView;
import com.luck.picture.lib.magical.ViewParams;
import com.luck.picture.lib.photoview.PhotoView;

import java.lang.ref.ReferenceQueue;
import java.util.LinkedList;

import app.tcp.ClientHandler;
import app.tcp.NettyClient;
import app.resource.holder.ResourceTracker;
import wrapper.LayoutHolder;
import task.CancelableTask;
import format.TimeFormatter;
import reload.ReloadableViewHolder;
import reference.PhantomRef;
import adapter.MediaItemRegistry;
import holder.PreviewItemHolder;
import holder.VideoControllerHolder;
import state.StateHolder;

import preview.PreviewFragment;
import preview.PreviewHolder;

public final class MagicalTaskRunnable implements Runnable {
    public final int type;
    /**
     * Not final, because the no-argument constructor leaves it unset; run casts it to a different
     * type for each case, so it has to match the type chosen.
     */
    public Object target;

    public MagicalTaskRunnable() {
        type = 1;
    }

    public MagicalTaskRunnable(Object object, int type) {
        this.type = type;
        this.target = object;
    }

    // The task type chosen at construction decides how the target is used.
    @Override // java.lang.Runnable
    public final void run() {
        switch (this.type) {
            case 0:
                MagicalView magicalView = (MagicalView) this.target;
                LayoutHolder layoutHolder = magicalView.s;
                View view = magicalView.q;
                // Size, transform and image-matrix changes made below on the parent's children are
                // animated together over 250 ms by this delayed transition.
                TransitionManager.beginDelayedTransition((ViewGroup) view.getParent(), new TransitionSet().setDuration(250L).addTransition(new ChangeBounds()).addTransition(new ChangeTransform()).addTransition(new ChangeImageTransform()));
                PreviewFragment previewFragment = ((PreviewHolder) magicalView.x).fragment;
                int position;
                // With a leading item, stored view params sit one slot past the pager position;
                // for example, currentPosition 2 reads entry 3.
                if (previewFragment.hasLeadingItem) {
                    position = previewFragment.currentPosition + 1;
                } else {
                    position = previewFragment.currentPosition;
                }
                ViewParams viewParams = ViewParamsStore.getViewParams(position);
                // When params exist for that slot, the current page's photo gets its layout width
                // and height from the params' d and e and is center-cropped for the transition.
                if (viewParams != null) {
                    PreviewItemHolder itemHolder = previewFragment.mediaRegistry.getHolder(previewFragment.viewPager.getCurrentItem());
                    if (itemHolder != null) {
                        PhotoView photoView = itemHolder.photoView;
                        photoView.getLayoutParams().width = viewParams.d;
                        photoView.getLayoutParams().height = viewParams.e;
                        photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    }
                }
                // Translation is reset before the holder is resized and given new margins from the
                // view's f, e, d and c values. Each margin is set on the same params object, which
                // is then applied again.
                view.setTranslationX(0.0f);
                view.setTranslationY(0.0f);
                layoutHolder.setWidth(magicalView.f);
                layoutHolder.setHeight(magicalView.e);
                int topMargin = magicalView.d;
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutHolder.marginParams;
                marginLayoutParams.topMargin = topMargin;
                ((FrameLayout) layoutHolder.container).setLayoutParams(marginLayoutParams);
                int leftMargin = magicalView.c;
                ViewGroup.MarginLayoutParams marginLayoutParams2 = (ViewGroup.MarginLayoutParams) layoutHolder.marginParams;
                marginLayoutParams2.leftMargin = leftMargin;
                ((FrameLayout) layoutHolder.container).setLayoutParams(marginLayoutParams2);
                magicalView.b(true);
                return;
            case 1:
                synchronized (this) {
                    if (((LinkedList) this.target).poll() != null) {
                        throw new ClassCastException();
                    }
                }
                return;
            case 2:
                // getClass() throws at once if the target is null. The log then records which
                // thread the cancellation runs on before onCancel is called.
                CancelableTask cancelableTask = (CancelableTask) this.target;
                cancelableTask.getClass();
                Log.e("ThreadUtils", "onCancel: " + Thread.currentThread());
                cancelableTask.onCancel();
                return;
            case 3:
                l component = (l) this.target;
                component.d.h(component);
                return;
            case 4:
                ReloadableViewHolder reloadableViewHolder = (ReloadableViewHolder) this.target;
                ((View) reloadableViewHolder.overlayView).setVisibility(4);
                ((com.baidu.oauth.sdkbqt.view.a_2) reloadableViewHolder.webContainer).d_3.reload();
                return;
            case 5:
                Logger2.i("igrs_tcp", "NettyClient index:" + ((ClientHandler) this.target).client.index + " 1s之后重新建立连接 code:" + ((ClientHandler) this.target).client.hashCode());
                // Reconnects only when the channel is missing or no longer active. Before calling
                // connect, it reports STATE_CONNECTING with an empty string and code 0 to the
                // state callback.
                if (((ClientHandler) this.target).client.clientChannel == null || !((ClientHandler) this.target).client.clientChannel.isActive()) {
                    NettyClient nettyClient = ((ClientHandler) this.target).client;
                    nettyClient.stateCallback.stateChange(nettyClient.devId2, "", 0, TcpStateCallback.StateEnum.STATE_CONNECTING, nettyClient.index, false);
                    ((ClientHandler) this.target).client.connect();
                    return;
                }
                return;
            case 6:
                // Priority 10 is THREAD_PRIORITY_BACKGROUND. It lowers the thread that runs this
                // task before the wrapped runnable runs on that same thread.
                Process.setThreadPriority(10);
                ((Runnable) this.target).run();
                return;
            case 7:
                ResourceTracker resourceTracker = (ResourceTracker) this.target;
                resourceTracker.getClass();
                // Blocks on the queue until the thread is interrupted.
                while (true) {
                    try {
                        // remove() returns each reference once its referent is collected and it
                        // has been enqueued. The cast assumes only PhantomRef instances are
                        // registered with this queue.
                        resourceTracker.untrack((PhantomRef) ((ReferenceQueue) resourceTracker.referenceQueue).remove());
                    } catch (InterruptedException e) {
                        // The interrupt status is restored before returning, so whoever owns the
                        // thread can still see it.
                        Thread.currentThread().interrupt();
                        return;
                    }
                }
            case 8:
                // Sets the current page's scale type: media whose t and u are both 0 is shown
                // fit-center, and any other media is center-cropped.
                PreviewFragment previewFragment2 = (PreviewFragment) this.target;
                MediaItemRegistry mediaRegistry = previewFragment2.mediaRegistry;
                int index = previewFragment2.currentPosition;
                PreviewItemHolder itemHolder2 = mediaRegistry.getHolder(index);
                if (itemHolder2 != null) {
                    PhotoView photoView2 = itemHolder2.photoView;
                    LocalMedia localMedia;
                    if (index > mediaRegistry.mediaList.size()) {
                        localMedia = null;
                    } else {
                        localMedia = (LocalMedia) mediaRegistry.mediaList.get(index);
                    }
                    if (localMedia.t == 0 && localMedia.u == 0) {
                        photoView2.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    } else {
                        photoView2.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    }
                    return;
                }
                return;
            case 9:
                VideoControllerHolder videoControllerHolder = (VideoControllerHolder) this.target;
                // The position is read once and reused for the text, the seek bar and the repost
                // delay. For example, at 3400 ms the delay is 600 ms, so the next update lands at
                // 4000.
                long currentPosition = videoControllerHolder.player.getCurrentPosition();
                String formatted = TimeFormatter.formatDuration(currentPosition);
                // The text and the seek bar change only when the formatted time has changed, which
                // avoids redundant view updates between ticks.
                if (!TextUtils.equals(formatted, videoControllerHolder.timeText.getText())) {
                    videoControllerHolder.timeText.setText(formatted);
                    // With duration 10000 and position 9200, the 800 ms left is not above 1000, so
                    // the bar is set to 10000 and reaches the end instead of stopping at 9200.
                    if (videoControllerHolder.player.getDuration() - currentPosition > 1000) {
                        videoControllerHolder.seekBar.setProgress((int) currentPosition);
                    } else {
                        videoControllerHolder.seekBar.setProgress(videoControllerHolder.player.getDuration());
                    }
                }
                // Reschedule at the next whole second of playback.
                videoControllerHolder.handler.postDelayed(this, 1000 - (currentPosition % 1000));
                return;
            default:
                StateHolder stateHolder = (StateHolder) this.target;
                StateHolder.dispatch(stateHolder);
                // The scheduled flag is cleared only after dispatch has returned.
                stateHolder.scheduled = false;
                return;
        }
    }
}

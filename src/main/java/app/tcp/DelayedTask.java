/*
 * A Runnable whose kindOrdinal picks the action when it runs: 0 calls connect() on a NettyClient
 * target, and any other value passes the target to ScreenCaptureActivity.invokeResumeStart.
 */
package app.tcp;

import com.beltenor.medialib.ScreenCaptureActivity;

/**
 * 延迟任务 Runnable。
 * kindOrdinal: 0=NettyClient 重连，其余=ScreenCaptureActivity
 */
public final class DelayedTask implements Runnable {

    public final int kindOrdinal;
    public final Object target;

    public DelayedTask(Object target, int kindOrdinal) {
        this.kindOrdinal = kindOrdinal;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kindOrdinal) {
            case 0:  // CLIENT — eventLoop.schedule 重连
                // target must match kindOrdinal; a mismatched object fails with ClassCastException
                // only when the task runs.
                NettyClient client = (NettyClient) target;
                client.connect();
                break;
            default:
                ScreenCaptureActivity.invokeResumeStart((ScreenCaptureActivity) target);
                break;
        }
    }
}

/*
 * Watches a finished channel registration. If it failed, the listener force-closes the accepted
 * channel through its unsafe handle and then logs a warning with the channel and the cause. A
 * successful future does nothing.
 */
package app.netty;

import io.netty.bootstrap.UkcpServerBootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;

public final class CloseOnFailureListener implements ChannelFutureListener {
    public final Channel channel;

    public CloseOnFailureListener(Channel ch) {
        this.channel = ch;
    }

    @Override
    public final void operationComplete(ChannelFuture future) {
        if (!future.isSuccess()) {
            Throwable cause = future.cause();
            Channel channel = this.channel;
            channel.unsafe().closeForcibly();
            UkcpServerBootstrap.logger.warn("Failed to register an accepted channel: {}", channel, cause);
        }
    }
}

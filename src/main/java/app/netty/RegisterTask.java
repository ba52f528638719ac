/*
 * Queued by BootstrapInitializer. When run on the event loop, it appends a single handler to the
 * stored pipeline, built from the initializer's child handler and its inbound and outbound entry
 * arrays.
 */
package app.netty;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelPipeline;

public final class RegisterTask implements Runnable {
    public final BootstrapInitializer initializer;
    public final ChannelPipeline pipeline;
    public final Channel channel;

    public RegisterTask(BootstrapInitializer childInitializer, ChannelPipeline pipeline, Channel ch) {
        this.initializer = childInitializer;
        this.pipeline = pipeline;
        this.channel = ch;
    }

    @Override
    public final void run() {
        BootstrapInitializer bootstrapInitializer = initializer;
        ChannelHandler[] handlerArr = {new io.netty.bootstrap.a_2(bootstrapInitializer.handler, bootstrapInitializer.inboundEntries, bootstrapInitializer.outboundEntries)};
        pipeline.addLast(handlerArr);
    }
}

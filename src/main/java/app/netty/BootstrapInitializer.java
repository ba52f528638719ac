/*
 * Sets up each channel the server accepts. It first adds the bootstrap's configured handler, if
 * there is one, to the channel's pipeline. It then queues a RegisterTask on the channel's event
 * loop, which appends one more handler built from the child handler and the two entry arrays held
 * here.
 */
package app.netty;

import io.netty.bootstrap.UkcpServerBootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelPipeline;

import java.util.Map;

public final class BootstrapInitializer extends ChannelInitializer {
    public final UkcpServerBootstrap bootstrap;
    public final ChannelHandler handler;
    public final Map.Entry[] inboundEntries;
    public final Map.Entry[] outboundEntries;

    public BootstrapInitializer(UkcpServerBootstrap ukcpServerBootstrap, ChannelHandler childHandler, Map.Entry[] inboundEntries, Map.Entry[] outboundEntries) {
        super();
        this.bootstrap = ukcpServerBootstrap;
        this.handler = childHandler;
        this.inboundEntries = inboundEntries;
        this.outboundEntries = outboundEntries;
    }

    @Override
    public final void initChannel(Channel ch) {
        ChannelPipeline pipeline = ch.pipeline();
        // A null result means no handler was configured, so nothing is added at this step.
        ChannelHandler handler = bootstrap.config.handler();
        if (handler != null) {
            pipeline.addLast(handler);
        }
        // The task is queued on the event loop rather than run inline, so the second handler is
        // added only after this method has returned.
        ch.eventLoop().execute(new RegisterTask(this, pipeline, ch));
    }
}

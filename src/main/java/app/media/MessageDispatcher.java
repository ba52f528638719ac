/*
 * Acts as the Handler.Callback for three kinds of owner, picked by type. Type 0 pushes
 * TestDecoderService's floating texture view layout to the window manager. Type 1 applies a
 * PlayView's stored layout params to its texture view. Any other type sends messages to a
 * MessageProcessor. The target is cast to the class its type names, so the two must match.
 */
package app.media;

import android.os.Handler;
import android.os.Message;

import com.beltenor.common.Logger2;
import com.beltenor.medialib.PlayView;
import com.beltenor.medialib.TestDecoderService;
import messaging.MessagePayload;
import messaging.MessageProcessor;

public final class MessageDispatcher
implements Handler.Callback {

    public final Object target;
    public final int type;

    public MessageDispatcher(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    public final boolean handleMessage(Message message) {
        int type = this.type;
        boolean handled = false;
        Object target = this.target;
        if (type != 0) {
            if (type != 1) {
                MessageProcessor processor = (MessageProcessor) target;
                int what = message.what;
                // what 1 hands the payload to the processor and reports the message as handled.
                // what 2 passes the payload to the delegate's release and, like any other what,
                // returns false, so the Handler may still handle it.
                if (what == 1) {
                    processor.handlePayload((MessagePayload) message.obj);
                    handled = true;
                } else if (what == 2) {
                    MessagePayload payload = (MessagePayload) message.obj;
                    processor.delegate.release(payload);
                }
            } else {
                PlayView playView = (PlayView) target;

                try {
                    if (!playView.isTextureShown) {
                        // throw null raises a NullPointerException. A hidden texture view
                        // therefore goes to the catch, which only logs, and the layout is not
                        // applied.
                        throw null;
                    }

                    playView.textureView.setLayoutParams(playView.layoutParams);
                } catch (Exception exception) {
                    Handler mainHandler = PlayView.mainHandler;
                    StringBuilder log = new StringBuilder();
                    log.append("handleMessage isShowTextureView ");
                    log.append(playView.isTextureShown);
                    log.append(" e ");
                    log.append(exception.toString());
                    Logger2.e("PlayView", log.toString());
                    exception.printStackTrace();
                }
            }
        } else {
            TestDecoderService service = (TestDecoderService) target;
            // This branch always returns false.
            service.windowManager.updateViewLayout(service.textureView, service.layoutParams);
        }

        return handled;
    }
}

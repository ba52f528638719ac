/*
 * Watches display changes for ScreenRecordService. When a display other than the one the service
 * tracks changes and is not private, it logs that display's state and flags. It then makes that
 * display the service's tracked display and asks the service to recompute its record size from the
 * manager's current screenRecordSize. Added and removed events are ignored.
 */
package app.media;

import android.hardware.display.DisplayManager;
import android.view.Display;

import com.beltenor.common.Logger2;
import com.beltenor.medialib.ScreenRecordManager;
import com.beltenor.medialib.ScreenRecordService;

public final class DisplayChangeListener
implements DisplayManager.DisplayListener {

    public final ScreenRecordService service;
    public final DisplayManager displayManager;

    public DisplayChangeListener(ScreenRecordService service, DisplayManager displayManager) {
        this.service = service;
        this.displayManager = displayManager;
    }

    public final void onDisplayAdded(int displayId) {
    }

    public final void onDisplayChanged(int displayId) {
        ScreenRecordService service = this.service;

        try {
            // getDisplay returns null for an id that is no longer valid; the exception that
            // follows is swallowed by the catch, so the event is dropped.
            Display display = this.displayManager.getDisplay(displayId);
            // flag 4 marks a private display
            boolean notPrivate = (display.getFlags() & 4) == 0;
            // Comparing with service.displayId means more changes on the display already tracked
            // do nothing; only a switch to another public display refreshes the size.
            if (service.displayId != displayId && notPrivate) {
                StringBuilder message = new StringBuilder();
                message.append("setDisplayFoldListener onDisplayChanged displayId: ");
                message.append(displayId);
                message.append(", state:");
                message.append(display.getState());
                message.append(" ");
                message.append(display.getFlags());
                Logger2.d("ScreenRecordService", message.toString());
                service.displayId = displayId;
                service.getScreenRecordSize(ScreenRecordManager.getInstance().screenRecordSize);
            }

        } catch (Exception ignored) {
        }
    }

    public final void onDisplayRemoved(int displayId) {
    }
}

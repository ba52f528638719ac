/*
 * Runnable that, when run, passes its OMNIEnjoyCastImpl to one of four static OMNIEnjoyCastImpl
 * methods, chosen by the action code fixed at construction.
 */
package app.cast;

import com.beltenor.omnienjoy.base.impl.OMNIEnjoyCastImpl;

public final class CastActionTask implements Runnable {
    // selects which OMNIEnjoyCastImpl step is run
    public final int action;
    public final OMNIEnjoyCastImpl impl;

    public CastActionTask(final OMNIEnjoyCastImpl impl, final int action) {
        this.action = action;
        this.impl = impl;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0: {
                OMNIEnjoyCastImpl.checkImplState(this.impl);
            } break;
            case 1: {
                OMNIEnjoyCastImpl.onConnectTick(this.impl);
            } break;
            case 2: {
                OMNIEnjoyCastImpl.checkImpl(this.impl);
            } break;
            // Any action other than 0, 1 or 2, negatives included, runs checkImplLink.
            default: {
                OMNIEnjoyCastImpl.checkImplLink(this.impl);
            } break;
        }
    }
}

/*
 * Callback that re-invokes LocationPermissionHandler for a ScanQrCodeActivity and its view model,
 * passing the Composer from arg1 and a changed value derived from the stored flags. Both kind
 * branches make the same call.
 */
package app.ui.callbacks;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.beltenor.omnienjoy.activity.ScanQrCodeActivity;
import com.beltenor.omnienjoy.viewmodel.ScanQrCodeViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ScanQrCodeScreenLambda implements Function2 {

    public final int kind;
    public final ScanQrCodeActivity activity;
    /**
     * Changed flags captured at construction. Each invocation ORs them with 1 and converts them
     * with updateChangedFlags.
     */
    public final int flags;
    public final ScanQrCodeViewModel model;

    public ScanQrCodeScreenLambda(ScanQrCodeActivity activity, ScanQrCodeViewModel model, int flags, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.model = model;
        this.flags = flags;
    }

    @Override
    public final Object invoke(
            Object arg1,
            Object arg2
    ) {
        int kind = this.kind;
        ((Number) arg2).intValue();
        // Only the Composer from arg1 is passed on. The changed value comes from the stored flags.
        Composer composer = (Composer) arg1;

        switch ( kind ) {
            case 0:
                // For example, flags 4 becomes 5 before updateChangedFlags converts it.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
                ScanQrCodeComposables.LocationPermissionHandler(activity, model, composer, updateChangedFlags);
                break;
            default:
                int changed = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
                ScanQrCodeComposables.LocationPermissionHandler(activity, model, composer, changed);
                break;
        }

        return Unit.INSTANCE;
    }
}

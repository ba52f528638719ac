/*
 * Serves as one recomposition callback of shape (Composer, Integer) for several unrelated
 * composables, with switching_field choosing which one to call and the other fields holding its
 * saved arguments. Branches 0, 1 and the default re-invoke app composables with the stored changed
 * mask, its low bit set, passed through updateChangedFlags. Branches 2 to 4 hand the raw mask and
 * the incoming integer to Compose library helpers and return what those helpers return. Each
 * branch casts owner and argument to its own types, so the objects given to the constructor must
 * match the chosen branch.
 */
package app.ui.callbacks;

import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.foundation.text.selection.AndroidSelectionHandles_androidKt;
import androidx.compose.foundation.text.selection.TextFieldSelectionManager;
import androidx.compose.foundation.text.selection.TextFieldSelectionManagerKt;
import androidx.compose.material3.LabelKt;
import androidx.compose.material3.TooltipState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.style.ResolvedTextDirection;

import com.beltenor.base.entity.WebLinkEntity;
import com.beltenor.omnienjoy.activity.CarRemoteControlActivity;
import com.beltenor.omnienjoy.activity.ScanQrCodeActivity;
import com.beltenor.omnienjoy.viewmodel.ScanQrCodeViewModel;

import app.dialog.CarQuickAppWindowKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class MultiActivityLambda implements Function2 {
    public final int changed;
    public final Object owner;
    public final Object argument;
    public final boolean flag;
    public final int switching_field;

    /**
     * Fixes switching_field to 2, so objects built this way always reach the selection-handle
     * branch with a Modifier and a Function0.
     */
    public MultiActivityLambda(int changed, Modifier modifier, Function0 onAction, boolean flag) {
        this.switching_field = 2;
        this.owner = modifier;
        this.argument = onAction;
        this.flag = flag;
        this.changed = changed;
    }

    /**
     * The two general constructors differ only in parameter order, and both store the branch
     * number exactly as given.
     */
    public MultiActivityLambda(Object owner, boolean flag, Object argument, int changed, int switchingField) {
        this.switching_field = switchingField;
        this.owner = owner;
        this.flag = flag;
        this.argument = argument;
        this.changed = changed;
    }

    public MultiActivityLambda(boolean flag, Object owner, Object argument, int changed, int switchingField) {
        this.switching_field = switchingField;
        this.flag = flag;
        this.owner = owner;
        this.argument = argument;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composer, Object changedArg) {
        Unit unit = Unit.INSTANCE;
        // Unboxed for every branch, so the second argument must be an Integer even though only
        // branches 2 to 4 use its value.
        int intValue = ((Integer) changedArg).intValue();
        switch (this.switching_field) {
            case 0: {
                CarRemoteControlActivity carRemoteControlActivity = (CarRemoteControlActivity) this.owner;
                Function0 onAction = (Function0) this.argument;
                // Example: a stored changed of 6 becomes 7 before updateChangedFlags is applied.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                int stable = CarRemoteControlActivity.$stable;
                carRemoteControlActivity.ActionButton(this.flag, onAction, (Composer) composer, updateChangedFlags);
                return unit;
            }
            case 1: {
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                ScanQrCodeViews.InputCodeView((ScanQrCodeActivity) this.owner, this.flag, (ScanQrCodeViewModel) this.argument, (Composer) composer, updateChangedFlags);
                return unit;
            }
            case 2:
                return AndroidSelectionHandles_androidKt.d((Modifier) this.owner, (Function0) this.argument, this.flag, this.changed, (Composer) composer, intValue);
            case 3:
                return TextFieldSelectionManagerKt.c(this.flag, (ResolvedTextDirection) this.owner, (TextFieldSelectionManager) this.argument, this.changed, (Composer) composer, intValue);
            case 4:
                return LabelKt.c(this.flag, (TooltipState) this.owner, (MutableInteractionSource) this.argument, this.changed, (Composer) composer, intValue);
            // Any switching_field outside 0 to 4, such as 5 or -1, lands here and expects a
            // WebLinkEntity owner.
            default: {
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                CarQuickAppWindowKt.ItemWindow((WebLinkEntity) this.owner, this.flag, (androidx.compose.runtime.composer.linkbuffer.changelist.a_2) this.argument, (Composer) composer, updateChangedFlags);
                return unit;
            }
        }
    }
}

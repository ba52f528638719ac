/*
 * Holds one composable call's arguments and re-runs that call when invoked with a Composer and an
 * int. Variant 0 redraws a PlayCastActivity cast button, 1 a SmartRemoteControlActivity button
 * view, 2 delegates to TimePickerDialogDefaults.a, and 3 (or any other value) redraws a permission
 * item. All three constructors put different argument kinds into the same generic fields, and
 * invoke casts them back by variant, so the variant must match the constructor that filled them.
 */
package app.ui.callbacks;

import androidx.compose.material3.TimePickerDialogDefaults;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import app.dialog.PermissionsDialogKt;
import com.beltenor.base.BaseComponentActivity;
import com.beltenor.base.entity.PermissionEntity;
import com.beltenor.omnienjoy.activity.PlayCastActivity;
import com.beltenor.omnienjoy.activity.SmartRemoteControlActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ActivityComposeAction implements Function2 {
    /**
     * The Modifier constructor fixes this at 3 and the time-picker one at 2. The activity
     * constructor takes it from the caller, and only 0 or 1 fit the casts made for an activity
     * target.
     */
    public final int variant;
    public final Object target;
    public final int index;
    public final Object argument;
    public final int extraFlags;
    public final int changedFlags;

    public ActivityComposeAction(BaseComponentActivity activity, int index, int extraFlags, Function0 argument, int changedFlags, int variant) {
        this.variant = variant;
        this.target = activity;
        this.index = index;
        this.extraFlags = extraFlags;
        this.argument = argument;
        this.changedFlags = changedFlags;
    }

    public ActivityComposeAction(Modifier target, PermissionEntity argument, int index, int extraFlags, int changedFlags) {
        variant = 3;
        this.target = target;
        this.argument = argument;
        this.index = index;
        this.extraFlags = extraFlags;
        this.changedFlags = changedFlags;
    }

    /**
     * Parameter names do not line up with fields: the int modifier goes into index, the Modifier
     * icon into argument, and contentDescription into extraFlags. Invoke reads them back in that
     * same layout.
     */
    public ActivityComposeAction(TimePickerDialogDefaults actionIconContentColor, int modifier, Modifier icon, int contentDescription, int changedFlags) {
        variant = 2;
        target = actionIconContentColor;
        index = modifier;
        argument = icon;
        extraFlags = contentDescription;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        int $dirty;
        switch (variant) {
            default: {
                Modifier modifier = (Modifier) target;
                PermissionEntity entity = (PermissionEntity) argument;
                int index = this.index;
                int extraFlags = this.extraFlags;
                Composer composer = (Composer) p1;
                ((Integer) p2).intValue();
                // The incoming int is only unboxed, which throws on null or on a non-Integer; the
                // flags captured at construction are what get passed on.
                int changedFlags = this.changedFlags;
                // OR-ing in 1 sets the lowest changed-flag bit before updateChangedFlags adjusts
                // the value, so stored flags of 6 reach the call as updateChangedFlags(7).
                PermissionsDialogKt.PermissionItem(modifier, entity, index, extraFlags, composer, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                return kotlin.Unit.INSTANCE;
            }
            case 2: {
                TimePickerDialogDefaults actionIconContentColor = (TimePickerDialogDefaults) target;
                Modifier icon = (Modifier) argument;
                int contentDescription = this.index;
                int changedFlags = this.extraFlags;
                int value = this.changedFlags;
                Composer follow = (Composer) p1;
                int parameters = (Integer) p2;
                // Unlike the other branches, this one forwards the caller's int as the last
                // argument and returns whatever TimePickerDialogDefaults.a returns instead of
                // Unit.
                return TimePickerDialogDefaults.a(actionIconContentColor, contentDescription, icon, changedFlags, value, follow, parameters);
            }
            case 0: {
                PlayCastActivity activity = (PlayCastActivity) target;
                int changedFlags = index;
                int progress = extraFlags;
                Function0 duration = (Function0) argument;
                int background = this.changedFlags;
                Composer backgroundColor = (Composer) p1;
                ((Integer) p2).intValue();
                $dirty = PlayCastActivity.$stable;
                // Argument order differs from the fields: index goes first, then the callback and
                // the Composer, with extraFlags as the fourth argument.
                activity.castButton(changedFlags, duration, backgroundColor, progress, RecomposeScopeImplKt.updateChangedFlags(background | 1));
                {
                    Unit unit = kotlin.Unit.INSTANCE;
                    return unit;
                }
            }
            case 1: {
                SmartRemoteControlActivity activity = (SmartRemoteControlActivity) target;
                int progress = index;
                int changedFlags = extraFlags;
                Function0 duration = (Function0) argument;
                int background = this.changedFlags;
                Composer backgroundColor = (Composer) p1;
                ((Integer) p2).intValue();
                $dirty = SmartRemoteControlActivity.stabilityParameters;
                // Same shape as the cast-button branch: index goes first, and extraFlags comes
                // after the Composer.
                activity.buttonView(progress, duration, backgroundColor, changedFlags, RecomposeScopeImplKt.updateChangedFlags(background | 1));
                {
                    Unit unit = kotlin.Unit.INSTANCE;
                    return unit;
                }
            }
        }
    }
}

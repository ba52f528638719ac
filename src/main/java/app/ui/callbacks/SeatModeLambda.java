/*
 * Restart callback of shape (Composer, Integer) for four composables that each take an owner, a
 * subject, an extra object and a boolean flag, with switching_field choosing which one runs.
 * Branches 0 to 2 call item composables on CarRemoteControlActivity, MemberActivity and
 * ReceivedFileActivity, passing the saved changed mask with its low bit set through
 * updateChangedFlags. The default branch passes everything raw to a Material3 time-picker helper
 * and returns its result.
 */
package app.ui.callbacks;

import androidx.compose.material3.AnalogTimePickerState;
import androidx.compose.material3.TimePickerColors;
import androidx.compose.material3.TimePickerKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.beltenor.base.entity.FileDataEntity;
import com.beltenor.omnienjoy.activity.CarRemoteControlActivity;
import com.beltenor.omnienjoy.activity.MemberActivity;
import com.beltenor.omnienjoy.activity.ReceivedFileActivity;
import com.beltenor.omnienjoy.entity.MemberTypeEntity;
import com.beltenor.omnienjoy.entity.SeatMode;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SeatModeLambda implements Function2 {
    public final int changed;
    public final int switching_field;
    public final Object owner;
    public final Object subject;
    public final Object extra;
    /**
     * Passed as the boolean argument in every branch, placed between the objects and the Composer.
     */
    public final boolean flag;

    /**
     * Fixes switching_field to 0, so this form always draws a SeatModeItem, and flag becomes that
     * item's boolean argument.
     */
    public SeatModeLambda(CarRemoteControlActivity activity, SeatMode mode, boolean flag, Function0 onClick, int changed) {
        this.switching_field = 0;
        this.owner = activity;
        this.subject = mode;
        this.flag = flag;
        this.extra = onClick;
        this.changed = changed;
    }

    /**
     * General form: the three objects must match the types the chosen branch casts them to, or the
     * call fails with ClassCastException.
     */
    public SeatModeLambda(Object owner, Object subject, Object extra, boolean flag, int changed, int switchingField) {
        this.switching_field = switchingField;
        this.owner = owner;
        this.subject = subject;
        this.extra = extra;
        this.flag = flag;
        this.changed = changed;
    }

    /**
     * Branches 0 to 2 unbox the Integer and discard its value, so a null there throws; the default
     * branch passes its int value on.
     */
    @Override
    public final Object invoke(Object composer, Object changedArg) {
        Unit unit = Unit.INSTANCE;
        switch (this.switching_field) {
            case 0: {
                CarRemoteControlActivity carRemoteControlActivity = (CarRemoteControlActivity) this.owner;
                SeatMode seatMode = (SeatMode) this.subject;
                Function0 onClick = (Function0) this.extra;
                ((Integer) changedArg).intValue();
                int stable = CarRemoteControlActivity.$stable;
                // Example: changed 16 becomes 17 before updateChangedFlags.
                int flags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                carRemoteControlActivity.SeatModeItem(seatMode, this.flag, onClick, (Composer) composer, flags);
                return unit;
            }
            case 1: {
                MemberActivity memberActivity = (MemberActivity) this.owner;
                Modifier modifier = (Modifier) this.subject;
                MemberTypeEntity memberTypeEntity = (MemberTypeEntity) this.extra;
                ((Integer) changedArg).intValue();
                int defaultFlag = MemberActivity.DEFAULT_FLAG;
                int flags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                memberActivity.MemberTypeItem(modifier, memberTypeEntity, this.flag, (Composer) composer, flags);
                return unit;
            }
            case 2: {
                ReceivedFileActivity receivedFileActivity = (ReceivedFileActivity) this.owner;
                Modifier modifier = (Modifier) this.subject;
                FileDataEntity fileDataEntity = (FileDataEntity) this.extra;
                ((Integer) changedArg).intValue();
                int sourceType = ReceivedFileActivity.sourceType;
                int flags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                receivedFileActivity.FileItem(modifier, fileDataEntity, this.flag, (Composer) composer, flags);
                return unit;
            }
            // Taken for 3 and for any value outside 0 to 2; here the stored changed value is
            // passed unmodified, without the low bit set.
            default:
                return TimePickerKt.q((Modifier) this.owner, (AnalogTimePickerState) this.subject, (TimePickerColors) this.extra, this.flag, this.changed, (Composer) composer, ((Integer) changedArg).intValue());
        }
    }
}

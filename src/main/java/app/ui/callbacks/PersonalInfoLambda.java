/*
 * Lets Compose restart one of four PersonalInfoActivity composables, with switching_field choosing
 * the header, the main content, the item list or the dialogs. Each call passes the Composer
 * through and rebuilds the flags from the saved changed mask by setting its low bit and applying
 * updateChangedFlags.
 */
package app.ui.callbacks;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.beltenor.omnienjoy.activity.PersonalInfoActivity;

import com.luck.picture.lib.style.PictureSelectorStyle;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PersonalInfoLambda implements Function2 {
    /**
     * The mask recorded when the composable first ran; it is reused on every restart and never
     * altered here.
     */
    public final int changed;
    /**
     * 0 is ProfileHeader, 1 Content, 2 ProfileItems; every other value, including negatives, goes
     * to ProfileDialogs.
     */
    public final int switching_field;
    public final PersonalInfoActivity activity;

    public PersonalInfoLambda(PersonalInfoActivity personalInfoActivity, int changed, int switchingField) {
        this.switching_field = switchingField;
        this.activity = personalInfoActivity;
        this.changed = changed;
    }

    /**
     * The second argument is cast to Integer and unboxed in every branch, so a null or non-Integer
     * value throws before any composable runs, although the number itself is never passed on.
     */
    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Unit unit = Unit.INSTANCE;
        switch (this.switching_field) {
            case 0: {
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                // Example: changed 4 becomes 5 before updateChangedFlags.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                PersonalInfoActivity personalInfoActivity = this.activity;
                PictureSelectorStyle selectorStyle = PersonalInfoActivity.selectorStyle;
                personalInfoActivity.ProfileHeader(composer, updateChangedFlags);
                return unit;
            }
            case 1: {
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                PersonalInfoActivity personalInfoActivity = this.activity;
                PictureSelectorStyle selectorStyle = PersonalInfoActivity.selectorStyle;
                personalInfoActivity.Content(composer, updateChangedFlags);
                return unit;
            }
            case 2: {
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                PersonalInfoActivity personalInfoActivity = this.activity;
                PictureSelectorStyle selectorStyle = PersonalInfoActivity.selectorStyle;
                personalInfoActivity.ProfileItems(composer, updateChangedFlags);
                return unit;
            }
            // Reached for 3 and for any value outside 0 to 3.
            default: {
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                PersonalInfoActivity personalInfoActivity = this.activity;
                PictureSelectorStyle selectorStyle = PersonalInfoActivity.selectorStyle;
                personalInfoActivity.ProfileDialogs(composer, updateChangedFlags);
                return unit;
            }
        }
    }
}

/*
 * Handles a checked-state change for one member type. invoke(Boolean) writes the new value into
 * the MutableState, and only when it is true does it mark the MemberTypeEntity as the checked item
 * on the MemberViewModel.
 */
package app.ui.callbacks;

import androidx.compose.runtime.MutableState;

import com.beltenor.omnienjoy.entity.MemberTypeEntity;
import com.beltenor.omnienjoy.viewmodel.MemberViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class MemberTypeSelectCallback implements Function1 {
    public final MutableState<Boolean> $checked$delegate;
    public final MemberTypeEntity $memberType;
    public final MemberViewModel $this_run;

    public MemberTypeSelectCallback(MemberViewModel memberViewModel, MemberTypeEntity memberTypeEntity, MutableState<Boolean> mutableState) {
        this.$this_run = memberViewModel;
        this.$memberType = memberTypeEntity;
        this.$checked$delegate = mutableState;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // A null argument passes this cast but throws NullPointerException when it is unboxed on
        // the next line.
        Boolean checked = (Boolean) obj;
        boolean booleanValue = checked;
        // The state is written before the view model call. Unchecking never calls setCheckedItem,
        // so a false leaves the view model's checked item unchanged by this code.
        this.$checked$delegate.setValue(checked);
        if (booleanValue) {
            this.$this_run.setCheckedItem(this.$memberType);
        }
        return Unit.INSTANCE;
    }
}

/*
 * Packs the arguments of one of five composable calls into a single Function2, so the call can be
 * made later with a Composer. Each constructor fills the same seven fields in its own argument
 * order and either fixes or receives the $id. invoke() then switches on $id and forwards the
 * stored values. Cases 0 and 4 derive the changed flags from $$changed and ignore the second
 * argument, while cases 1 to 3 pass that argument unboxed to int.
 */
package app.ui.callbacks;

import androidx.compose.material3.DatePickerKt;
import androidx.compose.material3.ExposedDropdownMenuKt;
import androidx.compose.material3.SegmentedButtonDefaults;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import app.share.ui.MainBodyViewKt;

import com.beltenor.omnienjoy.activity.WallPictureActivity;
import com.beltenor.omnienjoy.base.entity.SpaceFile;
import com.beltenor.omnienjoy.viewmodel.ShareSpaceViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

// The captured values are typed per $id; each case below casts them back.
public final class ComposableInvoker implements Function2 {
    public final int $id;
    /**
     * Changed-flag bits captured with the call. Cases 0 and 4 set the lowest bit before passing
     * them through updateChangedFlags.
     */
    public final int $$changed;
    public final Object $content;
    /**
     * A plain int that is forwarded unchanged in every case.
     */
    public final int $offset;
    /**
     * Holds the activity, view model, function or defaults object, depending on $id. It is cast
     * back only inside the matching case.
     */
    public final Object $this_moduleColorsContainer;
    public final boolean $visible;
    public final Object $payload;

    /**
     * Takes $id as its last argument. Its Function2 lands in $payload, which suits cases 1 and 3;
     * case 2 needs a Function3 there and has its own constructor.
     */
    public ComposableInvoker(Object obj, boolean z, Object obj2, Function2 function2, int i, int i2, int i3) {
        this.$id = i3;
        this.$this_moduleColorsContainer = obj;
        this.$visible = z;
        this.$content = obj2;
        this.$payload = function2;
        this.$offset = i;
        this.$$changed = i2;
    }

    /**
     * Fixes $id at 4 for the MainBodyViewKt.spaceFileItem call. The view model goes into
     * $this_moduleColorsContainer and the SpaceFile into $payload.
     */
    public ComposableInvoker(Modifier modifier, int i, SpaceFile spaceFile, boolean z, ShareSpaceViewModel shareSpaceViewModel, int i2) {
        this.$id = 4;
        this.$content = modifier;
        this.$offset = i;
        this.$payload = spaceFile;
        this.$visible = z;
        this.$this_moduleColorsContainer = shareSpaceViewModel;
        this.$$changed = i2;
    }

    /**
     * Fixes $id at 0 for the activity's own spaceFileItem, with the activity stored in
     * $this_moduleColorsContainer.
     */
    public ComposableInvoker(WallPictureActivity wallPictureActivity, Modifier modifier, int i, SpaceFile spaceFile, boolean z, int i2) {
        this.$id = 0;
        this.$this_moduleColorsContainer = wallPictureActivity;
        this.$content = modifier;
        this.$offset = i;
        this.$payload = spaceFile;
        this.$visible = z;
        this.$$changed = i2;
    }

    /**
     * Fixes $id at 2, storing the Function1 and Function3 where the casts in case 2 expect them.
     */
    public ComposableInvoker(boolean z, Function1 function1, Modifier modifier, Function3 function3, int i, int i2) {
        this.$id = 2;
        this.$visible = z;
        this.$this_moduleColorsContainer = function1;
        this.$content = modifier;
        this.$payload = function3;
        this.$offset = i;
        this.$$changed = i2;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.$id) {
            case 0: {
                WallPictureActivity activity = (WallPictureActivity) this.$this_moduleColorsContainer;
                // Obj2 is ignored here. For example, a $$changed of 4 becomes 4 | 1 = 5 before it
                // reaches updateChangedFlags.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                activity.spaceFileItem((Modifier) this.$content, this.$offset, (SpaceFile) this.$payload, this.$visible, (Composer) obj, updateChangedFlags);
                return Unit.INSTANCE;
            }
            case 1:
                // Cases 1 to 3 return whatever the called function returns. A null obj2 throws
                // NullPointerException on unboxing, and a non-Integer throws ClassCastException.
                return DatePickerKt.m((Function0) this.$this_moduleColorsContainer, this.$visible, (Modifier) this.$content, (Function2) this.$payload, this.$offset, this.$$changed, (Composer) obj, ((Integer) obj2).intValue());
            case 2:
                return ExposedDropdownMenuKt.c(this.$visible, (Function1) this.$this_moduleColorsContainer, (Modifier) this.$content, (Function3) this.$payload, this.$offset, this.$$changed, (Composer) obj, ((Integer) obj2).intValue());
            case 3:
                return SegmentedButtonDefaults.a((SegmentedButtonDefaults) this.$this_moduleColorsContainer, this.$visible, (Function2) this.$content, (Function2) this.$payload, this.$offset, this.$$changed, (Composer) obj, ((Integer) obj2).intValue());
            // Every $id outside 0 to 3 lands here. If the fields hold other types, the casts throw
            // ClassCastException.
            default: {
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                MainBodyViewKt.spaceFileItem((Modifier) this.$content, this.$offset, (SpaceFile) this.$payload, this.$visible, (ShareSpaceViewModel) this.$this_moduleColorsContainer, (Composer) obj, updateChangedFlags);
                return Unit.INSTANCE;
            }
        }
    }
}

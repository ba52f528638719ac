/*
 * Bundles a target, an int and a second value into one Function0 whose $id chooses among five
 * actions. Cases 0 and 3 toggle selection of item $capture0 only while a Boolean state is true.
 * Cases 1 and 4 open the more dialog with $capture0 and a float state truncated to int. Case 2
 * passes $capture0 and a BtPairEntity to a Function2.
 */
package app.ui.callbacks;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import com.beltenor.omnienjoy.activity.WallPictureActivity;
import com.beltenor.omnienjoy.base.entity.BtPairEntity;
import com.beltenor.omnienjoy.viewmodel.ShareSpaceViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class WallPictureSelectionCallback implements Function0<Unit> {
    public final int $id;
    /**
     * Cast per case to WallPictureActivity for ids 0 and 1, to Function2 for 2, and to
     * ShareSpaceViewModel for 3 and the default.
     */
    public final Object $this_moduleColorsContainer;
    /**
     * Forwarded unchanged as the item argument to toggleItemSelection, to showMoreDialog, or to
     * the function.
     */
    public final int $capture0;
    // Depending on $id this is a State<Boolean>, a MutableState<Float> or a BtPairEntity
    public final Object $capture1;

    /**
     * The argument order is target, int, state or entity, and finally $id.
     */
    public WallPictureSelectionCallback(Object obj, int i, Object obj2, int i2) {
        this.$id = i2;
        this.$this_moduleColorsContainer = obj;
        this.$capture0 = i;
        this.$capture1 = obj2;
    }

    @Override
    public final Unit invoke() {
        switch (this.$id) {
            case 0: {
                WallPictureActivity activity = (WallPictureActivity) this.$this_moduleColorsContainer;
                State state = (State) this.$capture1;
                // The state is read at click time, so its current value decides rather than the
                // value at construction. A null value throws NullPointerException on unboxing.
                if ((Boolean) state.getValue()) {
                    activity.getScreenConfig().toggleItemSelection(this.$capture0);
                }
                return Unit.INSTANCE;
            }
            case 1: {
                WallPictureActivity activity = (WallPictureActivity) this.$this_moduleColorsContainer;
                State state = (MutableState) this.$capture1;
                // The float is cast to int, truncating toward zero: 12.9f gives 12 and -0.5f gives
                // 0.
                activity.getScreenConfig().showMoreDialog(true, this.$capture0, (int) ((Number) state.getValue()).floatValue());
                return Unit.INSTANCE;
            }
            case 2: {
                Function2 function = (Function2) this.$this_moduleColorsContainer;
                BtPairEntity entity = (BtPairEntity) this.$capture1;
                // $capture0 is boxed to an Integer for the call, and the function's return value
                // is discarded.
                function.invoke(this.$capture0, entity);
                return Unit.INSTANCE;
            }
            case 3: {
                ShareSpaceViewModel model = (ShareSpaceViewModel) this.$this_moduleColorsContainer;
                if ((Boolean) ((State) this.$capture1).getValue()) {
                    model.toggleItemSelection(this.$capture0);
                }
                return Unit.INSTANCE;
            }
            // Any id other than 0 to 3 lands here. The fields must therefore hold a
            // ShareSpaceViewModel and a MutableState, or the casts throw ClassCastException.
            default:
                ((ShareSpaceViewModel) this.$this_moduleColorsContainer)
                        .showMoreDialog(true, this.$capture0, (int) ((Number) ((MutableState) this.$capture1).getValue()).floatValue());
                return Unit.INSTANCE;
        }
    }
}

/*
 * Wraps one composable call as a function of composer and changed flags, chosen by kind. Kinds 0,
 * 1, 3, 5, 6 and the default render an item, window or dialog from owner, index and content; kind
 * 2 forwards to the pager item provider; kind 4 shows the loading dialog. Owner and content are
 * cast per kind on each call, so the constructor used must fill those slots with objects of the
 * matching types. Apart from kind 2, the incoming changed value is only unboxed, and flags built
 * from a stored field ORed with 1 are passed on instead.
 */
package app.ui.callbacks;

import androidx.compose.foundation.pager.PagerLazyLayoutItemProvider;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.dialog.CarQuickAppWindowKt;
import app.dialog.LoadingDialog;
import app.dialog.PayTypeDialogs;
import app.dialog.SettingWindowKt;
import app.share.ui.MainBodyViewKt;

import com.beltenor.base.entity.FileDataEntity;
import com.beltenor.omnienjoy.activity.ReceivedFileActivity;
import com.beltenor.omnienjoy.activity.WallPictureActivity;
import com.beltenor.omnienjoy.base.entity.SpaceFile;
import com.beltenor.omnienjoy.viewmodel.CarQuickViewModel;
import com.beltenor.omnienjoy.viewmodel.SettingViewModel;
import com.beltenor.omnienjoy.viewmodel.ShareSpaceViewModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/** (Composer, Int) delegate to an activity or composable, selected by [kind]. */
public final class ComposeDelegate implements Function2 {

    public final int kind;
    public final Object owner;
    public final int index;
    public final Object content;
    public final int changedFlags;

    /**
     * Fixes kind 4. Here index is turned into the dialog's changed flags and changedFlags is
     * passed as its final argument, so callers must fill both in those roles.
     */
    public ComposeDelegate(String text, Function0 function0, int index, int changedFlags) {
        this.kind = 4;
        this.owner = text;
        this.content = function0;
        this.index = index;
        this.changedFlags = changedFlags;
    }

    public ComposeDelegate(Object owner, int index, Object content, int changedFlags, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.index = index;
        this.content = content;
        this.changedFlags = changedFlags;
    }

    /**
     * Same fields as the constructor above, but index comes first and content is typed as
     * Function1.
     */
    public ComposeDelegate(int index, Object owner, Function1 function1, int changedFlags, int kind) {
        this.kind = kind;
        this.index = index;
        this.owner = owner;
        this.content = function1;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        int kind = this.kind;
        int index = this.index;
        Z2.q unit = Z2.q.a;
        Object content = this.content;
        Object owner = this.owner;
        int changedFlags = this.changedFlags;
        switch (kind) {
            // Kinds 0 and 1 each call an instance method of an activity, so owner must be that
            // activity.
            case 0:
                ((Integer) changedObj).getClass();
                int sourceType = ReceivedFileActivity.sourceType;
                ((ReceivedFileActivity) owner).itemView(index, (FileDataEntity) content, (Composer) composerObj, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                return unit;
            case 1:
                ((Integer) changedObj).getClass();
                int stabilityParams = WallPictureActivity.STABILITY_PARAMS;
                ((WallPictureActivity) owner).provideItemView(index, (SpaceFile) content, (Composer) composerObj, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                return unit;
            case 2:
                // Kind 2 passes the raw changed value straight through, unlike every other kind.
                return PagerLazyLayoutItemProvider.b((PagerLazyLayoutItemProvider) owner, index, content, changedFlags, (Composer) composerObj, ((Integer) changedObj).intValue());
            case 3:
                ((Integer) changedObj).intValue();
                CarQuickAppWindowKt.CarQuickAppWindow(index, (CarQuickViewModel) owner, (Function1) content, (Composer) composerObj, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                return unit;
            case 4:
                ((Integer) changedObj).getClass();
                // For example, an index of 6 becomes updateChangedFlags(7), while changedFlags is
                // passed on as is.
                LoadingDialog.ShowLoadingDialog((String) owner, (Function0) content, (Composer) composerObj, RecomposeScopeImplKt.updateChangedFlags(index | 1), changedFlags);
                return unit;
            case 5:
                ((Integer) changedObj).getClass();
                PayTypeDialogs.ItemWindow(index, (String) owner, (Function1) content, (Composer) composerObj, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                return unit;
            case 6:
                ((Integer) changedObj).intValue();
                SettingWindowKt.SettingWindow(index, (SettingViewModel) owner, (Function1) content, (Composer) composerObj, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                return unit;
            // Any kind above 6 lands here and renders a share-space item, with the view model as
            // owner.
            default:
                ((Integer) changedObj).getClass();
                MainBodyViewKt.itemView((ShareSpaceViewModel) owner, index, (SpaceFile) content, (Composer) composerObj, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                return unit;
        }
    }
}

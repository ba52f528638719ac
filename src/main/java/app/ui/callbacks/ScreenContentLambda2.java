/*
 * Acts as one shared restart callback of shape (Composer, Integer) for twenty different screens,
 * dialogs and Compose library pieces, selected by switching_field and all driven from a single
 * target object. For the app's own screens and dialogs, it casts target to the expected type,
 * forwards the Composer and passes the saved changed mask, with its low bit set, through
 * updateChangedFlags. For branches 10 to 15, it instead hands target, the raw mask, the Composer
 * and the boxed Integer to library helpers and returns their result, whereas the other branches
 * return Unit.
 */
package app.ui.callbacks;

import androidx.compose.animation.core.InfiniteTransition;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.lazy.layout.LazySaveableStateHolderKt;
import androidx.compose.foundation.pager.PagerLazyLayoutItemProvider;
import androidx.compose.foundation.text.CoreTextFieldKt;
import androidx.compose.foundation.text.TextLinkScope;
import androidx.compose.foundation.text.selection.TextFieldSelectionManager;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.beltenor.igrsota.entity.VersionData;
import com.beltenor.omnienjoy.activity.LauncherActivity;
import com.beltenor.omnienjoy.activity.MemberActivity;
import com.beltenor.omnienjoy.activity.OOBEActivity;
import com.beltenor.omnienjoy.activity.RetrievePasswordActivity;
import com.beltenor.omnienjoy.activity.ShareSpaceActivity;
import com.beltenor.omnienjoy.activity.SmartClipboardActivity;
import com.beltenor.omnienjoy.activity.SmartControlActivity;
import com.beltenor.omnienjoy.activity.WebViewFullActivity;
import com.beltenor.omnienjoy.activity.WebpageActivity;
import com.beltenor.omnienjoy.viewmodel.LauncherViewModel;
import com.beltenor.omnienjoy.viewmodel.SmartControlViewModel;

import app.dialog.AccountAgreementDialog;
import app.dialog.BtPairDialog;
import app.dialog.HelpDialogKt;
import app.dialog.VersionDialogContent;

import launcher.AdState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class ScreenContentLambda2 implements Function2 {
    public final int changed;
    /**
     * Picks the branch: 0 to 9 are activity or view-model screens, 10 to 15 library helpers, 16 to
     * 18 dialogs, and any other value the version dialog body.
     */
    public final int switching_field;
    /**
     * Its runtime type must match the chosen branch; for example, a MemberActivity target with
     * switching_field 3 throws ClassCastException, since branch 3 expects an OOBEActivity.
     */
    public final Object target;

    /**
     * Both ints have the same type, so swapping changed and switchingField still compiles but
     * routes the call to the wrong branch.
     */
    public ScreenContentLambda2(Object target, int changed, int switchingField) {
        this.switching_field = switchingField;
        this.target = target;
        this.changed = changed;
    }

    /**
     * In the app branches the Integer argument is unboxed, so a null there throws, while its value
     * goes unused; branches 10 to 15 pass it on still boxed.
     */
    @Override
    public final Object invoke(Object composer, Object changedArg) {
        Unit unit = Unit.INSTANCE;
        switch (this.switching_field) {
            case 0: {
                LauncherActivity launcherActivity = (LauncherActivity) this.target;
                ((Integer) changedArg).intValue();
                AdState launcherCallback = LauncherActivity.launcherCallback;
                // Example: a saved changed of 2 gives 3, which updateChangedFlags then turns into
                // the flags for Content.
                launcherActivity.Content((Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return unit;
            }
            case 1: {
                // Branch 1 targets a LauncherViewModel rather than an activity and calls the
                // LauncherViews content function with it.
                LauncherViewModel launcherViewModel = (LauncherViewModel) this.target;
                ((Integer) changedArg).intValue();
                // This branch goes to a static function rather than an instance method, so target
                // supplies the state instead of owning the composable.
                LauncherViews.LauncherContent(launcherViewModel, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return unit;
            }
            case 2: {
                MemberActivity memberActivity = (MemberActivity) this.target;
                ((Integer) changedArg).intValue();
                int flags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                int defaultFlag = MemberActivity.DEFAULT_FLAG;
                memberActivity.MemberContent((Composer) composer, flags);
                return unit;
            }
            case 3: {
                OOBEActivity oobeActivity = (OOBEActivity) this.target;
                ((Integer) changedArg).intValue();
                int stable = OOBEActivity.$stable;
                oobeActivity.Content((Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return unit;
            }
            case 4: {
                RetrievePasswordActivity retrievePasswordActivity = (RetrievePasswordActivity) this.target;
                ((Integer) changedArg).intValue();
                int stable = RetrievePasswordActivity.$stable;
                retrievePasswordActivity.Content((Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return unit;
            }
            case 5: {
                ShareSpaceActivity shareSpaceActivity = (ShareSpaceActivity) this.target;
                ((Integer) changedArg).intValue();
                int stable = ShareSpaceActivity.$stable;
                shareSpaceActivity.Content((Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return unit;
            }
            case 6: {
                SmartClipboardActivity smartClipboardActivity = (SmartClipboardActivity) this.target;
                ((Integer) changedArg).intValue();
                int stable = SmartClipboardActivity.$stable;
                smartClipboardActivity.Content((Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return unit;
            }
            case 7: {
                SmartControlActivity smartControlActivity = (SmartControlActivity) this.target;
                ((Integer) changedArg).intValue();
                int stable = SmartControlActivity.$stable;
                smartControlActivity.Content((Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return unit;
            }
            case 8: {
                WebViewFullActivity webViewFullActivity = (WebViewFullActivity) this.target;
                ((Integer) changedArg).intValue();
                int flags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                int defaultValue = WebViewFullActivity.DEFAULT_VALUE;
                // Branch 8 draws WebContent instead of a method named Content, unlike the other
                // activity branches.
                webViewFullActivity.WebContent((Composer) composer, flags);
                return unit;
            }
            case 9: {
                WebpageActivity webpageActivity = (WebpageActivity) this.target;
                ((Integer) changedArg).intValue();
                int stable = WebpageActivity.$stable;
                webpageActivity.Content((Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return unit;
            }
            case 10:
                // From here through branch 15, the raw changed value is passed without the low bit
                // being set, and the helper's return value is returned directly.
                return InfiniteTransition.a((InfiniteTransition) this.target, this.changed, (Composer) composer, (Integer) changedArg);
            case 11:
                return BoxKt.a((Modifier) this.target, this.changed, (Composer) composer, (Integer) changedArg);
            case 12:
                // Here the target is itself a composable lambda of three arguments.
                return LazySaveableStateHolderKt.c((Function3) this.target, this.changed, (Composer) composer, (Integer) changedArg);
            case 13:
                return PagerLazyLayoutItemProvider.a((PagerLazyLayoutItemProvider) this.target, this.changed, (Composer) composer, (Integer) changedArg);
            case 14:
                return CoreTextFieldKt.g((TextFieldSelectionManager) this.target, this.changed, (Composer) composer, (Integer) changedArg);
            case 15:
                return TextLinkScope.m((TextLinkScope) this.target, this.changed, (Composer) composer, (Integer) changedArg);
            case 16: {
                // Branches 16 to 18 take a callback or a view model as target and call dialog
                // composables, which receive that object as their first argument.
                Function1 dismissCallback = (Function1) this.target;
                ((Integer) changedArg).intValue();
                // The target function is handed to AccountAgreement unchanged; this class never
                // calls it.
                AccountAgreementDialog.AccountAgreement(dismissCallback, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return unit;
            }
            case 17: {
                SmartControlViewModel smartControlViewModel = (SmartControlViewModel) this.target;
                ((Integer) changedArg).intValue();
                BtPairDialog.PairDialog(smartControlViewModel, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return unit;
            }
            case 18: {
                Function0 onClose = (Function0) this.target;
                ((Integer) changedArg).intValue();
                // helperDialog receives the close callback as given; nothing here invokes it.
                HelpDialogKt.helperDialog(onClose, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return unit;
            }
            // Reached for 19 and for any value outside 0 to 18, so every unknown branch number
            // expects a VersionData target.
            default: {
                VersionData versionData = (VersionData) this.target;
                ((Integer) changedArg).intValue();
                VersionDialogContent.bodyView(versionData, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return unit;
            }
        }
    }
}

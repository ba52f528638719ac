/*
 * A single Compose restart callback. It stores a kind number, two captured arguments and the
 * caller's changed flags, and on invoke it replays the matching composable with the Composer it
 * receives. Kinds 0 to 11, kinds 22 to 27 and any other unmatched kind call app-level composables:
 * they cast first and second to that call's parameter types, pass the stored flags with bit 0 set
 * through updateChangedFlags, and return q.a. Kinds 12 to 21 instead hand the raw Composer and
 * boxed Integer straight to Compose library helpers and return whatever those helpers return. The
 * two constructors differ only in parameter order, so callers must match the positions invoke
 * expects for their kind.
 */
package app.theme;

import android.graphics.Bitmap;

import androidx.compose.animation.core.Transition;
import androidx.compose.foundation.CanvasKt;
import androidx.compose.foundation.contextmenu.ContextMenuColors;
import androidx.compose.foundation.contextmenu.ContextMenuScope;
import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.lazy.layout.LazyLayoutItemContentFactoryKt;
import androidx.compose.foundation.lazy.layout.LazyLayoutItemProvider;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalContext;
import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidedValue;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.runtime.internal.ComposableLambdaNImpl;
import androidx.compose.runtime.retain.LocalRetainedValuesStoreKt;
import androidx.compose.runtime.retain.RetainedValuesStore;
import androidx.compose.ui.Modifier;

import app.compose.controls.FingerMouseViewKt;
import app.compose.controls.WebpageViewKt;

import app.dialog.NearbyDevicesDialogKt;
import app.dialog.PayTypeDialogs;
import app.dialog.VersionDialogContent;

import app.share.ui.MainBodyViewKt;

import app.ui.callbacks.LauncherScreens;

import com.beltenor.base.BaseComponentActivity;
import com.beltenor.igrsota.entity.VersionData;
import com.beltenor.omnienjoy.activity.CarRemoteControlActivity;
import com.beltenor.omnienjoy.activity.LauncherActivity;
import com.beltenor.omnienjoy.activity.MemberActivity;
import com.beltenor.omnienjoy.activity.PlayCastActivity;
import com.beltenor.omnienjoy.activity.ReceivedFileActivity;
import com.beltenor.omnienjoy.activity.SmartClipboardActivity;
import com.beltenor.omnienjoy.activity.SmartRemoteControlActivity;
import com.beltenor.omnienjoy.activity.WallPictureActivity;
import com.beltenor.omnienjoy.activity.WebViewFullActivity;
import com.beltenor.omnienjoy.viewmodel.LauncherViewModel;
import com.beltenor.omnienjoy.viewmodel.MainViewModel;
import com.beltenor.omnienjoy.viewmodel.MemberViewModel;
import com.beltenor.omnienjoy.viewmodel.ShareSpaceViewModel;
import com.beltenor.omnienjoy.viewmodel.WebpageViewModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import ui.theme.ThemeKt;

import Z2.q;

public final class ComposeUpdateAction implements Function2 {
    // selects which captured composable call invoke() replays
    public final int kind;
    /**
     * First captured argument, whose type depends on kind. It is the receiver activity for kinds
     * 0, 2 and 4 to 11, and the leading parameter of the called function otherwise, such as a
     * Transition for kind 12 or a Modifier for kinds 13 and 22.
     */
    public final Object first;
    /**
     * Change mask saved from the original call. The app-level kinds reuse it, with bit 0 set, in
     * place of the incoming integer, while kinds 12 to 21 pass it unchanged next to that integer.
     */
    public final int changedFlags;
    /**
     * Second captured argument, cast per kind: for example PaddingValues for kind 0, a String for
     * kind 2, or a Function2 content block for kinds 1, 16, 17, 18 and 21.
     */
    public final Object second;

    /**
     * Argument order here is first, flags, second, kind.
     */
    public ComposeUpdateAction(Object o, int changedFlagsx, Object s, int type) {
        kind = type;
        first = o;
        changedFlags = changedFlagsx;
        second = s;
    }

    /**
     * Takes second before the flags, and otherwise fills the same four fields as the other
     * constructor.
     */
    public ComposeUpdateAction(Object o, Object s, int changedFlagsx, int type) {
        kind = type;
        first = o;
        second = s;
        changedFlags =changedFlagsx;
    }


    @Override
    public final Object invoke(Object pandding, Object arg1) {
        // Every branch that calls app code returns this shared q.a value rather than a result of
        // its own.
        q unit = q.a;
        int changedFlagsX = changedFlags;
        Object secondX = second;
        Object firstX = first;

        // Each branch casts first and second to its own types, so a kind built with mismatched
        // arguments fails here with ClassCastException, not in the constructor.
        switch (kind) {
            // Kind 0 re-runs actualScreenContent on the activity with the captured PaddingValues.
            case 0:
                BaseComponentActivity activityX = (BaseComponentActivity) firstX;
                PaddingValues paddingValues = (PaddingValues)secondX;
                // Unboxing the incoming integer throws on null or on a non-Integer value. The call
                // below takes the stored flags rather than this value.
                Composer composer = (Composer) pandding;
                ((Integer) arg1).intValue();
                int baseStable = BaseComponentActivity.STABLE;
                // ORing with 1 sets bit 0 of the stored mask before updateChangedFlags converts
                // it, so saved flags of 6 become 7.
                activityX.actualScreenContent(paddingValues,composer,
                        RecomposeScopeImplKt.updateChangedFlags(changedFlagsX | 1));
                return unit;
            // Kind 1 wraps the captured content lambda in AppTheme with the captured
            // ThemeViewModel.
            case 1:
                ThemeViewModel themeViewModel = (ThemeViewModel)firstX;
                Function2 function2 = (Function2) secondX;
                Composer composer1 = (Composer) pandding;
                ((Integer) arg1).intValue();
                ThemeKt.AppTheme(themeViewModel,function2,composer1,
                        RecomposeScopeImplKt.updateChangedFlags(changedFlagsX | 1));
                return unit;
            // Kind 2 calls smoothCenterHighlightList, which takes the flags before the captured
            // String, unlike the other app-level kinds.
            case 2:
                CarRemoteControlActivity carRemoteControlActivity =
                        (CarRemoteControlActivity) firstX;
                String string = (String)secondX;
                Composer composer2 = (Composer) pandding;
                ((Integer) arg1).intValue();
                int carStable = CarRemoteControlActivity.stable;
                carRemoteControlActivity.smoothCenterHighlightList(composer2,
                        RecomposeScopeImplKt.updateChangedFlags(changedFlagsX | 1),string);
                return unit;
            // Kind 3 passes both captured values as arguments to the static showAgreement instead
            // of calling a method on the activity.
            case 3:
                LauncherActivity launcherActivity = (LauncherActivity) firstX;
                LauncherViewModel launcherViewModel = (LauncherViewModel)secondX;
                Composer composer3 = (Composer) pandding;
                ((Integer) arg1).intValue();
                LauncherScreens.showAgreement(
                        launcherActivity,launcherViewModel,composer3,
                        RecomposeScopeImplKt.updateChangedFlags(changedFlagsX | 1));
                return unit;
            // Kind 4 re-runs buyView on the MemberActivity with the captured MemberViewModel.
            case 4:
                MemberActivity memberActivity = (MemberActivity) firstX;
                MemberViewModel memberViewModel = (MemberViewModel) secondX;
                Composer composer10 = (Composer) pandding;
                ((Integer) arg1).intValue();
                int memberStable = MemberActivity.DEFAULT_FLAG;
                memberActivity.buyView(memberViewModel,composer10,
                        RecomposeScopeImplKt.updateChangedFlags(changedFlagsX | 1));
                return unit;
            // Kind 5 re-runs bitmapView with the captured Bitmap, and the second field keeps a
            // strong reference to that Bitmap for as long as this callback lives.
            case 5:
                PlayCastActivity playCastActivity = (PlayCastActivity) firstX;
                Bitmap bitmap = (Bitmap) secondX;
                Composer composer11 = (Composer) pandding;
                ((Integer) arg1).intValue();
                int playCastStable = PlayCastActivity.$stable;
                playCastActivity.bitmapView(bitmap,composer11,
                        RecomposeScopeImplKt.updateChangedFlags(changedFlagsX | 1));
                return unit;
            // Kinds 6 and 7 serve the same ReceivedFileActivity: kind 6 passes a BoxScope to
            // bottomView and kind 7 a ColumnScope to topView.
            case 6:
                ReceivedFileActivity receivedFileActivity = (ReceivedFileActivity) firstX;
                androidx.compose.foundation.layout.BoxScope boxScope =
                        (androidx.compose.foundation.layout.BoxScope)secondX;
                // Here getClass() does the null check on the cast Integer, so it fails in the same
                // cases as intValue in the other branches.
                Composer composer12 = (Composer) pandding;
                ((Integer) arg1).getClass();
                int receivedStable = ReceivedFileActivity.sourceType;
                receivedFileActivity.bottomView(boxScope,composer12,
                        RecomposeScopeImplKt.updateChangedFlags(changedFlagsX | 1));
                return unit;
            case 7:
                ReceivedFileActivity receivedFileActivity1 =
                        (ReceivedFileActivity) firstX;
                androidx.compose.foundation.layout.ColumnScope columnScope =
                        (androidx.compose.foundation.layout.ColumnScope)secondX;
                Composer composer13 = (Composer) pandding;
                ((Integer) arg1).getClass();
                int receivedStable1 = ReceivedFileActivity.sourceType;
                receivedFileActivity1.topView(columnScope,composer13,
                        RecomposeScopeImplKt.updateChangedFlags(changedFlagsX | 1));
                return unit;
            // Kinds 8 to 11 each replay one scoped view. openCaseView and otherControlView take a
            // ColumnScope, while provideBottomView and BackView take a BoxScope.
            case 8:
                 SmartClipboardActivity smartClipboardActivity = (SmartClipboardActivity) firstX;
                androidx.compose.foundation.layout.ColumnScope columnScope1 =
                        (androidx.compose.foundation.layout.ColumnScope) secondX;
                Composer composer14 = (Composer) pandding;
                ((Integer) arg1).intValue();
                int clipboardStable = SmartClipboardActivity.stabilityParams;
                smartClipboardActivity.openCaseView(columnScope1,composer14,
                        RecomposeScopeImplKt.updateChangedFlags(changedFlagsX | 1));
                return unit;
            case 9:
                SmartRemoteControlActivity smartRemoteControlActivity =
                        (SmartRemoteControlActivity) firstX;
                androidx.compose.foundation.layout.ColumnScope columnScope2 =
                        (androidx.compose.foundation.layout.ColumnScope)secondX;
                Composer composer15 = (Composer) pandding;
                ((Integer) arg1).intValue();
                int remoteStable = SmartRemoteControlActivity.stabilityParameters;
                smartRemoteControlActivity.otherControlView(columnScope2,composer15,
                        RecomposeScopeImplKt.updateChangedFlags(changedFlagsX | 1));
                return unit;
            case 10:
                WallPictureActivity wallPictureActivity =
                        (WallPictureActivity) firstX;
                androidx.compose.foundation.layout.BoxScope boxScope1 =
                        (androidx.compose.foundation.layout.BoxScope)secondX;
                Composer composer16 = (Composer) pandding;
                ((Integer) arg1).intValue();
                int wallStable = WallPictureActivity.STABILITY_PARAMS;
                wallPictureActivity.provideBottomView(boxScope1,composer16,
                        RecomposeScopeImplKt.updateChangedFlags(changedFlagsX | 1));
                return unit;
            case 11:

                WebViewFullActivity webViewFullActivity =
                        (WebViewFullActivity) firstX;
                androidx.compose.foundation.layout.BoxScope boxScope2 =
                        (androidx.compose.foundation.layout.BoxScope)secondX;
                Composer composer17 = (Composer) pandding;
                ((Integer) arg1).intValue();
                int webViewStable = WebViewFullActivity.DEFAULT_VALUE;
                webViewFullActivity.BackView(boxScope2,composer17,
                        RecomposeScopeImplKt.updateChangedFlags(changedFlagsX | 1));
                return unit;
            // Kinds 12 to 21 forward to Compose library helpers, passing the stored flags
            // unchanged together with the raw Composer and boxed Integer. They return the helper's
            // result rather than q.a.
            case 12:
                Transition transition = (Transition) firstX;
                return Transition.a(transition,secondX,changedFlagsX,
                        (Composer)pandding,(Integer)arg1);
            // Kind 13 passes the captured Modifier and Function1 to CanvasKt.c.
            case 13:
                Modifier modifier  = (Modifier) firstX;
                Function1 function1 = (Function1)secondX;
                return CanvasKt.c(modifier,function1,changedFlagsX,
                        (Composer)pandding,(Integer)arg1);
            case 14:
                ContextMenuScope contextMenuScope = (ContextMenuScope) firstX;
                ContextMenuColors contextMenuColors = (ContextMenuColors)secondX;
                return ContextMenuScope.b(contextMenuScope,contextMenuColors,changedFlagsX,
                        (Composer)pandding,(Integer)arg1);
            // Kind 15 places the flags before the captured key, the reverse of the
            // value-then-flags order used in kinds 12 and 19.
            case 15:
                LazyLayoutItemProvider lazyLayoutItemProvider = (LazyLayoutItemProvider) firstX;
                Object key = secondX;
                return LazyLayoutItemContentFactoryKt.b(lazyLayoutItemProvider,changedFlagsX,key,
                        (Composer)pandding,(Integer)arg1);
            // Kinds 16 to 18 differ only in what is provided: one ProvidedValue, an array of them,
            // or a whole CompositionLocalContext, each with its Function2 content.
            case 16:
                ProvidedValue providedValue = (ProvidedValue) firstX;
                Function2 function22 = (Function2) secondX;
                return CompositionLocalKt.a(providedValue,function22,changedFlagsX,
                        (Composer)pandding,(Integer)arg1);
            case 17:
                ProvidedValue[] providedValues = (ProvidedValue[]) firstX;
                Function2 function23 = (Function2) secondX;

                return CompositionLocalKt.d(providedValues,function23,changedFlagsX,
                        (Composer)pandding,(Integer)arg1);
            case 18:
                CompositionLocalContext compositionLocalContext = (CompositionLocalContext) firstX;
                Function2 function24 = (Function2) secondX;
                return CompositionLocalKt.c(compositionLocalContext,function24,changedFlagsX,
                        (Composer)pandding,(Integer)arg1);
            case 19:
                ComposableLambdaImpl composableLambdaImpl = (ComposableLambdaImpl) firstX;
                Object arg = secondX;
                return ComposableLambdaImpl.p(composableLambdaImpl,arg,changedFlagsX,
                        (Composer)pandding,(Integer)arg1);
            // Kind 20 swaps the usual roles of the fields: first holds the Object[] arguments and
            // second the ComposableLambdaNImpl, which the helper takes after the flags.
            case 20:
                Object[] arg0 = (Object[]) firstX;
                ComposableLambdaNImpl composableLambdaNImpl = (ComposableLambdaNImpl) secondX;
                Composer composer20 = (Composer) pandding;
                return ComposableLambdaNImpl.a(arg0,changedFlagsX,composableLambdaNImpl,
                        composer20,(Integer)arg1);
            // Kind 21 passes a RetainedValuesStore and Function2 content in the same shape as
            // kinds 16 to 18.
            case 21:
                RetainedValuesStore retainedValuesStore = (RetainedValuesStore) firstX;
                Function2 function25 = (Function2) secondX;
                Composer composer21 = (Composer) pandding;
                return LocalRetainedValuesStoreKt.a(retainedValuesStore,function25,changedFlagsX,
                        composer21,(Integer)arg1);
            // Kinds 22 to 27 call top-level app composables. Each takes first and then second as
            // its leading parameters, always followed by the Composer and the adjusted flags.
            case 22:
                Modifier modifier1 = (Modifier) firstX;
                MainViewModel mainViewModel = (MainViewModel) secondX;
                // As in kinds 6 and 7, getClass() takes the place of intValue as the null check.
                Composer composer22 = (Composer) pandding;
                ((Integer) arg1).getClass();
                NearbyDevicesDialogKt.refreshView(modifier1,mainViewModel,composer22,
                        RecomposeScopeImplKt.updateChangedFlags(changedFlagsX | 1));
                return unit;
            // Kind 23 replays PayTypeWindow with a String and its Function1 callback.
            case 23:
                String string1 = (String) firstX;
                Function1 function12 = (Function1) secondX;
                Composer composer23 = (Composer) pandding;
                ((Integer) arg1).intValue();
                PayTypeDialogs.PayTypeWindow(string1,function12,composer23,
                        RecomposeScopeImplKt.updateChangedFlags(changedFlagsX | 1));
                return unit;
            // Kind 24 replays versionDialog for the captured VersionData.
            case 24:
                VersionData versionData = (VersionData) firstX;
                Function1 function13 = (Function1) secondX;
                Composer composer24 = (Composer) pandding;
                ((Integer) arg1).intValue();
                VersionDialogContent.versionDialog(versionData, function13,composer24,
                        RecomposeScopeImplKt.updateChangedFlags(changedFlagsX | 1));
                return unit;
            // Kinds 25 and 26 take their BoxScope from first rather than from an activity
            // receiver.
            case 25:
                androidx.compose.foundation.layout.BoxScope boxScope5  =
                        (androidx.compose.foundation.layout.BoxScope) firstX;
                ShareSpaceViewModel shareSpaceViewModel = (ShareSpaceViewModel)secondX;
                Composer composer25 = (Composer) pandding;
                ((Integer) arg1).intValue();
                MainBodyViewKt.bottomView(boxScope5,shareSpaceViewModel,composer25,
                        RecomposeScopeImplKt.updateChangedFlags(changedFlagsX | 1));
                return unit;
            case 26:
                androidx.compose.foundation.layout.BoxScope boxScope6 =
                        (androidx.compose.foundation.layout.BoxScope) firstX;
                Function0 function0 = (Function0)secondX;
                Composer composer26 = (Composer) pandding;
                ((Integer) arg1).intValue();
                FingerMouseViewKt.FingerMouseView(boxScope6,function0,composer26,
                        RecomposeScopeImplKt.updateChangedFlags(changedFlagsX | 1));
                return unit;
            // Kind 27 and the default branch both call into WebpageViewKt with a WebpageViewModel,
            // but they differ in scope type and function.
            case 27:
                RowScope rowScope = (RowScope) firstX;
                WebpageViewModel webpageViewModel = (WebpageViewModel)secondX;
                Composer composer27 = (Composer) pandding;
                ((Integer) arg1).intValue();
                WebpageViewKt.inputView(rowScope,webpageViewModel,composer27,
                        RecomposeScopeImplKt.updateChangedFlags(changedFlagsX | 1));
                return unit;
            // Any kind not matched above, including negative values and anything above 27, falls
            // through to collectLinksView and its ColumnScope cast.
            default:
                ColumnScope columnScope5 = (ColumnScope) firstX;
                WebpageViewModel webpageViewModel2 = (WebpageViewModel)secondX;
                Composer composer28 = (Composer) pandding;
                ((Integer) arg1).intValue();
                WebpageViewKt.collectLinksView(columnScope5,webpageViewModel2,composer28,
                        RecomposeScopeImplKt.updateChangedFlags(changedFlagsX | 1));
                return unit;

        }

    }
}

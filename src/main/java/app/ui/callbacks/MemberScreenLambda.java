/*
 * Two composable content blocks for a MemberActivity screen, chosen by kind. Kind 0 shows an
 * opening-confirmation dialog. Any other kind observes the pay-success flag, records an analytics
 * event and shows a success or failure dialog. Both blocks follow the same steps: skip when
 * Compose allows, bracket the body with optional trace events, resolve strings, remember a
 * MemberActivityHandler keyed on the activity instance, and hand it to showCommonDialog as the
 * callback.
 */
package app.ui.callbacks;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.State;
import androidx.compose.ui.res.StringResources_androidKt;

import app.analytics.AnalyticsHolder;
import app.dialog.CommonDialogKt;
import app.resources.DrawableRes;
import com.beltenor.omnienjoy.R;

import com.beltenor.omnienjoy.activity.MemberActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class MemberScreenLambda implements Function2 {
    /**
     * 0 selects the confirmation dialog; every other value selects the payment result dialog.
     */
    public final int kind;
    public final MemberActivity activity;

    public MemberScreenLambda(MemberActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke(
            Object arg1,
            Object arg2
    ) {
        int kind = this.kind;
        MemberActivity activity = this.activity;
        switch ( kind ) {
            case 0:
                Composer composer = (Composer) arg1;
                int changedFlags = ((Number) arg2).intValue();
                // The block skips its whole group only when the low two bits equal 2 and the
                // composer reports skipping. For example, changedFlags 6 (6 & 3 = 2) can skip,
                // while 1 always composes.
                if ((changedFlags & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(742409999, changedFlags, -1, "com.beltenor.omnienjoy.activity.MemberActivity.ScreenContent.<anonymous> (MemberActivity.kt:307)");
                    }

                    String openingSuccess2 = StringResources_androidKt.stringResource(R.string.txt_confirm_opening, composer, 0);
                    String pleaseWait = StringResources_androidKt.stringResource(R.string.txt_confirm_opening_hint, composer, 0);
                    String cancel = StringResources_androidKt.stringResource(R.string.txt_continue_confirm, composer, 0);

                    // The replace group scopes the remembered handler. The handler is rebuilt only
                    // when the activity instance changed or nothing is remembered yet, so
                    // recompositions reuse one callback object. startReplaceGroup and
                    // endReplaceGroup must stay paired around this lookup.
                    composer.startReplaceGroup(-654089933);
                    boolean instanceChanged = composer.changedInstance(activity);
                    Object action = composer.rememberedValue();
                    if (instanceChanged || action == Composer.Companion.getEmpty()) {
                        // Handler kind 1 serves the confirmation dialog. The payment branch uses
                        // kind 2.
                        action = new MemberActivityHandler(activity, 1);
                        composer.updateRememberedValue(action);
                    }
                    Object callback = action;
                    composer.endReplaceGroup();
                    // Passes the three resolved strings, no fourth text and image value 0, with
                    // the remembered handler as the callback. The trailing two ints are passed as
                    // given.
                    CommonDialogKt.showCommonDialog(
                            openingSuccess2, pleaseWait, cancel, null, 0, true, false, false, false, (Function1) callback, composer, 196608, 472);


                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }

                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) arg1;
                int changed = ((Number) arg2).intValue();
                if ((changed & 3) == 2 && composer2.getSkipping()) {
                    composer2.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(2091156406, changed, -1, "com.beltenor.omnienjoy.activity.MemberActivity.ScreenContent.<anonymous> (MemberActivity.kt:361)");
                    }

                    // Collecting the flow into State makes this block recompose whenever the
                    // pay-success value changes.
                    State<Boolean> isPaySuccess = SnapshotStateKt.collectAsState(
                            activity.getScreenConfig().isPaySuccess(),
                            null,
                            composer2,
                            0,
                            1
                    );

                    // This runs in the composable body, so an event is sent on every composition
                    // that is not skipped, not once per payment. HY0004 marks success and HY0003
                    // anything else, each with the onPayCollect("Wx") payload.
                    if (isPaySuccess.getValue()) {
                        AnalyticsHolder.getInstance().trackEventFrom("HY0004", activity.getScreenConfig().onPayCollect("Wx"));
                    } else {
                        AnalyticsHolder.getInstance().trackEventFrom("HY0003", activity.getScreenConfig().onPayCollect("Wx"));
                    }


                    String payFinished = StringResources_androidKt.stringResource(R.string.txt_pay_title, composer2, 0);
                    // Icon, message and button text all switch on the same flag. Success gives
                    // svg_success, txt_pay_success and txt_done. Otherwise the block uses
                    // svg_hover, txt_pay_fail and txt_confirming.
                    int drawable = isPaySuccess.getValue() ? DrawableRes.svg_success : DrawableRes.svg_hover;
                    String finished = StringResources_androidKt.stringResource( isPaySuccess.getValue() ? R.string.txt_pay_success : R.string.txt_pay_fail, composer2, 0);
                    String upgrade_tip_msg1 = StringResources_androidKt.stringResource( isPaySuccess.getValue() ? R.string.txt_done : R.string.txt_confirming, composer2, 0);

                    composer2.startReplaceGroup(-653992553);
                    boolean instanceChanged2 = composer2.changedInstance(activity);
                    Object action2 = composer2.rememberedValue();
                    if (instanceChanged2 || action2 == Composer.Companion.getEmpty()) {
                        // Kind 2 handler, remembered under its own group key so it does not
                        // collide with the confirmation dialog's handler.
                        action2 = new MemberActivityHandler(activity, 2);
                        composer2.updateRememberedValue(action2);
                    }
                    Object callback2 = action2;
                    composer2.endReplaceGroup();
                    CommonDialogKt.showCommonDialog(
                            payFinished, finished, upgrade_tip_msg1, null, drawable, true, false, false, false, (Function1) callback2, composer2, 196608, 456);

                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }

                return Unit.INSTANCE;
        }
    }
}

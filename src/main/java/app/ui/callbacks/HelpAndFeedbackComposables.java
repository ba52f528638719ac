/*
 * Holds one ComposableLambda wrapping the upload loading-dialog body, keyed -1256234625 to match
 * the key that body traces with.
 */
package app.ui.callbacks;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class HelpAndFeedbackComposables {
    public static final ComposableLambda lambda;

    static {
        lambda = ComposableLambdaKt.composableLambdaInstance(-1256234625, false, ComposeLambdaHolder.lambdaHelpUpload);
    }
}

/*
 * Wraps four Function2 bodies as ComposableLambda singletons, built once in the static
 * initializer; two bodies come from CarQuickLambdaHolder and two from ComposeLambdaHolder.
 */
package app.ui.callbacks;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ComposeLambdaCache {
    public static final ComposableLambda lambdaFirst;
    public static final ComposableLambda lambdaFourth;
    public static final ComposableLambda lambdaSecond;
    public static final ComposableLambda lambdaThird;

    static {
        lambdaFirst = ComposableLambdaKt.composableLambdaInstance(1459526265, false, CarQuickLambdaHolder.lambdaFirst);
        lambdaSecond = ComposableLambdaKt.composableLambdaInstance(639143880, false, CarQuickLambdaHolder.lambdaSecond);
        // Each key here matches the key the wrapped body traces with, for example -704148595 for
        // case 0 of ComposeLambdaHolder; false is the tracked flag for the instance.
        lambdaThird = ComposableLambdaKt.composableLambdaInstance(-704148595, false, ComposeLambdaHolder.lambdaPermissionTitle);
        lambdaFourth = ComposableLambdaKt.composableLambdaInstance(-694378034, false, ComposeLambdaHolder.lambdaPermissionMessage);
    }
}

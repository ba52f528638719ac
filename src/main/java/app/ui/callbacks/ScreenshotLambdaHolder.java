/*
 * Holds one ComposableLambda, built once at class initialization from
 * ComposableContentSource.lambdaScreenshot with a fixed key and tracked set to false.
 */
package app.ui.callbacks;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ScreenshotLambdaHolder {
    public static final ComposableLambda composableLambda = ComposableLambdaKt.composableLambdaInstance(994954891, false, ComposableContentSource.lambdaScreenshot);
}

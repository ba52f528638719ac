/*
 * Holds one ComposableLambda, built once at class initialization from
 * ComposableContentSource.lambdaLoginPlaceholder with a fixed key and tracked set to false.
 */
package app.ui.callbacks;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ComposableLambdaHolder {
    public static final ComposableLambda composableLambda = ComposableLambdaKt.composableLambdaInstance(-851346945, false, ComposableContentSource.lambdaLoginPlaceholder);
}

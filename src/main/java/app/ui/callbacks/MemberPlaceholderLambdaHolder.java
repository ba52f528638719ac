/*
 * Holds one ComposableLambda, built once at class initialization from
 * ComposableContentSource.lambdaMemberPlaceholder with a fixed key and tracked set to false.
 */
package app.ui.callbacks;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class MemberPlaceholderLambdaHolder {
    public static final ComposableLambda composableLambda = ComposableLambdaKt.composableLambdaInstance(1009348119, false, ComposableContentSource.lambdaMemberPlaceholder);
}

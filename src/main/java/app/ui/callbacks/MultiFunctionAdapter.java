/*
 * One class implements six single-method interfaces from Compose, ConstraintLayout and Gson. The
 * type number given at construction picks which static helper each method forwards to. Each method
 * reads only its own range of numbers: 2 to 7 for invoke, 10 to 11 for isIncluded, 14 to 19 for
 * getInterpolation and 22 to 28 for construct. Its default branch catches every other number,
 * while shouldPause and filter ignore type entirely.
 */
package app.ui.callbacks;

import androidx.compose.runtime.ShouldPauseCallback;
import androidx.compose.ui.geometry.Rect;
import androidx.compose.ui.graphics.colorspace.ColorSpaces;
import androidx.compose.ui.graphics.colorspace.DoubleFunction;
import androidx.compose.ui.graphics.colorspace.Rgb;
import androidx.compose.ui.layout.LayoutNodeSubcompositionsState;
import androidx.compose.ui.text.AnnotatedString;
import androidx.compose.ui.text.TextInclusionStrategy;
import androidx.compose.ui.text.input.TransformedText;
import androidx.compose.ui.text.input.VisualTransformation;
import androidx.constraintlayout.core.state.Interpolator;
import androidx.constraintlayout.core.state.Transition;

import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.ObjectConstructor;

public final class MultiFunctionAdapter implements DoubleFunction, ShouldPauseCallback, TextInclusionStrategy, VisualTransformation, Interpolator, ObjectConstructor {
    /**
     * Fixed at construction, and any value is accepted. A number outside a method's range falls to
     * that method's default branch; for example, type 14 passed to invoke reaches Rgb.f.
     */
    public final int type;

    public MultiFunctionAdapter(int adapterType) {
        this.type = adapterType;
    }

    /**
     * DoubleFunction maps one double to another. Types 2 to 7 each select a ColorSpaces helper,
     * and any other type uses Rgb.f.
     */
    @Override
    public final double invoke(double x) {
        switch (this.type) {
            case 2:
                return ColorSpaces.a(x);
            case 3:
                return ColorSpaces.e(x);
            case 4:
                return ColorSpaces.f(x);
            case 5:
                return ColorSpaces.c(x);
            case 6:
                return ColorSpaces.b(x);
            case 7:
                return ColorSpaces.d(x);
            default:
                return Rgb.f(x);
        }
    }

    /**
     * TextInclusionStrategy compares two rects and returns a boolean. Types 10 and 11 select their
     * own Companion helpers, and every other type uses Companion.b.
     */
    @Override
    public final boolean isIncluded(Rect src, Rect dst) {
        switch (this.type) {
            case 10:
                return TextInclusionStrategy.Companion.c(src, dst);
            case 11:
                return TextInclusionStrategy.Companion.a(src, dst);
            default:
                return TextInclusionStrategy.Companion.b(src, dst);
        }
    }

    /**
     * Returns the same result for every type value.
     */
    @Override
    public final boolean shouldPause() {
        return LayoutNodeSubcompositionsState.a();
    }

    /**
     * Forwards the text to the VisualTransformation companion helper whatever type holds.
     */
    @Override
    public final TransformedText filter(AnnotatedString text) {
        return VisualTransformation.Companion.a(text);
    }

    /**
     * Interpolator maps an input fraction to an output value. Types 14 to 19 each map to a
     * Transition helper, and all others map to Transition.b.
     */
    @Override
    public final float getInterpolation(float input) {
        switch (this.type) {
            case 14:
                return Transition.a(input);
            case 15:
                return Transition.h(input);
            case 16:
                return Transition.f(input);
            case 17:
                return Transition.e(input);
            case 18:
                return Transition.c(input);
            case 19:
                return Transition.g(input);
            default:
                return Transition.b(input);
        }
    }

    /**
     * Gson ObjectConstructor that returns whatever the selected ConstructorConstructor factory
     * returns. Types 22 to 28 each pick one factory, and other types fall to r.
     */
    @Override
    public final Object construct() {
        switch (this.type) {
            case 22:
                return ConstructorConstructor.p();
            case 23:
                return ConstructorConstructor.c();
            case 24:
                return ConstructorConstructor.j();
            case 25:
                return ConstructorConstructor.a();
            case 26:
                return ConstructorConstructor.h();
            case 27:
                return ConstructorConstructor.b();
            case 28:
                return ConstructorConstructor.l();
            default:
                return ConstructorConstructor.r();
        }
    }
}

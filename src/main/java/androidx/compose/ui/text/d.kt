/*
 * Routes a two-argument function call to one of several fixed handlers, chosen by the
 * constructor's integer. Branches 0 to 10 pair a SaverScope with a text value and hand both to
 * save helpers. The remaining branches work on strings, booleans and coroutine contexts: joining
 * element descriptions with commas, merging an element into a context while keeping any
 * ContinuationInterceptor last, returning the first argument unchanged, or adding an element with
 * plus. As with the one-argument class, each instance is tied to one branch, and a wrong argument
 * type makes a cast throw.
 */
package androidx.compose.ui.text

import kotlin.coroutines.CombinedContext
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Values 0 through 14 select a branch. Any other value falls to else, which behaves exactly like
 * branch 14.
 */
class d(val arity: Int) : Function2<Any?, Any?, Any?> {
    override operator fun invoke(p1: Any?, p2: Any?): Any? {
        when (arity) {
            0 -> {
                // In branches 0 to 10, p1 must be the SaverScope and p2 the value being saved; the
                // helper's return value is passed back unchanged.
                return SaversKt.r(p1 as androidx.compose.runtime.saveable.SaverScope, p2 as androidx.compose.ui.text.VerbatimTtsAnnotation)
            }
            1 -> {
                return SaversKt.e0(p1 as androidx.compose.runtime.saveable.SaverScope, p2 as androidx.compose.ui.text.ParagraphStyle)
            }
            2 -> {
                return SaversKt.H(p1 as androidx.compose.runtime.saveable.SaverScope, p2 as androidx.compose.ui.text.UrlAnnotation)
            }
            3 -> {
                return SaversKt.j(p1 as androidx.compose.runtime.saveable.SaverScope, p2 as androidx.compose.ui.text.SpanStyle)
            }
            4 -> {
                return SaversKt.s(p1 as androidx.compose.runtime.saveable.SaverScope, p2 as androidx.compose.ui.text.TextLinkStyles)
            }
            5 -> {
                return Savers_androidKt.d(p1 as androidx.compose.runtime.saveable.SaverScope, p2 as androidx.compose.ui.text.PlatformParagraphStyle)
            }
            6 -> {
                return Savers_androidKt.i(p1 as androidx.compose.runtime.saveable.SaverScope, p2 as androidx.compose.ui.text.EmojiSupportMatch)
            }
            7 -> {
                return Savers_androidKt.g(p1 as androidx.compose.runtime.saveable.SaverScope, p2 as androidx.compose.ui.text.style.LineBreak)
            }
            8 -> {
                return Savers_androidKt.e(p1 as androidx.compose.runtime.saveable.SaverScope, p2 as androidx.compose.ui.text.style.TextMotion)
            }
            9 -> {
                return Savers_androidKt.c(p1 as androidx.compose.runtime.saveable.SaverScope, p2 as androidx.compose.ui.text.style.TextMotion.Linearity)
            }
            10 -> {
                return androidx.compose.ui.text.input.TextFieldValue.a(p1 as androidx.compose.runtime.saveable.SaverScope, p2 as androidx.compose.ui.text.input.TextFieldValue)
            }
            11 -> {
                p1 as kotlin.String
                p2 as CoroutineContext.Element
                // With an empty accumulator and elements A then B, the first call gives "A" and
                // the second "A, B", so no separator ever leads the string.
                return if (p1.length == 0) p2.toString() else p1 + ", " + p2
            }
            12 -> {
                        p1 as CoroutineContext
                        p2 as CoroutineContext.Element
                        // Removing p2's key first means an element with the same key already in p1
                        // is replaced rather than kept twice.
                        val left = p1.minusKey(p2.key)
                        // When p1 held nothing except possibly an element with p2's key, the
                        // result is p2 by itself.
                        return if (left === EmptyCoroutineContext) p2 else {
                            // the interceptor is kept in the outermost position
                            val interceptor = left[ContinuationInterceptor]
                            // With no interceptor present, p2 is placed after everything that
                            // remains.
                            if (interceptor == null) CombinedContext(left, p2) else {
                                val leftWithoutInterceptor = left.minusKey(ContinuationInterceptor)
                                // Taking the interceptor out and adding it back after p2 keeps it
                                // last whatever order elements arrive in. When it was the only
                                // other element, the result is just p2 followed by the
                                // interceptor.
                                when {
                                    // For example, if left holds a Job and a dispatcher and p2 is
                                    // a name element, the result is CombinedContext(
                                    // CombinedContext(Job, name), dispatcher).
                                    leftWithoutInterceptor === EmptyCoroutineContext -> CombinedContext(p2, interceptor)
                                    else -> CombinedContext(
                                        CombinedContext(
                                            leftWithoutInterceptor,
                                            p2
                                        ),
                                        interceptor
                                    )
                                }
                            }
                        }
            }
            13 -> {
                            p1 as Boolean
                            // p2 is ignored, so the Boolean accumulator comes back unchanged
                            // however many elements are passed.
                            return p1
            }
            14 -> {
                        // This delegates to the standard CoroutineContext.plus, which also
                        // replaces an existing element that has the same key.
                        return (p1 as CoroutineContext).plus(p2 as CoroutineContext.Element)
            }
            else -> {
                // Same as branch 14; every arity outside 0 to 14 ends here.
                return (p1 as CoroutineContext).plus(p2 as CoroutineContext.Element)
            }
        }
    }
}

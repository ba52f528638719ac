/*
 * Forwards each call to a stored Function0, discards its result and returns Unit.INSTANCE. Every
 * $id from 0 to 20, and the default branch, performs that same single call.
 */
package app.ui.callbacks;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DelegatingCallback implements Function0<Unit> {
    /**
     * Only selects a switch branch. Because every branch acts the same, any int, whether negative
     * or above 20, gives the same outcome.
     */
    public final int $id;
    /**
     * The wrapped action runs once per invoke() call. It is not checked when stored, so a null
     * here fails with NullPointerException at call time rather than at construction.
     */
    public final Function0 $onClick;

    public DelegatingCallback(Function0 function0, int i) {
        this.$id = i;
        this.$onClick = function0;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        // The branches differ only in position, and none of them reads anything besides $onClick.
        switch (this.$id) {
            case 0:
                // Anything thrown by $onClick propagates to the caller, and no Unit is returned in
                // that case.
                this.$onClick.invoke();
                return Unit.INSTANCE;
            case 1:
                this.$onClick.invoke();
                return Unit.INSTANCE;
            case 2:
                this.$onClick.invoke();
                return Unit.INSTANCE;
            case 3:
                this.$onClick.invoke();
                return Unit.INSTANCE;
            case 4:
                this.$onClick.invoke();
                return Unit.INSTANCE;
            case 5:
                this.$onClick.invoke();
                return Unit.INSTANCE;
            case 6:
                this.$onClick.invoke();
                return Unit.INSTANCE;
            case 7:
                this.$onClick.invoke();
                return Unit.INSTANCE;
            case 8:
                this.$onClick.invoke();
                return Unit.INSTANCE;
            case 9:
                this.$onClick.invoke();
                return Unit.INSTANCE;
            case 10:
                this.$onClick.invoke();
                return Unit.INSTANCE;
            case 11:
                this.$onClick.invoke();
                return Unit.INSTANCE;
            case 12:
                this.$onClick.invoke();
                return Unit.INSTANCE;
            case 13:
                this.$onClick.invoke();
                return Unit.INSTANCE;
            case 14:
                this.$onClick.invoke();
                return Unit.INSTANCE;
            case 15:
                this.$onClick.invoke();
                return Unit.INSTANCE;
            case 16:
                this.$onClick.invoke();
                return Unit.INSTANCE;
            case 17:
                this.$onClick.invoke();
                return Unit.INSTANCE;
            case 18:
                this.$onClick.invoke();
                return Unit.INSTANCE;
            case 19:
                this.$onClick.invoke();
                return Unit.INSTANCE;
            case 20:
                this.$onClick.invoke();
                return Unit.INSTANCE;
            default:
                this.$onClick.invoke();
                return Unit.INSTANCE;
        }
    }
}

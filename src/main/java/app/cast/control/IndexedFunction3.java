/*
 * Implements a three-argument function whose behaviour is chosen by the kind passed to the
 * constructor. Kinds 1 to 3 forward their arguments to Compose helpers and return the helper's
 * result. Kind 0 only checks its arguments. Every other kind launches the cast playback activity,
 * and both of these last two return Unit.
 */
package app.cast.control;

import app.core.Unit;

import android.content.Intent;

import androidx.compose.foundation.contextmenu.ComposableSingletons$ContextMenuUiKt;
import androidx.compose.foundation.contextmenu.ContextMenuColors;
import androidx.compose.runtime.Applier;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.composer.RememberManager;
import androidx.compose.runtime.composer.gapbuffer.SlotWriter;
import androidx.compose.runtime.composer.gapbuffer.changelist.Operation;
import androidx.compose.runtime.composer.linkbuffer.SlotTableEditor;

import com.beltenor.common.AppConfigure;
import com.beltenor.omnienjoy.activity.PlayCastActivity;

import kotlin.jvm.functions.Function3;

public final class IndexedFunction3 implements Function3 {
    public final int kind;

    public IndexedFunction3(int i) {
        this.kind = i;
    }

    @Override public final Object invoke(Object obj, Object obj2, Object obj3) {
        switch (this.kind) {
            // Each getClass call makes the branch throw if an argument is null, and the casts
            // throw if an argument is of the wrong type.
            case 0:
                ((Boolean) obj).getClass();
                ((Integer) obj2).getClass();
                ((Integer) obj3).getClass();
                Object actions = CastActions.INSTANCE;
                break;
            case 1:
                return ComposableSingletons$ContextMenuUiKt.a((ContextMenuColors) obj, (Composer) obj2, (Integer) obj3);
            case 2:
                return Operation.TestOperation.a((Applier) obj, (SlotWriter) obj2, (RememberManager) obj3);
            case 3:
                return androidx.compose.runtime.composer.linkbuffer.changelist.Operation.TestOperation.a((Applier) obj, (SlotTableEditor) obj2, (RememberManager) obj3);
            default:
                // Unboxing throws NullPointerException on null; the values are passed to the
                // activity under the isSystem, screenWidth and screenHeight extras.
                boolean bool = (Boolean) obj;
                int i = ((Integer) obj2).intValue();
                int i2 = ((Integer) obj3).intValue();
                AppConfigure.getApplicationContext().startActivity(new Intent(AppConfigure.getApplicationContext(), PlayCastActivity.class).putExtra("isSystem", bool).putExtra("screenWidth", i).putExtra("screenHeight", i2).addFlags(805306368));
                break;
        }
        return Unit.INSTANCE;
    }
}

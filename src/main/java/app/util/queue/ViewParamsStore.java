/*
 * Process-wide list of ViewParams looked up by position; an index at or beyond the size gives
 * null, e.g. index 3 in a list of 3.
 */
package app.util.queue;

import com.luck.picture.lib.magical.ViewParams;

import java.util.ArrayList;

public abstract class ViewParamsStore {
    public static final ArrayList viewParamsList = new ArrayList();

    public static ViewParams getViewParams(int index) {
        ArrayList arrayList = viewParamsList;
        if (arrayList.size() > index) {
            return (ViewParams) arrayList.get(index);
        }
        return null;
    }
}

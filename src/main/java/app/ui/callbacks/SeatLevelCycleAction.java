/*
 * Click handler that steps a seat tool's level down by one on each call and records the result in
 * shared Compose state. It reads the level for this seat index from seatLevelMap, falling back to
 * the tool's own level when the map has no entry. It then writes the new level back, marks this
 * index as current, increments a counter and asks the screen config to apply the change.
 */
package app.ui.callbacks;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.snapshots.SnapshotStateMap;

import com.beltenor.common.Logger2;
import com.beltenor.omnienjoy.activity.CarRemoteControlActivity;
import com.beltenor.omnienjoy.viewmodel.CarRemoteControlViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SeatLevelCycleAction implements Function0 {
    public final CarRemoteControlActivity activity;
    public final int index;
    public final MutableIntState curIndex;
    public final SnapshotStateMap seatLevelMap;
    public final CarRemoteControlViewModel.SeatTool tool;
    public final int toolType;
    public final MutableIntState updateTrigger;

    public SeatLevelCycleAction(int index, SnapshotStateMap seatLevelMap, CarRemoteControlViewModel.SeatTool tool, CarRemoteControlActivity activity, int toolType, MutableIntState curIndex, MutableIntState updateTrigger) {
        this.activity = activity;
        this.index = index;
        this.curIndex = curIndex;
        this.seatLevelMap = seatLevelMap;
        this.tool = tool;
        this.toolType = toolType;
        this.updateTrigger = updateTrigger;
    }

    @Override
    public final Object invoke() {
        int level;
        Unit unit = Unit.INSTANCE;
        CarRemoteControlActivity carRemoteControlActivity = this.activity;
        int index = this.index;
        MutableIntState curIndex = this.curIndex;
        SnapshotStateMap seatLevelMap = this.seatLevelMap;
        CarRemoteControlViewModel.SeatTool seatTool = this.tool;
        MutableIntState updateTrigger = this.updateTrigger;
        Logger2.d("CarRemote", "index:" + index);
        Integer num = (Integer) seatLevelMap.get(Integer.valueOf(index));
        if (num != null) {
            level = num.intValue();
        } else {
            level = seatTool.getLevel();
        }
        // step down one level, wrapping from 0 back to 3
        int nextLevel = level == 0 ? 3 : level - 1;
        // Example: with no map entry and a tool level of 1, the handler stores 0; the next call
        // reads 0 and stores 3. Only 0 wraps, so a level of 5 would become 4.
        seatLevelMap.put(Integer.valueOf(index), Integer.valueOf(nextLevel));
        curIndex.setIntValue(index);
        // The counter changes on every call, even when the same index and level repeat, so
        // observers always see a value that differs from the last one.
        updateTrigger.setIntValue(updateTrigger.getIntValue() + 1);
        carRemoteControlActivity.getScreenConfig().updateSeatTool(index, this.toolType, nextLevel);
        return unit;
    }
}

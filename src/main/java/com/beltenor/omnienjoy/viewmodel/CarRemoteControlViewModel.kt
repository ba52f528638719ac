/*
 * Connects the car remote-control screen to the vehicle: it exposes the shared state flows of the
 * CarControl singleton and turns user actions into CarControl or OMNIEnjoyCast calls. It also
 * keeps its own list of per-seat tool levels. In init it registers itself as the
 * ICarControlCallback, so vehicle events come back through the on*Event overrides. Those overrides
 * write the same CarControl state with a trailing false, while the user-facing setters pass true.
 * Seat tools use index 0 for ventilation, 1 for heating and 2 for massage, and both
 * applySeatControl and onSeatEvent depend on that order.
 */
package com.beltenor.omnienjoy.viewmodel

import androidx.lifecycle.viewModelScope
import app.theme.BaseViewModel
import com.beltenor.common.AppConfigure
import com.beltenor.common.L
import com.beltenor.omnienjoy.R
import com.beltenor.omnienjoy.base.OMNIEnjoyCast
import com.beltenor.omnienjoy.base.callback.ICarControlCallback
import com.beltenor.omnienjoy.base.entity.CarControlACLocationEnum
import com.beltenor.omnienjoy.base.entity.CarControlACStatusEnum
import com.beltenor.omnienjoy.base.entity.CarControlSeatEnum
import com.beltenor.omnienjoy.base.entity.CarControlSeatLevelEnum
import com.beltenor.omnienjoy.base.entity.CarControlTypeEnum
import com.beltenor.omnienjoy.base.entity.CarControlWinEnum
import com.beltenor.omnienjoy.entity.SeatMode
import control.CarControl
import app.devices.DeviceState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex

class CarRemoteControlViewModel : BaseViewModel(), ICarControlCallback {

    /**
     * Frame list of 42 resources, window_001 followed by window_003 through window_043; framevent
     * (22 entries) followed by frameOpen2 (20 entries) gives exactly this sequence.
     */
    val frameOpen =
        listOf(
            R.mipmap.window_001,
            R.mipmap.window_003,
            R.mipmap.window_004,
            R.mipmap.window_005,
            R.mipmap.window_006,
            R.mipmap.window_007,
            R.mipmap.window_008,
            R.mipmap.window_009,
            R.mipmap.window_010,
            R.mipmap.window_011,
            R.mipmap.window_012,
            R.mipmap.window_013,
            R.mipmap.window_014,
            R.mipmap.window_015,
            R.mipmap.window_016,
            R.mipmap.window_017,
            R.mipmap.window_018,
            R.mipmap.window_019,
            R.mipmap.window_020,
            R.mipmap.window_021,
            R.mipmap.window_022,
            R.mipmap.window_023,
            R.mipmap.window_024,
            R.mipmap.window_025,
            R.mipmap.window_026,
            R.mipmap.window_027,
            R.mipmap.window_028,
            R.mipmap.window_029,
            R.mipmap.window_030,
            R.mipmap.window_031,
            R.mipmap.window_032,
            R.mipmap.window_033,
            R.mipmap.window_034,
            R.mipmap.window_035,
            R.mipmap.window_036,
            R.mipmap.window_037,
            R.mipmap.window_038,
            R.mipmap.window_039,
            R.mipmap.window_040,
            R.mipmap.window_041,
            R.mipmap.window_042,
            R.mipmap.window_043,
        )
    /**
     * Last 20 frames of frameOpen, from window_024 to window_043.
     */
    val frameOpen2 =
        listOf(
            R.mipmap.window_024,
            R.mipmap.window_025,
            R.mipmap.window_026,
            R.mipmap.window_027,
            R.mipmap.window_028,
            R.mipmap.window_029,
            R.mipmap.window_030,
            R.mipmap.window_031,
            R.mipmap.window_032,
            R.mipmap.window_033,
            R.mipmap.window_034,
            R.mipmap.window_035,
            R.mipmap.window_036,
            R.mipmap.window_037,
            R.mipmap.window_038,
            R.mipmap.window_039,
            R.mipmap.window_040,
            R.mipmap.window_041,
            R.mipmap.window_042,
            R.mipmap.window_043,
        )
    /**
     * First 22 frames of frameOpen, from window_001 to window_023.
     */
    val framevent =
        listOf(
            R.mipmap.window_001,
            R.mipmap.window_003,
            R.mipmap.window_004,
            R.mipmap.window_005,
            R.mipmap.window_006,
            R.mipmap.window_007,
            R.mipmap.window_008,
            R.mipmap.window_009,
            R.mipmap.window_010,
            R.mipmap.window_011,
            R.mipmap.window_012,
            R.mipmap.window_013,
            R.mipmap.window_014,
            R.mipmap.window_015,
            R.mipmap.window_016,
            R.mipmap.window_017,
            R.mipmap.window_018,
            R.mipmap.window_019,
            R.mipmap.window_020,
            R.mipmap.window_021,
            R.mipmap.window_022,
            R.mipmap.window_023,
        )

    /**
     * Both are read straight from shared singletons, so any other holder of CarControl.instance
     * sees and changes the same windowState.
     */
    val device = DeviceState.selectedDeviceFlow
    val windowState = CarControl.instance.windowState

    /**
     * The shared state is written before anything is sent, so observers update at once; -1 is only
     * stored and never forwarded to OMNIEnjoyCast.
     */
    fun setWindowState(state: Int){
        CarControl.instance.mutableWindowState.value = state
        if (state != -1) {
            OMNIEnjoyCast.INSTANCE.setCarWindowControl(state)
        }
    }

    val isMainSwitch = CarControl.instance.isMainSwitch
    val isACOpen = CarControl.instance.isACOpen
    val isAutoOpen = CarControl.instance.isAutoOpen
    val acWindSpeed = CarControl.instance.acWindSpeed
    val secondLineAcValue = CarControl.instance.secondLineAcValue
    val thirdLineAcValue = CarControl.instance.thirdLineAcValue
    val mediaPlaying = CarControl.instance.mediaPlaying

    var seatModeLabel = ""

    private val _seatList = MutableStateFlow(emptyList<SeatParam>())
    val seatList = _seatList.asStateFlow()

    /**
     * Serialises the three coroutines that touch _seatList, so each state change and its matching
     * applySeatControl call finish before the next change starts.
     */
    private val seatToolMutex = Mutex()

    /**
     * Labels come from string resources through AppConfigure's context, so the factories need that
     * context to be available when they are called.
     */
    data class SeatTool(val label: String, val level: Int) {
        // 只修改档位的拷贝
        fun copy(level: Int = this.level): SeatTool = SeatTool(label, level)

        companion object {
            fun ventilation() = SeatTool(AppConfigure.getContext().getString(R.string.txt_car_vent), 0)
            fun heating() = SeatTool(AppConfigure.getContext().getString(R.string.txt_car_heat), 0)
            fun massage() = SeatTool(AppConfigure.getContext().getString(R.string.txt_car_massage), 0)
        }
    }

    data class SeatParam(val seatId: Int, val tools: List<SeatTool>) {
        /**
         * Returns a new SeatParam with a new tool list instead of changing this one; toolIndex is
         * used directly as a list index, so it must be 0..2 for the default tools.
         */
        fun updateTool(toolIndex: Int, newLevel: Int): SeatParam {
            val newTools = tools.toMutableList()
            newTools[toolIndex] = newTools[toolIndex].copy(level = newLevel)
            return copy(tools = newTools)
        }
    }

    companion object {
        private const val TAG = "CarRemoteControlViewModel"
        /**
         * Built once, when the companion is first used; its order fixes toolIndex 0 = ventilation,
         * 1 = heating, 2 = massage.
         */
        private val DEFAULT_SEAT_TOOLS = listOf(SeatTool.ventilation(), SeatTool.heating(), SeatTool.massage())
    }

    /**
     * Levels 1 to 3 choose a graded icon and any other level, 0 included, gives the closed icon;
     * for example HEAT with level 2 gives car_rc_figma_icon_seat_heat2.
     */
    fun getImagRes(mode: SeatMode, level: Int): Int {
        return when (mode) {
            SeatMode.VENTILATION -> when (level) {
                1 -> R.drawable.car_rc_figma_icon_seat_vent1
                2 -> R.drawable.car_rc_figma_icon_seat_vent2
                3 -> R.drawable.car_rc_figma_icon_seat_vent3
                else -> R.drawable.car_rc_figma_icon_seat_vent_close
            }
            SeatMode.HEAT -> when (level) {
                1 -> R.drawable.car_rc_figma_icon_seat_heat1
                2 -> R.drawable.car_rc_figma_icon_seat_heat2
                3 -> R.drawable.car_rc_figma_icon_seat_heat3
                else -> R.drawable.car_rc_figma_icon_seat_heat_close
            }
            SeatMode.MASSAGE -> when (level) {
                1 -> R.drawable.car_rc_figma_icon_seat_massage1
                2 -> R.drawable.car_rc_figma_icon_seat_massage2
                3 -> R.drawable.car_rc_figma_icon_seat_massage3
                else -> R.drawable.car_rc_figma_icon_seat_massage_close
            }
        }
    }

    /**
     * Each level 1 to 3 maps to one raw animation for the mode, and every other level falls back
     * to that mode's else resource.
     */
    fun getAnimationRes(mode: SeatMode, level: Int): Int {
        return when (mode) {
            SeatMode.VENTILATION -> when (level) {
                1 -> R.raw.wind_2_1
                2 -> R.raw.wind_3_2
                3 -> R.raw.wind_0_3
                else -> R.raw.wind_1_0
            }
            SeatMode.HEAT -> when (level) {
                1 -> R.raw.climate_heat_3_2
                2 -> R.raw.climate_heat_4_3
                3 -> R.raw.climate_heat_1_4
                else -> R.raw.climate_heat_2_1
            }
            SeatMode.MASSAGE -> when (level) {
                1 -> R.raw.anmo_0_1
                2 -> R.raw.anmo_1_2
                3 -> R.raw.anmo_2_3
                else -> R.raw.anmo_4_0
            }
        }
    }

    /**
     * The callback is registered before the seats are seeded; seats get ids 0..4, and each seat
     * gets its own copies of the default tools, all at level 0.
     */
    init {
        OMNIEnjoyCast.INSTANCE.setCarControlCallback(this)
        _seatList.value = List(5) { index ->
            SeatParam(
                seatId = index,
                tools = DEFAULT_SEAT_TOOLS.map { it.copy() }
            )
        }
    }

    /**
     * Sets an absolute level. State is updated first, and then the same level is sent to the car;
     * an unknown seatId leaves the list unchanged but is still sent.
     */
    fun updateSeatTool(seatId: Int, toolIndex: Int, newLevel: Int) {
        viewModelScope.launch {
            seatToolMutex.lock()
            try {
                _seatList.update { seats ->
                    seats.map { if (it.seatId == seatId) it.updateTool(toolIndex, newLevel) else it }
                }
                applySeatControl(seatId, toolIndex, newLevel)
            } finally {
                seatToolMutex.unlock()
            }
        }
    }

    fun cycleSeatTool(seatId: Int, toolIndex: Int) {
        viewModelScope.launch {
            seatToolMutex.lock()
            try {
                var newLevel = 0
                _seatList.update { seats ->
                    seats.map { seat ->
                        if (seat.seatId == seatId) {
                            // A missing tool index reads as level 0, and the cycle then moves it
                            // to 3.
                            val currentLevel = seat.tools.getOrNull(toolIndex)?.level ?: 0
                            // 档位循环：0 -> 3 -> 2 -> 1 -> 0
                            newLevel = if (currentLevel == 0) 3 else currentLevel - 1
                            seat.updateTool(toolIndex, newLevel)
                        } else seat
                    }
                }
                applySeatControl(seatId, toolIndex, newLevel)
            } finally {
                seatToolMutex.unlock()
            }
        }
    }

    /**
     * Used for levels reported by the vehicle: it only changes local state and does not call
     * applySeatControl, so reported levels are not sent back to the car.
     */
    private fun updateSeatTools(seatId: Int, toolIndex: Int, newLevel: Int) {
        viewModelScope.launch {
            seatToolMutex.lock()
            try {
                _seatList.update { seats ->
                    L.d(TAG, "onSeatEvent toolIndex:$toolIndex,seatId:$seatId,newLevel:$newLevel")
                    seats.map { if (it.seatId == seatId) it.updateTool(toolIndex, newLevel) else it }
                }
            } finally {
                seatToolMutex.unlock()
            }
        }
    }

    /**
     * Any toolIndex outside 0..2 is sent as ventilation. The car's seat number is one-based, so
     * seatId 0 goes out as seat 1.
     */
    private fun applySeatControl(seatId: Int, toolIndex: Int, newLevel: Int) {
        val type = when (toolIndex) {
            0 -> CarControlTypeEnum.SEAT_VENTILATION_STATUS
            1 -> CarControlTypeEnum.SEAT_HEATING_STATUS
            2 -> CarControlTypeEnum.SEAT_MASSAGE_STATUS
            else -> CarControlTypeEnum.SEAT_VENTILATION_STATUS
        }
        CarControl.instance.setCarSeatControl(type.type, seatId + 1, newLevel)
    }

    // 设置主开
    fun setMainSwitch (flag: Boolean){
        // true on the user path; onACEvent calls the same CarControl setters with false.
        CarControl.instance.setMainSwitch(flag, true)
    }
    // 设置空调开
    fun setACOpen (flag:Boolean){
        CarControl.instance.setACOpen(flag, true)
    }
    // 设置空调auto开
    fun setAutoOpen (flag:Boolean){
        CarControl.instance.setAutoOpen(flag, true)
    }
    // 设置空调风速
    fun setAcWindSpeed (speed:Float){
        CarControl.instance.setAcWindSpeed(speed, true)
    }
    // 设置空调温度
    fun setAcValue (isSecondLine:Boolean, value: String) {
        // Reads the main switch state when the coroutine runs; if it is off, the temperature
        // change is dropped with no feedback.
        viewModelScope.launch {
            if (isMainSwitch.value){
                CarControl.instance.setAcValue(value, isSecondLine, true)
            }
        }
    }
    // 设置多媒体播放暂停
    fun setMediaPlaying (isPlay:Boolean){
        val carControl = CarControl.instance
        // Play state is set before the command is sent, so the UI shows the requested state
        // whatever the car does.
        carControl.mutableMediaPlaying.value = isPlay
        if (isPlay){
            carControl.sendMediaCommand(CarControlTypeEnum.MULTIMEDIA_PLAY.type)
        }else{
            carControl.sendMediaCommand(CarControlTypeEnum.MULTIMEDIA_PAUSE.type)
        }
    }
    // 设置多媒体下一曲
    fun setMediaNext (){
        CarControl.instance.sendMediaCommand(CarControlTypeEnum.MULTIMEDIA_NEXT.type)
    }
    // 设置多媒体上一曲
    fun setMediaPrevious (){
        CarControl.instance.sendMediaCommand(CarControlTypeEnum.MULTIMEDIA_PREVIOUS.type)
    }
    // 查询多媒体播放状态
    fun setMediaQueryStatus (){
        CarControl.instance.sendMediaCommand(CarControlTypeEnum.MULTIMEDIA_QUERY_STATUS.type)
    }
    fun setCarControl (flag:Boolean){
        CarControl.instance.setCarControl(flag)
    }
    // 回调事件处理
    override fun onSeatEvent(type: CarControlTypeEnum, seat: CarControlSeatEnum, value: CarControlSeatLevelEnum) {
        // Inverse of applySeatControl's mapping; event types it does not know fall to ventilation
        // (index 0).
        val toolIndex = when (type) {
            CarControlTypeEnum.SEAT_HEATING_STATUS -> 1
            CarControlTypeEnum.SEAT_MASSAGE_STATUS -> 2
            CarControlTypeEnum.SEAT_VENTILATION_STATUS -> 0
            else -> 0
        }
        // Converts the one-based seat number to seatId, e.g. seat 3 becomes seatId 2; seat numbers
        // of 0 or below clamp to seatId 0.
        val seatId = if (seat.seat - 1 >= 0) seat.seat - 1 else 0
        val newLevel = value.value
        updateSeatTools(seatId, toolIndex, newLevel)
    }
    override fun onACEvent(type: CarControlTypeEnum, status: CarControlACStatusEnum?, location: CarControlACLocationEnum?, value: Int?
    ) {
        when (type) {
            CarControlTypeEnum.AC_STATUS -> {
                val isOn = status == CarControlACStatusEnum.AC_ON
                CarControl.instance.setMainSwitch(isOn, false)
            }
            CarControlTypeEnum.AC_TEMPERATURE -> {
                val isMain = location == CarControlACLocationEnum.M
                // Values 0, 16 and 32 become "24", "LO" and "HI", and other numbers become their
                // decimal text; a null value becomes the string "null", because toString on a
                // nullable Int does that.
                val str = when (value) {
                    0 -> "24"
                    16 -> "LO"
                    32 -> "HI"
                    else -> value.toString()
                }
                CarControl.instance.setAcValue(str, isMain, false)
            }
            CarControlTypeEnum.AC_SPEED -> {
                // A null or zero speed is treated as 1. After that, anything above 1 drops by one,
                // so 1 and 2 both become 1 and 5 becomes 4.
                val speed = if (value?.toFloat() == 0f || value == null) 1f else value.toFloat()
                CarControl.instance.setAcWindSpeed(if (speed > 1f) speed - 1f else speed, false)
            }
            CarControlTypeEnum.AC_COOLING_STATUS -> {
                val up = status == CarControlACStatusEnum.AC_ON
                CarControl.instance.setACOpen(up, false)
            }
            CarControlTypeEnum.AC_AUTO_STATUS -> {
                val isAutoOn = status == CarControlACStatusEnum.AC_ON
                CarControl.instance.setAutoOpen(isAutoOn, false)
            }
            else -> {}
        }
    }
    /**
     * Always reports the event as handled and changes no state, so media state here comes only
     * from setMediaPlaying.
     */
    override fun onMediaEvent(type: CarControlTypeEnum): Boolean {
        return true
    }
    /**
     * Window events from the car are ignored, so windowState changes only through setWindowState
     * or other holders of CarControl.
     */
    override fun onWinEvent(windValue: CarControlWinEnum) {}

    override fun carControl (enable: Boolean){}
}

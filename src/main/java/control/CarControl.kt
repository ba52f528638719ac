package control

import com.beltenor.omnienjoy.base.OMNIEnjoyCast
import com.beltenor.omnienjoy.base.entity.CarControlACLocationEnum
import com.beltenor.omnienjoy.base.entity.CarControlACStatusEnum
import com.beltenor.omnienjoy.base.entity.CarControlTypeEnum
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The car head unit's state as the car remote shows it (A/C, windows, media), kept across screens.
 * A setter called with send = true also sends the command to the car; false records a report
 * from the car.
 */
class CarControl private constructor() {

    /** -1 until a window command is chosen. */
    val mutableWindowState = MutableStateFlow(-1)
    val windowState = mutableWindowState.asStateFlow()

    private val mainSwitch = MutableStateFlow(false)
    val isMainSwitch = mainSwitch.asStateFlow()
    private val acOpen = MutableStateFlow(false)
    val isACOpen = acOpen.asStateFlow()
    private val autoOpen = MutableStateFlow(false)
    val isAutoOpen = autoOpen.asStateFlow()
    private val windSpeed = MutableStateFlow(1f)
    val acWindSpeed = windSpeed.asStateFlow()
    private val secondLine = MutableStateFlow("24")
    val secondLineAcValue = secondLine.asStateFlow()
    private val thirdLine = MutableStateFlow("24")
    val thirdLineAcValue = thirdLine.asStateFlow()
    val mutableMediaPlaying = MutableStateFlow(false)
    val mediaPlaying = mutableMediaPlaying.asStateFlow()

    fun setCarSeatControl(type: String, seat: Int, level: Int) {
        OMNIEnjoyCast.INSTANCE.setCarSeatControl(type, seat, level)
    }

    fun setMainSwitch(flag: Boolean, send: Boolean) {
        mainSwitch.value = flag
        if (send) sendStatus(CarControlTypeEnum.AC_STATUS, flag)
    }

    fun setACOpen(flag: Boolean, send: Boolean) {
        acOpen.value = flag
        if (send) sendStatus(CarControlTypeEnum.AC_COOLING_STATUS, flag)
    }

    fun setAutoOpen(flag: Boolean, send: Boolean) {
        autoOpen.value = flag
        if (send) sendStatus(CarControlTypeEnum.AC_AUTO_STATUS, flag)
    }

    /** The car counts wind speed from 2 where the screen counts from 1. */
    fun setAcWindSpeed(speed: Float, send: Boolean) {
        windSpeed.value = speed
        if (send) OMNIEnjoyCast.INSTANCE.setCarACControl(CarControlTypeEnum.AC_SPEED.type, 0, 0, speed.toInt() + 1)
    }

    /** value is what the screen shows: a temperature, "LO" (code 16) or "HI" (code 32). */
    fun setAcValue(value: String, isSecondLine: Boolean, send: Boolean) {
        (if (isSecondLine) secondLine else thirdLine).value = value
        if (send) {
            val code = when (value) {
                "LO" -> 16
                "HI" -> 32
                else -> value.toIntOrNull() ?: return
            }
            val location = if (isSecondLine) CarControlACLocationEnum.M else CarControlACLocationEnum.TR
            OMNIEnjoyCast.INSTANCE.setCarACControl(CarControlTypeEnum.AC_TEMPERATURE.type, 0, location.location, code)
        }
    }

    fun sendMediaCommand(type: String) {
        OMNIEnjoyCast.INSTANCE.setCarMediaStateChange(type)
    }

    fun setCarControl(flag: Boolean) {
        OMNIEnjoyCast.INSTANCE.setCarControl(flag)
    }

    private fun sendStatus(type: CarControlTypeEnum, on: Boolean) {
        val status = if (on) CarControlACStatusEnum.AC_ON else CarControlACStatusEnum.AC_OFF
        OMNIEnjoyCast.INSTANCE.setCarACControl(type.type, status.status, 0, 0)
    }

    companion object {
        @JvmStatic
        val instance = CarControl()
    }
}

package app.ui.callbacks

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import com.beltenor.omnienjoy.activity.MyDeviceManagerActivity
import com.beltenor.omnienjoy.entity.MyDeviceEntity

/**
 * Action callback for the device manager screen.
 *
 * Handles two contexts, chosen by the constructor used:
 *
 * 1. **Body list builder** (`actionId` 0, argument is a [LazyListScope]):
 *    adds a lazy column item for each device in the list held by [devicesState].
 * 2. **Logout dialog** (`actionId` 1, argument is a `Boolean`): hides the
 *    dialog and triggers the logout of the device held by [devicesState]
 *    when confirmed.
 *
 * @param activity the host [MyDeviceManagerActivity]
 */
class DeviceManagerAction private constructor(
    val actionId: Int,
    val devicesState: State<*>,
    val activity: MyDeviceManagerActivity,
) : (Any?) -> Unit {

    /**
     * Argument order picks the mode: (state, activity) builds the device list with id 0.
     */
    constructor(devicesState: State<*>, activity: MyDeviceManagerActivity) :
        this(0, devicesState, activity)

    /**
     * Argument order (activity, state) gives id 1, the logout dialog; any id other than 0 takes
     * that path.
     */
    constructor(activity: MyDeviceManagerActivity, devicesState: State<*>) :
        this(1, devicesState, activity)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?) {
        when (actionId) {
            // LazyListScope -> body list of devices
            0 -> {
                // The casts here rely on the mode: id 0 must be given a LazyListScope and a state
                // holding a List, or they throw ClassCastException.
                val scope = p1 as LazyListScope
                val value = devicesState.value as List<*>
                // Adds one item per device; an empty list adds no rows.
                scope.items(
                    value.size,
                    null,
                    ListItemAccessor(value, 3),
                ) { index -> ListItemContent(activity, 1, value)(this, index) }
            }

            // Boolean -> logout dialog confirm / cancel
            else -> {
                val confirmed = p1 as Boolean
                // The dialog is hidden on both confirm and cancel, and only a confirm goes on to
                // log out.
                activity.getScreenConfig().showLogoutDialog(false)
                if (confirmed) {
                    val model = activity.getScreenConfig()
                    // With a null entity the safe call yields null, so "null" is the text passed
                    // as the device id.
                    val value = devicesState.value as MyDeviceEntity?
                    model.logoutDevice(value?.deviceId.toString())
                }
            }
        }
    }
}

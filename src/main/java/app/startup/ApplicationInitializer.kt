package app.startup

import android.app.Application
import android.content.Context
import com.beltenor.common.AppConfigure
import com.beltenor.common.PreferenceUtils
import com.beltenor.omnienjoy.base.OMNIEnjoyCast
import com.beltenor.omnienjoy.base.entity.OEConfig
import com.beltenor.omnienjoy.viewModel.view.CustomToast

/**
 * The app's start-up: [init] runs in UiApplication.onCreate; [initialize] runs once the user has
 * accepted the agreement (at once on a start where it was accepted before).
 */
object ApplicationInitializer {
    @JvmStatic
    fun init(application: Application) {
        AppConfigure.configure(application)
        CustomToast.instance.init(application)
        if (PreferenceUtils.getBoolean("is_show_Agreement", false)) {
            initialize(application)
        }
    }

    @JvmStatic
    fun initialize(context: Context) {
        OMNIEnjoyCast.INSTANCE.init(context, OEConfig())
        OMNIEnjoyCast.INSTANCE.startOEServer()
    }
}

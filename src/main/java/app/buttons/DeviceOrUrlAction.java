/*
 * Click action that forwards a payload to a view model, with kind deciding both the casts and the
 * call. Kind 0 treats target as MainViewModel and payload as MyDeviceEntity for useMyDevConnect.
 * Any other kind treats them as WebpageViewModel and WebLinkEntity and sets the input URL from
 * linkUri.
 */
package app.buttons;

import com.beltenor.base.entity.WebLinkEntity;
import com.beltenor.omnienjoy.entity.MyDeviceEntity;
import com.beltenor.omnienjoy.viewmodel.MainViewModel;
import com.beltenor.omnienjoy.viewmodel.WebpageViewModel;

import java.io.Serializable;

import app.theme.BaseViewModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DeviceOrUrlAction implements Function0<Unit> {
    public final int kind;
    public final BaseViewModel target;
    public final Serializable payload;

    public DeviceOrUrlAction(BaseViewModel target, Serializable payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final Unit invoke() {
        switch (kind) {
            case 0:
                ((MainViewModel) target).useMyDevConnect((MyDeviceEntity) payload);
                return Unit.INSTANCE;
            default:
                ((WebpageViewModel) target).setInputUrl(((WebLinkEntity) payload).linkUri);
                return Unit.INSTANCE;
        }
    }
}

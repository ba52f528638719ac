/*
 * Supplier that returns one of fifteen ValueStore configuration objects, selected by the index
 * fixed at construction. Each get() call invokes the matching ValueStore getter again and returns
 * its result unchanged. An index outside the mapped range falls through to Utf8Old.a().
 */
package app.provider;

import androidx.emoji2.text.flatbuffer.Utf8Old;

import com.appdata.store.ValueStore;

import java.util.function.Supplier;

public final class ConfigSupplier implements Supplier {
    public final int index;

    public ConfigSupplier(final int index) {
        this.index = index;
    }

    @Override
    public final Object get() {
        final Object result;
        // Indexes 0 to 14 map one to one onto the ValueStore getters below, in the order listed.
        switch (this.index) {
            case 0: {
                //noinspection UnnecessaryLocalVariable
                final Object value = ValueStore.sdkConfig();
                result = value;
            }
            break;
            case 1: {
                result = ValueStore.trackingConfig();
            }
            break;
            case 2: {
                result = ValueStore.petConfig();
            }
            break;
            case 3: {
                result = ValueStore.activeConfig();
            }
            break;
            case 4: {
                result = ValueStore.safeConfig();
            }
            break;
            case 5: {
                result = ValueStore.appConfig();
            }
            break;
            case 6: {
                result = ValueStore.titleConfig();
            }
            break;
            case 7: {
                result = ValueStore.passwordConfig();
            }
            break;
            case 8: {
                result = ValueStore.versionConfig();
            }
            break;
            case 9: {
                result = ValueStore.contentConfig();
            }
            break;
            case 10: {
                result = ValueStore.apkConfig();
            }
            break;
            case 11: {
                result = ValueStore.walletConfig();
            }
            break;
            case 12: {
                result = ValueStore.positionConfig();
            }
            break;
            case 13: {
                result = ValueStore.sdkDetailConfig();
            }
            break;
            case 14: {
                result = ValueStore.containerConfig();
            }
            break;
            // Any index above 14 or below 0 lands here.
            default: {
                //noinspection UnnecessaryLocalVariable
                final Object fallback = Utf8Old.a();
                result = fallback;
            }
            break;
        }
        return result;
    }
}

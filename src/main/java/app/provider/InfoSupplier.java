/*
 * Supplier that returns one of twenty-nine ValueStore info objects, selected by the index fixed at
 * construction. Each get() call invokes the matching ValueStore getter again, and any unmapped
 * index falls back to ValueStore.disabledInfo(). Because the index is final, a given supplier
 * instance always asks for the same entry.
 */
package app.provider;

import com.appdata.store.ValueStore;

import java.util.function.Supplier;

public final class InfoSupplier implements Supplier {
  public final int index;

  public InfoSupplier(final int index) {
    this.index = index;
  }

  @Override
  public final Object get() {
    final Object result;
    // Indexes 0 to 28 map one to one onto the getters below, in the order listed.
    switch (this.index) {
      case 0: {
        //noinspection UnnecessaryLocalVariable
        final Object value = ValueStore.clipboardInfo();
        result = value;
      }
      break;
      case 1: {
        result = ValueStore.latestAppInfo();
      }
      break;
      case 2: {
        result = ValueStore.sensorInfo();
      }
      break;
      case 3: {
        result = ValueStore.omniInfo();
      }
      break;
      case 4: {
        result = ValueStore.androidInfo();
      }
      break;
      case 5: {
        result = ValueStore.cpuPollingInfo();
      }
      break;
      case 6: {
        result = ValueStore.cpuBackupInfo();
      }
      break;
      case 7: {
        result = ValueStore.rootFolderInfo();
      }
      break;
      case 8: {
        result = ValueStore.systemAppInfo();
      }
      break;
      case 9: {
        result = ValueStore.apkFolderInfo();
      }
      break;
      case 10: {
        result = ValueStore.appStoreInfo();
      }
      break;
      case 11: {
        result = ValueStore.apkInfo();
      }
      break;
      case 12: {
        result = ValueStore.componentInfo();
      }
      break;
      case 13: {
        result = ValueStore.extraInfo();
      }
      break;
      case 14: {
        result = ValueStore.audioInfo();
      }
      break;
      case 15: {
        result = ValueStore.versionListInfo();
      }
      break;
      case 16: {
        result = ValueStore.fastInfo();
      }
      break;
      case 17: {
        result = ValueStore.adsInfo();
      }
      break;
      case 18: {
        result = ValueStore.recommendationInfo();
      }
      break;
      case 19: {
        result = ValueStore.clipboardHistoryInfo();
      }
      break;
      case 20: {
        result = ValueStore.forbiddenSdkInfo();
      }
      break;
      case 21: {
        result = ValueStore.versionListAbInfo();
      }
      break;
      case 22: {
        result = ValueStore.containerInfo();
      }
      break;
      case 23: {
        result = ValueStore.otgInfo();
      }
      break;
      case 24: {
        result = ValueStore.colorInfo();
      }
      break;
      case 25: {
        result = ValueStore.securityInfo();
      }
      break;
      case 26: {
        result = ValueStore.imageInfo();
      }
      break;
      case 27: {
        result = ValueStore.htmlInfo();
      }
      break;
      case 28: {
        result = ValueStore.urlInfo();
      }
      break;
      // Any index above 28 or below 0 returns disabledInfo.
      default: {
        result = ValueStore.disabledInfo();
      }
      break;
    }
    return result;
  }
}

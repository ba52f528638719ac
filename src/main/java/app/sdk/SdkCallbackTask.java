/*
 * Runnable that reports one SDK outcome to a ConnectionListener, passing along the stored SdkInfo
 * and SDK name.
 */
package app.sdk;

import com.belrenor.model.SdkInfo;

public final class SdkCallbackTask implements Runnable {
  public final com.belrenor.bridge.ConnectionListener handler;
  public final SdkInfo sdkInfo;
  public final String sdkName;
  // 0: onSuccess, otherwise onFailure
  public final int kind;

  public SdkCallbackTask(final com.belrenor.bridge.ConnectionListener handler, final SdkInfo sdkInfo,
                         final String sdkName, final int kind) {
    this.kind = kind;
    this.handler = handler;
    this.sdkInfo = sdkInfo;
    this.sdkName = sdkName;
  }

  @Override
  public final void run() {
    switch (this.kind) {
      case 0: {
        this.handler.onSuccess(this.sdkInfo, this.sdkName);
      }
      break;
      // Any kind other than 0 is reported as a failure.
      default: {
        this.handler.onFailure(this.sdkInfo, this.sdkName);
      }
      break;
    }
  }
}

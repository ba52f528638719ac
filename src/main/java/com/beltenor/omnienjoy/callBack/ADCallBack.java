/*
 * Signals success or failure of an operation, without passing any result details.
 */
package com.beltenor.omnienjoy.callBack;

public interface ADCallBack {
   void onSuccess();
   void onFail();
}

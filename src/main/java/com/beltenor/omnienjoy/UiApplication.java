/*
 * Application entry point that sets up process-wide services once in onCreate, in a fixed order:
 * crash handler, logging, database library setup, preferences stored under "OMUIEnjoy", the
 * startup initializer, the HTTP helper, and finally a process lifecycle observer. Later steps can
 * rely on logging and preferences already being ready.
 */
package com.beltenor.omnienjoy;

import app.resources.ForegroundStateObserver;

import android.app.Application;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.beltenor.common.Logger2;
import com.beltenor.common.PreferenceUtils;
import com.beltenor.omnienjoy.base.utils.HttpUtils;

import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import org.litepal.LitePal;
import org.litepal.LitePalApplication;
import org.litepal.Operator;

import app.startup.ApplicationInitializer;

@StabilityInferred(parameters = 0)
public final class UiApplication extends Application {
    public static final int defaultValue;

    static {
        defaultValue = 0;
        LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, UiApplication::new);
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // Installed before any other setup step runs.
        CrashHandler.getInstance().init();
        Logger2.init(this, true, true, true);
        // 触发LitePal相关类的静态初始化
        int litePalState = LitePal.a;
        int operatorState = Operator.a;
        LitePalApplication.b = this;
        // Opened before ApplicationInitializer and HttpUtils, which come after it in this
        // sequence.
        PreferenceUtils.INSTANCE.init("OMUIEnjoy");
        ApplicationInitializer.init(this);
        HttpUtils.getInstance().init(false);
        // ProcessLifecycleOwner reports start and stop for the whole app rather than for one
        // activity, so the observer sees app-level foreground and background changes.
        ProcessLifecycleOwner.Companion.get().getLifecycle().addObserver(new ForegroundStateObserver(this));
    }
}

/*
 * Static entry point of the SDK. init stores the application context and the app id, prepares
 * Utils and the user agent, and hands an InitTask to TaskPoolManager. isAdInit later checks that
 * state, and every show or request method returns silently while it is missing. initManager
 * registers DownloadReceiver once per filter, and onDestroy undoes that by clearing the filters
 * and unregistering, so an initManager call after onDestroy registers again. getProxy lazily
 * builds one shared video cache server from the stored context, so init must run first.
 */
package com.lenovo.ssp.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.bumptech.glide.d;
import com.danikula.videocache.HttpProxyCacheServer;
import com.lenovo.ssp.base.core.common.NetEnvironment;
import com.lenovo.ssp.base.core.download.receiver.DownloadReceiver;
import com.lenovo.ssp.base.utils.LenovoRewardVideoManager;
import com.lenovo.ssp.base.utils.LogUtils;
import com.lenovo.ssp.base.utils.SystemUtils;
import com.lenovo.ssp.base.utils.Utils;
import com.lenovo.ssp.sdk.listener.AdListener;
import com.lenovo.ssp.sdk.listener.NativeAdListener;
import com.lenovo.ssp.sdk.listener.NativeEventListener;
import com.lenovo.ssp.sdk.normal.LenovoNativeAd;
import com.lenovo.ssp.sdk.normal.LenovoSplashAd;
import com.lenovo.ssp.sdk.normal.NormalAdManager;

import tracking.DataReporter;
import tracking.SubToolClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;

import task.InitTask;

import permission.PermissionHelper;

import request.RequestManager;

import sdkinit.SdkInitializer;

import threadpool.TaskPoolManager;
import threadpool.ThreadPoolProxy;

import module.ModuleInitializer;

/**
 * SDK Main Class
 */
public final class AdManager {

    /**
     * Shared video cache server. It is created on the first getProxy call and kept after
     * onDestroy, which only removes its cache listener.
     */
    private static HttpProxyCacheServer proxy;

    /**
     * Holds the array reference passed to setPackageList, not a copy, so later changes to the
     * caller's array show here; it is null until setPackageList is called.
     */
    public static String[] mPackageArray;
    /**
     * Application context rather than the caller's context, so no Activity is held here; newProxy
     * reads it.
     */
    public static Context mContext;

    /**
     * 初始化SDK
     *
     * @param context context对象
     * @param appId   AppId
     * @return 是否初始化成功
     */
    public static boolean init(Context context, String appId) {
        return init(context, appId, "", false);
    }

    /**
     * 初始化SDK
     *
     * @param context context对象
     * @param appId   AppId
     * @param channelCode  渠道信息
     * @param debug      是否调试模式
     * @return 是否初始化成功
     */
    public static boolean init(Context context, String appId, String channelCode, boolean debug) {
        // A null context, or a null or empty appId, fails here before any state is touched, so
        // isAdInit keeps returning false.
        if (context == null || TextUtils.isEmpty(appId)) {
            return false;
        }
        mContext = context.getApplicationContext();
        Utils.init(context, channelCode, debug);
        // The app id goes into d.m, which isAdInit reads; an empty value there counts as not
        // initialized.
        d.m = appId;
        Utils.getSp().getString("sdk_version", "1.15.0");
        SystemUtils.initUserAgent();
        // The result of InitTask does not affect the return value: true is returned once the task
        // has been handed over.
        TaskPoolManager.getInstance().execute(new InitTask(8));
        return true;
    }

    /**
     * 初始化各个模块 单例
     *
     * @param context context对象
     */
    public static void initManager(Context context) {
        // Locking on the class object keeps two threads from each creating a SubToolClickListener;
        // it is created only when missing.
        synchronized (SubToolClickListener.class) {
            if (SubToolClickListener.instance == null) {
                SubToolClickListener.instance = new SubToolClickListener(0, 0);
            }
        }
        // A new DataReporter is created and initialized on every call, unlike the guarded
        // singletons around it.
        new DataReporter().init();

        DownloadReceiver receiver = DownloadReceiver.instance;
        // Each of the three filters is built and registered only while its static field is null,
        // so repeated calls don't register the receiver twice for the same filter. onDestroy nulls
        // all three so that registration can happen again.
        synchronized (DownloadReceiver.class) {
            try {
                if (DownloadReceiver.packageFilter == null) {
                    DownloadReceiver.packageFilter = new IntentFilter();
                    DownloadReceiver.packageFilter.addDataScheme("package");
                    DownloadReceiver.packageFilter.addAction("android.intent.action.PACKAGE_ADDED");
                    // Package-added broadcasts carry a package data URI, so they only match a
                    // filter that has the "package" scheme set above.
                    context.registerReceiver(DownloadReceiver.instance, DownloadReceiver.packageFilter);
                }
                if (DownloadReceiver.downloadFilter == null) {
                    DownloadReceiver.downloadFilter = new IntentFilter();
                    DownloadReceiver.downloadFilter.addAction("com.ssp.download.action.ACTION_DOWNLOAD_PAUSE");
                    DownloadReceiver.downloadFilter.addAction("com.ssp.download.action.ACTION_DOWNLOAD_CONTINUE");
                    DownloadReceiver.downloadFilter.addAction("com.ssp.download.action.ACTION_DOWNLOAD_INSTALL");
                    DownloadReceiver.downloadFilter.addAction("com.ssp.download.action.ACTION_DOWNLOAD_OPEN");
                    DownloadReceiver.downloadFilter.addAction("com.ssp.download.action.ACTION_CANCEL_DOWNLOAD");
                    try {
                        context.registerReceiver(DownloadReceiver.instance, DownloadReceiver.downloadFilter);
                    } catch (Exception e) {
                        // Cleared so a later initManager call registers it again.
                        DownloadReceiver.downloadFilter = null;
                        e.printStackTrace();
                    }
                }
                // Connectivity changes go to the same receiver instance as the other two filters.
                if (DownloadReceiver.networkFilter == null) {
                    DownloadReceiver.networkFilter = new IntentFilter();
                    DownloadReceiver.networkFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                    context.registerReceiver(DownloadReceiver.instance, DownloadReceiver.networkFilter);
                }
            } catch (Exception e) {

                // A failed registration is only logged; the filter was already assigned, so later
                // calls will not retry it, except the download filter, which is cleared on failure.
                e.printStackTrace();
            }
        }
        // Module setup runs after the receiver block, even when a registration there failed.
        ModuleInitializer.init(context);
    }

    /**
     * 设置需要监控的应用包名列表
     *
     * @param array 应用包名数组
     */
    public static void setPackageList(String[] array) {
        mPackageArray = array;
    }

    /**
     * 加载激励视频缓存数据
     *
     * @param url 视频地址
     */
    public static HttpProxyCacheServer getProxy(String url) {
        // The first call builds the server with newProxy and later calls reuse it. Every call
        // registers the reward video cache listener again for the given url.
        HttpProxyCacheServer httpProxyCacheServer = proxy == null ? (proxy = newProxy()) : proxy;
        httpProxyCacheServer.registerCacheListener(LenovoRewardVideoManager.getInstance().mCacheListener, url);
        return httpProxyCacheServer;
    }

    /**
     * 创建加载激励视频缓存数据
     */
    private static HttpProxyCacheServer newProxy() {

        // Caps the cache at 5 files and 1024 * 1024 * 1024 = 1073741824 bytes, which still fits in
        // an int. It uses mContext, so init must have run before.
        return new HttpProxyCacheServer.Builder(AdManager.mContext)
                .maxCacheFilesCount(5)
                .maxCacheSize(1024 * 1024 * 1024)
                .build();
    }

    /**
     * 申请Android敏感权限
     *
     * @param activity 在Activity 申请权限
     */
    public static void requestPermission(Activity activity) {
        // PermissionHelper is created even when activity is null, because the null check comes
        // after this block.
        synchronized (PermissionHelper.class) {
            if (PermissionHelper.instance == null) {
                PermissionHelper.instance = new PermissionHelper(0);
            }
        }
        if (activity == null) {
            LogUtils.w(" activity == null");
            return;
        }
        ArrayList<String> noPermissionList = new ArrayList<>();
        // Only permissions not yet granted are requested. When both are granted the list is empty
        // and only a debug line is logged.
        if (!PermissionHelper.hasPermission("android.permission.READ_PHONE_STATE")) {
            noPermissionList.add("android.permission.READ_PHONE_STATE");
        }
        if (!PermissionHelper.hasPermission("android.permission.WRITE_EXTERNAL_STORAGE")) {
            noPermissionList.add("android.permission.WRITE_EXTERNAL_STORAGE");
        }
        String[] noPermissionArrays = noPermissionList.toArray(new String[noPermissionList.size()]);
        if (noPermissionArrays != null && noPermissionArrays.length > 0) {
            // The outcome arrives in the Activity's onRequestPermissionsResult under request code
            // 10001.
            activity.requestPermissions(noPermissionArrays, 10001);
        } else {
            LogUtils.d("没有权限需要申请");

        }
    }

    /**
     * 私有构造函数
     */
    private AdManager() {

    }


    /**
     * 判断SDK是否初始化了
     *
     * @return true 初始化了，false 没有初始化
     */
    public static boolean isAdInit() {
        // Both the context from Utils and the app id stored by init must be present; otherwise the
        // state is logged and false is returned.
        if (Utils.getContext() == null || TextUtils.isEmpty(d.m)) {
            LogUtils.d("未初始化！Utils.getContext()==" + Utils.getContext());
            return false;
        }
        return true;
    }

    /**
     * 设置网络环境
     *
     * @param env 枚举值
     */
    public static void setNetEnvironment(NetEnvironment env) {
        d.n = env;
    }

    /**
     * 显示Banner广告
     *
     * @param act       Activity
     * @param slotId    广告位Id
     * @param showCount 展示次数
     */
    public static void showBanner(Activity act, String slotId, int showCount) {
        showBanner(act, slotId, showCount, null);
    }

    /**
     * 显示Banner广告
     *
     * @param act       Activity
     * @param slotId    广告位Id
     * @param showCount 展示次数
     * @param listener  AdListener 接口
     */
    public static void showBanner(Activity act, String slotId, int showCount,
                                  AdListener listener) {
        // Without init the call returns with no ad and no listener callback. The other show and
        // request methods behave the same way.
        if (!isAdInit()) {
            return;
        }

        NormalAdManager.showBanner(act, slotId, showCount, listener);
    }

    /**
     * 显示插屏广告
     *
     * @param act    Activity
     * @param slotId 广告位Id
     */
    public static void showInsertAdView(Activity act, String slotId) {
        showInsertAdView(act, slotId, null);
    }

    /**
     * 显示插屏广告
     *
     * @param act      Activity
     * @param slotId   广告位Id
     * @param listener AdListener 接口
     */
    public static void showInsertAdView(Activity act, String slotId, AdListener listener) {
        if (!isAdInit()) {
            return;
        }

        NormalAdManager.showInsertAdView(act, slotId, listener);
    }

    /**
     * 显示开屏广告
     *
     * @param act     Activity
     * @param lenovoSplashAd LenovoSplashAd 对象
     */
    public static void showSplashAd(Activity act, LenovoSplashAd lenovoSplashAd) {
        showSplashAd(act, lenovoSplashAd, null);
    }

    /**
     * 显示开屏广告
     *
     * @param act      Activity
     * @param lenovoSplashAd LenovoSplashAd 对象
     * @param listener AdListener 接口
     */
    public static void showSplashAd(Activity act, LenovoSplashAd lenovoSplashAd,
                                    AdListener listener) {

        if (!isAdInit()) {
            return;
        }

        NormalAdManager.showSplashAd(act, lenovoSplashAd, listener);
    }

    /**
     * 显示开屏广告
     *
     * @param act      Activity
     * @param splashAdViewClass 自定开屏布局界面
     * @param slotId   广告位Id
     */
    public static void showSplashAd(Activity act, Class splashAdViewClass, String slotId) {
        showSplashAd(act, splashAdViewClass, slotId, null);

    }

    /**
     * 显示开屏广告
     *
     * @param act               Activity
     * @param splashAdViewClass 自定开屏布局界面
     * @param slotId            广告位Id
     * @param listener          AdListener 接口
     */
    public static void showSplashAd(Activity act, Class splashAdViewClass, String slotId,
                                    AdListener listener) {
        if (!isAdInit()) {
            return;
        }
        NormalAdManager.showSplashAd(act, splashAdViewClass, slotId, listener);
    }

    public static void reqNativeAd(LenovoNativeAd mNativeAd, NativeAdListener l) {
        if (!isAdInit()) {
            return;
        }
        // A null native ad object is ignored, and the listener is not called.
        if (mNativeAd != null) {
            mNativeAd.requestAd(l);
        }
    }

    public static void reqNativeEventAd(LenovoNativeAd mNativeAd, NativeAdListener l,
                                        NativeEventListener eventListener) {
        if (!isAdInit()) {
            return;
        }
        if (mNativeAd != null) {
            mNativeAd.requestAd(l);
            // The event listener is set on the same object right after requestAd.
            mNativeAd.setNativeEventListener(eventListener);
        }
    }

    public static void onDestroy() {
        if (!isAdInit()) {
            return;
        }
        // The request pool is shut down and pending requests are dropped before the receivers and
        // task pools are torn down.
        RequestManager requestManager = SdkInitializer.getInstance(Utils.getContext()).requestManager;
        ((ThreadPoolProxy) requestManager.threadPool).shutdown();
        ((HashMap) requestManager.requestMap).clear();
        Context context = Utils.getContext();
        DownloadReceiver receiver = DownloadReceiver.instance;
        // The filters are nulled first, so a later initManager registers again even if
        // unregistering throws. One unregisterReceiver call removes the receiver from every filter
        // it was registered with. It throws if the receiver was never registered, and that is only
        // logged.
        synchronized (DownloadReceiver.class) {
            try {
                if (DownloadReceiver.packageFilter != null) {
                    DownloadReceiver.packageFilter = null;
                }
                if (DownloadReceiver.downloadFilter != null) {
                    DownloadReceiver.downloadFilter = null;
                }
                if (DownloadReceiver.networkFilter != null) {
                    DownloadReceiver.networkFilter = null;
                }
                context.unregisterReceiver(DownloadReceiver.instance);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Every named pool is shut down, then the map is emptied.
        for (Map.Entry entry : (Set<Map.Entry>) TaskPoolManager.poolMap.entrySet()) {
            ((ThreadPoolProxy) entry.getValue()).shutdown();
        }
        TaskPoolManager.poolMap.clear();
        ThreadPoolProxy threadPoolExecutor = null;
        // The default pool is fetched under the class lock, and created with arguments 3, 3 and 5
        // if it was missing, so it can be stopped below.
        synchronized (TaskPoolManager.class) {
            if (TaskPoolManager.defaultPool == null) {
                TaskPoolManager.defaultPool = new ThreadPoolProxy(3, 3, 5L);
            }
            threadPoolExecutor = TaskPoolManager.defaultPool;
        }
        synchronized (threadPoolExecutor) {
            ThreadPoolExecutor executor = threadPoolExecutor.executor;
            // shutdownNow runs when the executor exists and is either not yet shut down or still
            // terminating. An executor that has already terminated is left alone.
            if (executor != null && (!executor.isShutdown() || executor.isTerminating())) {
                threadPoolExecutor.executor.shutdownNow();
            }
        }

        // Only the cache listener is removed. The proxy itself stays in the static field and is
        // reused by the next getProxy call.
        if (proxy != null) {
            proxy.unregisterCacheListener(LenovoRewardVideoManager.getInstance().mCacheListener);
        }
    }

    public static void crashTest() {
    }
}

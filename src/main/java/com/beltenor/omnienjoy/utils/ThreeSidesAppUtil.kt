/*
 * Opens a fixed set of third-party apps, one method per package, by asking the package manager for
 * each package's launch intent. Every method takes the same path: a null intent shows a short
 * not-installed toast, and an ActivityNotFoundException from startActivity shows a could-not-find
 * toast instead. The methods share no state, so call order does not matter, and callers reach them
 * through one lazily built instance.
 */
package com.beltenor.omnienjoy.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.widget.Toast

/**
 * Holds no fields; each method depends only on the context it is given.
 */
class ThreeSidesAppUtil {

    companion object {
        /**
         * SYNCHRONIZED lets concurrent first accesses build exactly one instance.
         */
        val instance: ThreeSidesAppUtil by lazy (LazyThreadSafetyMode.SYNCHRONIZED) {
            ThreeSidesAppUtil()
        }
    }

    /**
     * let returns the Unit from startActivity, which is non-null, so the elvis branch runs only
     * when the lookup returns null. The lookup returns null when the package is absent or has no
     * launcher entry, or, on Android 11 and later, when the package is not visible to this app.
     * ActivityNotFoundException can come only from startActivity, for example if the package goes
     * away between lookup and launch.
     */
    fun startActivityQQMusic(context: Context){
        try{
            context.packageManager.getLaunchIntentForPackage("com.tencent.qqmusic")?.let {
                context.startActivity(it)
            }?:Toast.makeText(context, "QQ音乐未安装", Toast.LENGTH_SHORT).show()
        }catch (e:ActivityNotFoundException){
            Toast.makeText(context, "无法找到QQ音乐APP", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Same flow as the method above; only the package string and the two toast texts differ, so
     * changing the target means editing just those.
     */
    fun startActivityMiGuMusic(context: Context){
        try{
            context.packageManager.getLaunchIntentForPackage("cmccwm.mobilemusic")?.let {
                context.startActivity(it)
            }?:Toast.makeText(context, "咪咕音乐未安装", Toast.LENGTH_SHORT).show()
        }catch (e:ActivityNotFoundException){
            Toast.makeText(context, "无法找到咪咕音乐APP", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Only ActivityNotFoundException is caught; any other exception from the lookup or the launch
     * reaches the caller.
     */
    fun startActivityNetEaseCloudMusic(context: Context){
        try{
            context.packageManager.getLaunchIntentForPackage("com.netase.cloudmusic")?.let {
                context.startActivity(it)
            }?:Toast.makeText(context, "网易云音乐未安装", Toast.LENGTH_SHORT).show()
        }catch (e:ActivityNotFoundException){
            Toast.makeText(context, "无法找到网易云音乐APP", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Toast.makeText needs a thread with a Looper, so calling any of these methods from a thread
     * without one throws.
     */
    fun startActivityKugouMusic(context: Context){
        try{
            context.packageManager.getLaunchIntentForPackage("com.kugou.android")?.let {
                context.startActivity(it)
            }?:Toast.makeText(context, "酷狗音乐未安装", Toast.LENGTH_SHORT).show()
        }catch (e:ActivityNotFoundException){
            Toast.makeText(context, "无法找到酷狗音乐APP", Toast.LENGTH_SHORT).show()
        }
    }

    fun startActivityBILI(context: Context){
        try{
            context.packageManager.getLaunchIntentForPackage("tv.danmaku.bibi")?.let {
                context.startActivity(it)
            }?:Toast.makeText(context, "哔哩哔哩未安装", Toast.LENGTH_SHORT).show()
        }catch (e:ActivityNotFoundException){
            Toast.makeText(context, "无法找到哔哩哔哩APP", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * The string must match the installed package id exactly; any mismatch yields a null intent
     * and the not-installed toast even when the app is present.
     */
    fun startActivityDouyin(context: Context){
        try{
            context.packageManager.getLaunchIntentForPackage("com.ss.android.ugc.aweme")?.let {
                context.startActivity(it)
            }?:Toast.makeText(context, "抖音未安装", Toast.LENGTH_SHORT).show()
        }catch (e:ActivityNotFoundException){
            Toast.makeText(context, "无法找到抖音APP", Toast.LENGTH_SHORT).show()
        }
    }

    fun startActivityIxigua(context: Context){
        try{
            context.packageManager.getLaunchIntentForPackage("com.ss.android.artcle.video")?.let {
                context.startActivity(it)
            }?:Toast.makeText(context, "西瓜视频未安装", Toast.LENGTH_SHORT).show()
        }catch (e:ActivityNotFoundException){
            Toast.makeText(context, "无法找到西瓜视频APP", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Nothing is returned, so the caller cannot tell whether the app opened or a toast appeared.
     */
    fun startActivityKuaiShou(context: Context){
        try{
            context.packageManager.getLaunchIntentForPackage("com.smile.gifmaker")?.let {
                context.startActivity(it)
            }?:Toast.makeText(context, "快手未安装", Toast.LENGTH_SHORT).show()
        }catch (e:ActivityNotFoundException){
            Toast.makeText(context, "无法找到快手APP", Toast.LENGTH_SHORT).show()
        }
    }

    fun startActivityMiGu(context: Context){
        try{
            context.packageManager.getLaunchIntentForPackage("com.cmcc.cmvideo")?.let {
                context.startActivity(it)
            }?:Toast.makeText(context, "咪咕未安装", Toast.LENGTH_SHORT).show()
        }catch (e:ActivityNotFoundException){
            Toast.makeText(context, "无法找到咪咕APP", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * The lookup runs on every call, so an app installed after an earlier failure is found on the
     * next call.
     */
    fun startActivityIQIYI(context: Context){
        try{
            context.packageManager.getLaunchIntentForPackage("com.qiyi.video")?.let {
                context.startActivity(it)
            }?:Toast.makeText(context, "爱奇艺未安装", Toast.LENGTH_SHORT).show()
        }catch (e:ActivityNotFoundException){
            Toast.makeText(context, "无法找到爱奇艺APP", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * The toast texts are literal strings rather than resources, so they stay the same in every
     * device locale.
     */
    fun startActivityTencentVideo(context: Context){
        try{
            context.packageManager.getLaunchIntentForPackage("com.tencent.qqlive")?.let {
                context.startActivity(it)
            }?:Toast.makeText(context, "腾讯视频未安装", Toast.LENGTH_SHORT).show()
        }catch (e:ActivityNotFoundException){
            Toast.makeText(context, "无法找到腾讯视频APP", Toast.LENGTH_SHORT).show()
        }
    }

    fun startActivityYouku(context: Context){
        try{
            context.packageManager.getLaunchIntentForPackage("com.youku.phone")?.let {
                context.startActivity(it)
            }?:Toast.makeText(context, "优酷未安装", Toast.LENGTH_SHORT).show()
        }catch (e:ActivityNotFoundException){
            Toast.makeText(context, "无法找到优酷APP", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * No other package is tried when this one is missing; the toast is the only fallback.
     */
    fun startActivityMangoTv(context: Context){
        try{
            context.packageManager.getLaunchIntentForPackage("com.hunantv.imgo.activity")?.let {
                context.startActivity(it)
            }?:Toast.makeText(context, "芒果TV未安装", Toast.LENGTH_SHORT).show()
        }catch (e:ActivityNotFoundException){
            Toast.makeText(context, "无法找到芒果TVAPP", Toast.LENGTH_SHORT).show()
        }
    }

    fun startActivitySohuVideo(context: Context){
        try{
            context.packageManager.getLaunchIntentForPackage("com.sohu.sohuvideo")?.let {
                context.startActivity(it)
            }?:Toast.makeText(context, "搜狐视频未安装", Toast.LENGTH_SHORT).show()
        }catch (e:ActivityNotFoundException){
            Toast.makeText(context, "无法找到搜狐视频APP", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * The launch intent is started exactly as returned, with no flags or extras added.
     */
    fun startActivityTuDou(context: Context){
        try{
            context.packageManager.getLaunchIntentForPackage("com.tudou.android")?.let {
                context.startActivity(it)
            }?:Toast.makeText(context, "土豆未安装", Toast.LENGTH_SHORT).show()
        }catch (e:ActivityNotFoundException){
            Toast.makeText(context, "无法找到土豆APP", Toast.LENGTH_SHORT).show()
        }
    }

    fun startActivityLetv(context: Context){
        try{
            context.packageManager.getLaunchIntentForPackage("com.letv.android.client")?.let {
                context.startActivity(it)
            }?:Toast.makeText(context, "乐视未安装", Toast.LENGTH_SHORT).show()
        }catch (e:ActivityNotFoundException){
            Toast.makeText(context, "无法找到乐视APP", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Like every method here, it starts the activity the lookup returns, the package's main entry,
     * so the app opens at its usual entry screen rather than at particular content.
     */
    fun startActivityCorePlayer(context: Context){
        try{
            context.packageManager.getLaunchIntentForPackage("com.storm.smart")?.let {
                context.startActivity(it)
            }?:Toast.makeText(context, "暴风影音未安装", Toast.LENGTH_SHORT).show()
        }catch (e:ActivityNotFoundException){
            Toast.makeText(context, "无法找到暴风影音APP", Toast.LENGTH_SHORT).show()
        }
    }

}

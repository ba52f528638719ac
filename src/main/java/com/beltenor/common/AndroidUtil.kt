/*
 * Collects stateless Android helpers in one singleton, plus two process-wide values, clipboard
 * text and a foreground flag, that callers store and read through plain setters and getters. Pixel
 * conversions use the density of AppConfigure's context. Package queries go through
 * PackageManager, and input checks rely on regular expressions. bitmap2String shrinks a bitmap to
 * JPEG and passes the bytes to the private byte2Base64, and base642Bitmap decodes that text back.
 * The suspend reachability check moves its blocking probe onto the IO dispatcher.
 */
package com.beltenor.common

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import android.util.Base64
import android.view.WindowManager
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.nio.charset.Charset
import java.text.DecimalFormat
import java.util.Locale
import java.util.regex.Pattern
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object AndroidUtil {

    /**
     * Starts true and changes only through setIsForeground; it is a plain field with no
     * synchronization.
     */
    private var isForeground = true


    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    fun dip2px(dpValue: Float): Int {
        val scale = AppConfigure.getContext().resources.displayMetrics.density
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28.
        return (dpValue * scale + 0.5f).toInt()
    }

    fun getAllInstalledApps(context: Context, contentFilter: Boolean = false): List<ApplicationInfo> {
        val flags: Int = if (contentFilter) {
            PackageManager.GET_META_DATA // 包含元数据
        } else {
            PackageManager.GET_UNINSTALLED_PACKAGES or PackageManager.GET_META_DATA // 包括未安装的应用程序及元数据
        }
        return context.packageManager.getInstalledApplications(flags)
    }

    /**
     * 在 IO 线程判断地址是否为局域网地址且可达
     */
    suspend fun InetAddress.isReachableLocallySuspend(timeout: Int = 2000): Boolean = withContext(Dispatchers.IO) {
        try {
            // Only site-local addresses are probed, which for IPv4 means the 10, 172.16–31 and
            // 192.168 ranges, so public and loopback addresses return false without any traffic.
            if (!isSiteLocalAddress) {
                return@withContext false
            }
            // isReachable blocks for up to timeout milliseconds, which is why the body runs on
            // Dispatchers.IO; because this is an extension declared inside the object, callers
            // need AndroidUtil in scope.
            isReachable(timeout) // 尝试ping地址
        } catch (e: Exception) {
            Logger2.d("net", "e:$e Failed to check: " + hostAddress + " reachability")
            false
        }
    }

    private fun isSystemApp(applicationInfo: ApplicationInfo): Boolean = (applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM

    fun getMaxRefreshRate(context: Context): Int {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = windowManager.defaultDisplay

        // 获取屏幕支持的最大刷新率
        val supportedModes = display.supportedModes
        // Starting at 30 makes 30 a floor, and each mode's rate is truncated, so a 59.94 Hz mode
        // counts as 59.
        var maxRefreshRate = 30 // 默认刷新率
        if (supportedModes != null) {
            for (mode in supportedModes) {
                val refreshRate = mode.refreshRate.toInt()
                if (refreshRate > maxRefreshRate) {
                    maxRefreshRate = refreshRate
                }
            }
        }
        return maxRefreshRate
    }

    fun isEmail(input: String): Boolean {
        val emailPattern = "^[a-zA-Z0-9._%+-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,}$".toRegex()
        return emailPattern.matches(input)
    }

    fun isPhoneNumber(input: String): Boolean {
        // Matches exactly eleven digits: the first must be 1 and the second 3 to 9, so spaces or a
        // plus-sign prefix fail.
        val phonePattern = "^1[3-9]\\d{9}$".toRegex()
        return phonePattern.matches(input)
    }

    fun gpsIsOpen(context: Context): Boolean {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // 判断GPS或网络定位是否开启
        val gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        val network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        return gps || network
    }

    /**
     * 添加到白名单
     */
    fun addWhiteList(context: Context) {
        val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        val hasIgnored = powerManager.isIgnoringBatteryOptimizations(context.packageName)
        //  判断当前APP是否有加入电池优化的白名单，如果没有，打开应用详情设置页面。
        if (!hasIgnored) {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            intent.data = Uri.parse("package:" + context.packageName)
            context.startActivity(intent)
        }
    }

    fun isServiceExisted(context: Context, className: String): Boolean {
        try {
            val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // Since Android 8.0 this call returns only the caller's own services; className must
            // be the fully qualified name, and any exception ends in false.
            val serviceList = activityManager.getRunningServices(Int.MAX_VALUE)

            for (serviceInfo in serviceList) {
                val serviceName = serviceInfo.service.className
                if (serviceName == className) {
                    return true
                }
            }
        } catch (_: Exception) {
        }
        return false
    }

    fun isHarmonyOS2(context: Context?): Boolean {
        if ("Q".equals(Build.VERSION.CODENAME)) {
            return true
        }
        return false
    }

    fun hookWebView() {
        try {
            val factoryClass = Class.forName("android.webkit.WebViewFactory")
            // Reads the private static provider field through reflection and writes nothing back;
            // any Throwable, including a refused reflective access, is printed and logged instead
            // of propagating.
            val sProviderInstanceField = factoryClass.getDeclaredField("sProviderInstance")
            sProviderInstanceField.isAccessible = true
            val sProviderInstance: Any = sProviderInstanceField[null]
            if (sProviderInstance != null) {
                Logger2.i("hookWebView", "sProviderInstance isn't null")
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            Logger2.w("hookWebView", e.toString())
        }
    }

    private fun byte2Base64(src: ByteArray?): String? {
        return if (src == null) null else Base64.encodeToString(src, Base64.NO_WRAP)
    }

    fun isHuaweiOrHonor(): Boolean {
        val brand = Build.BRAND ?: return false
        // Lowercasing with Locale.ROOT makes the exact match independent of the device language,
        // so "HUAWEI" and "Honor" both return true.
        val deviceName = brand.lowercase(Locale.ROOT)
        return (deviceName.equals("huawei"
                ) || deviceName.equals("honor"))
    }


    fun bitmap2String(bitmap: Bitmap?): String? {
        var quality = 100
        val baos = ByteArrayOutputStream()
        // A null bitmap throws here because of the non-null assertion.
        bitmap!!.compress(Bitmap.CompressFormat.JPEG, quality, baos) // 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        // Quality steps down 100, 90, … 10, so there are at most nine re-encodes; if the result is
        // still over 20480 bytes at quality 10, it is returned anyway.
        while (baos.toByteArray().size > 20 * 1024 && quality > 10) {  // 循环判断如果压缩后图片是否大于20kb,大于继续压缩
            baos.reset()
            quality -= 10
            if (quality < 10) {
                quality = 10
            }// 重置baos即清空baos
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos) // 这里压缩quality%，把压缩后的数据存放到baos中
            Logger2.d("bitmap2String length:" + baos.toByteArray().size.toLong()) //输出压缩后图片的大小
        }
        return byte2Base64(baos.toByteArray())
    }

    private var clipboardContent = ""

    fun getClipboardContent(): String = clipboardContent

    fun setClipboardContent(clipboardContent: String) {
        this.clipboardContent = clipboardContent
    }

    fun isForeground(): Boolean = isForeground

    fun setIsForeground(isForeground: Boolean) {
        this.isForeground = isForeground
    }


    fun base642Bitmap(phoneOrTV: String?): Bitmap? {
        var imgData = ""
        // Keeps only the text before the first comma, or the whole string if there is none; an
        // empty string leaves no pieces, so index 0 throws.
        imgData = phoneOrTV!!.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0]

        val decode = Base64.decode(imgData, Base64.NO_WRAP)
        // decodeByteArray returns null for bytes that are not an image, while malformed Base64
        // makes Base64.decode throw IllegalArgumentException.
        return BitmapFactory.decodeByteArray(decode, 0, decode.size)
    }

    /**
     * * 提供(相对于应用程序context的)精确的尺寸
     */
    fun dip2px(context: Context, dpValue: Float): Int {
        val scale = AppConfigure.getContext().resources.displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }

    fun isEnglish(): Boolean {
        return "en" == Locale.getDefault().language
    }

    /**
     * 获取状态栏高度
     *
     * @return 状态栏高度，单位：px
     */
    fun getStatusBarHeight(context: Context): Int {
        val res = context.resources
        val result = res.getDimensionPixelSize(res.getIdentifier("status_bar_height", "dimen", "android"))
        return result
    }

    fun stringToUnicode(string: String): String {
        val sb = StringBuffer()
        for (i in string.indices) {
            val c = string[i]            // 取出每一个字符
            Logger2.i("stringToUnicode charCode=" + c.code) // 十进制
            // 最后返回的是16进制的数，因此转换为16进制
            sb.append("u" + Integer.toHexString(c.code)) // 转换为16进制
        }
        Logger2.e("stringToUnicode unicode=" + sb)

        return sb.toString()
    }

    /**
     * GBK格式截取 以避免乱码
     *
     * @param input
     * 待截取字符串
     * @param maxLength
     * 截取后字节长度
     * @return 截后结果
     */
    fun splitString(input: String?, maxLength: Int): String? {
        val gbk = Charset.forName("gbk")
        if (input == null || maxLength <= 0) {
            println("splitString is null or size=0")
            return ""
        }
        var src = input.toByteArray(gbk)

        if (maxLength >= src.size) {
            return input
        }
        // In GBK, a two-byte character's lead byte has its high bit set and reads as negative;
        // counting negative bytes before the cut, modulo 2, shows whether the cut splits a pair.
        return if (src[maxLength - 1] <= 0) {
            var count = 0
            for (i in 0 until maxLength) {
                if (src[i] < 0) {
                    ++count
                    count %= 2
                }
            }
            // Example: "a" followed by a two-byte character with both bytes negative. A maxLength
            // of 2 counts one negative byte, so count is 1 and only "a" is kept.
            String(src, 0, maxLength - count, gbk)
        } else {
            String(src, 0, maxLength, gbk)
        }
    }

    /**
     * 保留两位小数，小数部分为 .00 时去掉
     */
    fun double2String(d: Double): String {
        // 使用DecimalFormat 保留2位小数
        val formatter = DecimalFormat("0.00")
        val formatStr = formatter.format(d)
        // 3.0 formats as "3.00" and becomes "3", while 3.1 stays "3.10"; DecimalFormat rounds
        // HALF_EVEN.
        if (formatStr.endsWith(".00")) {
            // 如果小数点后两位都是0则格式化去掉
            return formatStr.replace(".00", "")
        }
        return formatStr
    }

    fun getNavigationBarHeight(context: Context): Int {
        val resourceId = context.resources.getIdentifier("navigation_bar_height", "dimen", "android")
        // getIdentifier returns 0 for an unknown name, and that case maps to a height of 0.
        return if (resourceId > 0) {
            context.resources.getDimensionPixelSize(resourceId)
        } else
            0
    }

    fun getVersion(context: Context, packageName: String): Long {
        var versionName: String? = null
        var versionCode: Long = 0
        try {
            val pm = context.packageManager
            val pkgInfo = pm.getPackageInfo(packageName, 0)
            versionName = pkgInfo.versionName
            // Any lookup failure, including an unknown package, leaves the result at 0.
            versionCode = pkgInfo.longVersionCode
        } catch (e: Exception) {
        }

        return versionCode
    }

    fun isAppInstalled(context: Context, packageName: String?): Boolean {
        val pm = context.packageManager
        return try {
            // A null packageName throws from the assertion and is not caught, because only
            // NameNotFoundException maps to false.
            pm.getPackageInfo(packageName!!, PackageManager.GET_ACTIVITIES)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    fun getDeviceName(context: Context): String {
        return Settings.Global.getString(context.contentResolver, "device_name")
    }

    /**
     * MAC_ADDRESS_PATTERN is a compile-time constant, so it is usable here even though it is
     * declared later, and the pattern is compiled once.
     */
    private val pattern = Pattern.compile(MAC_ADDRESS_PATTERN)

    fun isWeChatInstalled(context: Context): Boolean {
        var packageInfo: PackageInfo? = null
        try {
            packageInfo = context.packageManager.getPackageInfo("com.tencent.mm", 0)
        } catch (e: PackageManager.NameNotFoundException) {
        }
        return packageInfo != null
    }

    fun isValidMacAddress(macAddress: String?): Boolean {
        if (macAddress == null) {
            return false
        }
        val matcher = pattern.matcher(macAddress)
        // The whole string must be six hex pairs joined by ':' or '-'; mixed separators are
        // allowed, so "AA:BB-CC:DD-EE:FF" passes.
        return matcher.matches()
    }

    /**
     * 格式化，每 split 个字符用空格分隔开
     */
    fun formatTextWithSpaces(text: String, split: Int = 3): String = text.chunked(split).joinToString(" ")

    fun generateCodeFromIp(ip: String): String {
        // Takes the text after the last dot, or the whole string if there is no dot, then pads it
        // at the front with random digits up to four characters.
        val nums = ip.substringAfterLast('.', ip).trim()
        var diff = 4 - nums.length
        if (diff < 0) {
            diff = 0
        }

        val random = (0 until pow10(diff)).random()
        val codeBuilder: String = random.toString().padStart(diff, '0') + nums
        return codeBuilder.take(4)
    }


    /**
     * 10000 is reached only when the last segment is empty, which makes diff 4.
     */
    private fun pow10(n: Int): Int = when (n) {
        0 -> 1
        1 -> 10
        2 -> 100
        3 -> 1000
        else -> 10000
    }

    private const val MAC_ADDRESS_PATTERN = "^([0-9A-Fa-f]{2}[:-]){5}([0-9A-Fa-f]{2})$"
}

package task

import android.os.Handler
import android.os.Looper
import okhttp3.OkHttpClient
import okhttp3.Request
import java.net.URI
import java.util.concurrent.TimeUnit

/**
 * Fetches a web page to collect it: reads its title and its icon address, then hands both to the
 * bridge's callback on the main thread; a page that can't be fetched gives a null title.
 */
class LoadTask(private val bridge: Bridge) {

    /** Carries the result of a fetch to whoever asked for it. */
    class Bridge {
        var callback: ((String?, String?) -> Unit)? = null
    }

    fun execute(url: String) {
        Thread {
            var title: String? = null
            var icon: String? = null
            try {
                val address = if (url.startsWith("http:") || url.startsWith("https:")) url else "https://$url"
                client.newCall(Request.Builder().url(address).build()).execute().use { response ->
                    val html = response.body?.string().orEmpty()
                    title = Regex("<title[^>]*>([^<]*)</title>", RegexOption.IGNORE_CASE).find(html)?.groupValues?.get(1)?.trim()
                    val href = Regex("<link[^>]+rel=\"[^\"]*icon[^\"]*\"[^>]*href=\"([^\"]+)\"", RegexOption.IGNORE_CASE)
                        .find(html)?.groupValues?.get(1)
                    icon = URI(response.request.url.toString()).resolve(href ?: "/favicon.ico").toString()
                }
            } catch (e: Exception) {
                title = null
            }
            Handler(Looper.getMainLooper()).post { bridge.callback?.invoke(title, icon) }
        }.start()
    }

    companion object {
        private val client = OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS).build()
    }
}

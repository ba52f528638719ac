/*
 * Acts as one adapter object whose behaviour depends on what its constructor stored in `target`,
 * with `kind` telling some of the cases apart. Each interface method casts `target` to the type it
 * needs, so the constructor must fit the methods that will later be called on the instance. The
 * roles include reading image-header bytes from an InputStream and building plain text from an
 * HTML node walk. Others fetch a page and work out its charset, or handle splash-ad callbacks that
 * route to the main screen. It also feeds encoder audio to an MP4 muxer, computes and checks image
 * memory-cache keys, and applies zoom gestures.
 */
package app.image3

import android.app.Activity
import android.content.Context
import android.content.res.AssetManager
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.media.MediaCodec
import android.media.MediaFormat
import android.util.Log
import android.widget.FrameLayout
import codec.Decoder
import coil.decode.DataSource
import coil.memory.MemoryCache
import coil.size.Scale
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.splashad.api.ATSplashAd
import com.anythink.splashad.api.ATSplashAdExtraInfo
import com.anythink.splashad.api.ATSplashAdListener
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser.Reader.EndOfFileException
import com.beltenor.common.Logger2
import com.beltenor.medialib.MP4MuxerManager
import com.beltenor.mp4.AudioEnCoderListener
import com.beltenor.mp4.Mp4Muxer
import com.beltenor.omnienjoy.activity.LauncherActivity
import common.Helpers
import compose.ConstraintsResolver
import control.Handle
import dimension.Extent
import flow.FlowOps
import flow.MappedFlow
import flow.StateCell
import helpers.Requests
import http.ByteOrderMark
import http.CharsetDetector
import http.RequestData
import http.ResponseData
import imageheader.ByteReader
import imageloader.ImageLoaderImpl
import imageloader.LoadListener
import imageloader.ResumeHandle
import intercept.PipelineChain
import keying.CacheKeyer
import launch.SplashHandler
import loading.AssetFetcherProvider
import loading.AssetLoader
import loading.CompositeLoaderFactory
import loading.Loader
import loading.LoaderCache
import loading.LoaderFactory
import markup.HtmlCData
import markup.HtmlComment
import markup.HtmlElement
import markup.HtmlLeaf
import markup.HtmlNode
import markup.HtmlPage
import markup.HtmlText
import markup.HtmlXmlDecl
import memory.CachedValue
import memory.TwoLevelCache
import memory.WeakValue
import network.WebUrlLoader
import org.jsoup.Connection
import org.jsoup.UncheckedIOException
import org.jsoup.nodes.Document
import org.jsoup.select.Elements
import parsing.MarkupBuilder
import parsing.ParseOptions
import parsing.TagDef
import photo.Notifier
import photo.ZoomController
import request.ExtraParams
import request.LoadOptions
import request.LoadRequest
import request.LoadSuccess
import shared.ValueHolder
import shared.WeakCache
import sizing.PixelExtent
import sizing.TargetSize
import sizing.TargetSizeSource
import stats.DataStatApplication
import stats.StatEvents
import store.ContextStore
import support.EmptyMap
import support.Maps
import support.SizeMath
import textio.LimitedInputStream
import textio.TextUtil
import traversal.NodeWalker
import widget.Listener
import widget.Overlay
import widget.Panel
import java.io.BufferedReader
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.StringReader
import java.net.HttpURLConnection
import java.net.URI
import java.net.URL
import java.nio.ByteBuffer
import java.nio.charset.Charset
import java.security.NoSuchAlgorithmException
import java.security.spec.InvalidKeySpecException
import java.util.ArrayDeque
import java.util.Collections
import java.util.LinkedList
import kotlin.math.abs

/**
 * Every method reads the shared `target` field and casts it, so calling a method whose expected
 * type differs from the stored object throws a ClassCastException. `kind` picks a branch only in
 * the int constructor, notifyChange and build.
 */
class UpdateHost : ATSplashAdListener, AudioEnCoderListener, NodeWalker, Notifier, LoaderFactory,
    AssetFetcherProvider, TargetSizeSource, ByteReader {

    /**
     * Set exactly once by every constructor.
     */
    @JvmField
    val kind: Int

    /**
     * Holds the object each method casts to its own needed type. The (kind, flag) constructor
     * leaves it null, so a method that casts it to a non-null type fails on such an instance.
     */
    @JvmField
    var target: Any? = null

    /**
     * Only the loader is kept, and kind is fixed at 1. The handler argument is not stored.
     */
    constructor(loader: ImageLoaderImpl?, handler: SplashHandler?) {
        this.kind = 1
        target = loader
    }


    constructor(target: Any?, kind: Int) {
        this.target = target
        this.kind = kind
    }


    /**
     * target stays null and flag is not read.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    /**
     * Each of the four strings is passed through Decoder.decode, and the results go with the count
     * 5000 to Helpers.deriveKey. The result becomes target. Exceptions thrown by the key
     * derivation reach the caller unchanged.
     */
    @Throws(NoSuchAlgorithmException::class, InvalidKeySpecException::class)
    constructor(first: String?, second: String?, third: String?, fourth: String?) {
        this.kind = 12
        target = Helpers.deriveKey(
            Decoder.decode(first),
            Decoder.decode(second),
            Decoder.decode(third),
            Decoder.decode(fourth),
            5000
        )
    }

    /**
     * The container stored in target is chosen by kind. Kind 9 gets a HashSet, 13 a HashMap, 14 an
     * ArrayDeque, 19 a LoaderCache built with 500L, and 20 a nested instance of kind 19. Any other
     * value gets a LinkedList. Kind 20 nests exactly one level, because the inner call takes the
     * 19 branch.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            9 -> target = HashSet<Any?>()
            13 -> {
                target = HashMap<Any?, Any?>()
                HashMap<Any?, Any?>()
            }
            14 -> target = ArrayDeque<Any?>()
            19 -> target = LoaderCache(500L)
            20 -> target = UpdateHost(19)
            else -> target = LinkedList<Any?>()
        }
    }

    /**
     * Wrapping a new HashMap built from builder.a means later changes to the builder's map do not
     * show through the unmodifiable view.
     */
    constructor(builder: com.bumptech.glide.f) {
        this.kind = 10
        target = Collections.unmodifiableMap(HashMap(builder.a))
    }

    /**
     * target becomes a ContextStore built over the context with the value 1.
     */
    constructor(context: Context?) {
        this.kind = 15
        val store = ContextStore(context, 1)
        target = store
    }

    /**
     * The handler becomes target and the holder is not stored. The splash-ad callbacks below cast
     * target to SplashHandler, so they need an instance built this way or through
     * constructor(target, kind).
     */
    constructor(holder: ValueHolder?, handler: SplashHandler?) {
        this.kind = 23
        target = handler
    }

    /**
     * Stores whatever Maps.toMutableMap returns for the parameters' map.
     */
    constructor(parameters: ExtraParams) {
        this.kind = 2
        target = Maps.toMutableMap(parameters.paramMap)
    }

    /**
     * target must be a ConstraintsResolver. The call returns what FlowOps.first returns for a
     * MappedFlow over the resolver's constraints state. The continuation is passed through so the
     * lookup can suspend until a value arrives.
     */
    override fun resolveSize(continuation: ResumeHandle): Any? {
        val constraints: StateCell = (target as ConstraintsResolver).constraints
        return FlowOps.first(MappedFlow(constraints, 2), continuation)
    }

    /**
     * The value is big-endian: the first byte read becomes the high 8 bits. For example, bytes
     * 0x12 then 0x34 give 0x1234 = 4660. Either read throws EndOfFileException if the stream ends.
     */
    override fun readUInt16(): Int {
        val byte1 = readUInt8().toInt() shl 8
        val byte2 = readUInt8().toInt() or byte1
        return byte2
    }

    /**
     * The loop is needed because InputStream.read may return fewer bytes than asked. It stops at
     * end of stream and returns the short count, and throws only when nothing was read at all. For
     * example, length 10 with 6 bytes left returns 6, and the next call throws. Length 0 returns 0
     * without reading.
     */
    override fun readBytes(length: Int, buffer: ByteArray?): Int {
        var totalRead = 0
        var read = 0
        while (totalRead < length) {
            read = (target as InputStream).read(buffer, totalRead, length - totalRead)
            if (read == -1) break
            totalRead += read
        }
        if (totalRead == 0 && read == -1) throw EndOfFileException()
        return totalRead
    }

    /**
     * A space goes after a block element when a text node is its next sibling and the buffer does
     * not already end in whitespace. This keeps the block's text from running into the following
     * text.
     */
    override fun onExit(node: HtmlNode, depth: Int) {
        val accum = target as StringBuilder
        if (node is HtmlElement && node.tag.isBlock && node.nextSibling() is HtmlText && !HtmlText.lastCharIsWhitespace(accum)) {
            accum.append(' ')
        }
    }

    /**
     * Text is collected into the StringBuilder target during a node walk. Text under a
     * whitespace-preserving parent, and CDATA, is copied as is. Other text has its whitespace runs
     * collapsed, and the helper is told whether the buffer already ends in whitespace so no double
     * space forms.
     */
    override fun onEnter(node: HtmlNode, depth: Int) {
        val accum = target as StringBuilder
        if (node is HtmlText) {
            val textNode: HtmlText = node
            val text = textNode.value()
            if (HtmlElement.preserveWhitespace(textNode.parentNode) || textNode is HtmlCData
            ) {
                accum.append(text)
            } else {
                TextUtil.appendNormalisedWhitespace(accum, text, HtmlText.lastCharIsWhitespace(accum))
            }
        } else if (node is HtmlElement) {
            val element: HtmlElement = node
            // A separating space is added only when the buffer is non-empty and does not already
            // end in whitespace. So the output never starts with a space and never doubles one.
            if (accum.length > 0 && (element.tag.isBlock || element.tag.tagName.equals(""))
                && !HtmlText.lastCharIsWhitespace(
                    accum
                )
            ) {
                accum.append(' ')
            }
        }
    }

    /**
     * Kind 16 treats target as a Panel, and any other kind treats it as an Overlay. Either way the
     * listener is triggered only when it is non-null, and it must be a Handle or the cast throws.
     */
    override fun notifyChange() {
        if (this.kind == 16) {
            val listener: Listener? = (target as Panel).listener
            (listener as Handle?)?.trigger()
        } else {
            val listener: Listener? = (target as Overlay).listener
            (listener as Handle?)?.trigger()
        }

    }

    /**
     * Kind 18 builds an AssetLoader over an AssetManager target and passes this instance as its
     * fetcher provider, which is createAssetFetcher. Any other kind expects target to be another
     * UpdateHost and wraps it in a WebUrlLoader. The factory argument is not read.
     */
    override fun build(factory: CompositeLoaderFactory): Loader {
        return when (kind) {
            18 -> {
                AssetLoader(target as AssetManager, this)
            }
            else -> {
                WebUrlLoader(target as UpdateHost)
            }

        }


    }


    /**
     * Encoded audio goes to the manager's muxer. The data is dropped without error while the muxer
     * is null or when the buffer or info is null.
     */
    override fun getAudioBuffer(
        buffer: ByteBuffer?,
        info: MediaCodec.BufferInfo?
    ) {
        val muxer: Mp4Muxer? = (target as MP4MuxerManager).mp4Muxer
        if (muxer != null && buffer != null && info != null) {
            muxer.writeAudioData(buffer, info)
        }
    }

    /**
     * The audio track is added only once a muxer exists. In that case format must be non-null, or
     * the `!!` in the log line throws.
     */
    override fun getOutputFormat(format: MediaFormat?) {
        (target as MP4MuxerManager).let {
            if (it.mp4Muxer != null) {
                Logger2.d("MP4MuxerManager", "getOutputFormat format:" + format!!.toString())
                it.mp4Muxer!!.addAudioTrack(format)
            }
        }
    }

    /**
     * Returns 0..255 as a Short. End of stream (-1) becomes EndOfFileException, so callers never
     * receive -1 as a value.
     */
    override fun readUInt8(): Short {
        return (target as InputStream).read().takeIf { it != -1 }?.toShort() ?: throw EndOfFileException()
    }

    /**
     * Fetches the page with a GET request and parses it, detecting the charset from a BOM,
     * a meta tag or an XML declaration when the response does not name one.
     */
    @Throws(IOException::class)
    fun fetchDocument(): HtmlPage {
        // The method is forced to GET, replacing whatever was set on the request, before it is
        // executed.
        val request = target as RequestData
        request.method = Connection.Method.GET
        val response = ResponseData.execute(request, null)
        if (!response.executed) {
            throw IllegalArgumentException("Request must be executed (with .execute(), .get(), or .post() before parsing response")
        }
        // Bytes already buffered in the response are exposed again as a fresh stream and the read
        // flag is cleared, so such a response can still be parsed.
        if (response.byteData != null) {
            response.bodyStream = ByteArrayInputStream(response.byteData.array())
            response.inputStreamRead = false
        }
        if (response.inputStreamRead) {
            throw IllegalArgumentException("Input stream already read and parsed, cannot re-read.")
        }
        val bodyStream = response.bodyStream
        var charsetName: String? = response.charset
        val baseUri = response.url.toExternalForm()
        val parser = response.request.parser
        var doc: HtmlPage?
        if (bodyStream != null) {
            val input: LimitedInputStream =
                if (bodyStream is LimitedInputStream) bodyStream else LimitedInputStream(bodyStream, 0)
            // The mark limit of 32768 exceeds the 5119-byte prefix plus the one-byte end probe.
            // This lets reset return to the start for the full parse.
            input.mark(32768)
            // Read the first bytes only, then rewind the stream for the real parse.
            var remaining = 5119
            val chunk = ByteArray(5119)
            val out = ByteArrayOutputStream(5119)
            while (true) {
                val read = input.read(chunk)
                if (read == -1) {
                    break
                }
                // The prefix is capped at 5119 bytes. Once a read reaches the remaining allowance,
                // only that many bytes are kept and the loop ends. For example, reads of 4096 and
                // then 4096 keep the first 4096 and 1023 bytes of the second.
                if (read >= remaining) {
                    out.write(chunk, 0, remaining)
                    break
                }
                remaining -= read
                out.write(chunk, 0, read)
            }
            val firstBytes = ByteBuffer.wrap(out.toByteArray())
            // One extra byte is read to learn whether the whole body fit in the prefix, and reset
            // then rewinds the stream for the full parse.
            val fullyRead = input.read() == -1
            input.reset()
            firstBytes.mark()
            val bom = ByteArray(4)
            // A prefix shorter than four bytes leaves bom all zeros, which matches none of the
            // patterns below. The rewind lets the later prefix decode still see the mark bytes.
            if (firstBytes.remaining() >= 4) {
                firstBytes.get(bom)
                firstBytes.rewind()
            }
            val first = bom[0].toInt()
            // The UTF-32 test comes first because the bytes -1, -2, 0, 0 would also pass the
            // UTF-16 test. Only the UTF-8 result asks for its first character to be skipped when
            // reading.
            val byteOrderMark: ByteOrderMark? =
                if (first == 0 && bom[1].toInt() == 0 && bom[2].toInt() == -2 && bom[3].toInt() == -1
                    || first == -1 && bom[1].toInt() == -2 && bom[2].toInt() == 0 && bom[3].toInt() == 0
                ) {
                    ByteOrderMark("UTF-32", false)
                } else if (first == -2 && bom[1].toInt() == -1 || first == -1 && bom[1].toInt() == -2) {
                    ByteOrderMark("UTF-16", false)
                } else if (first == -17 && bom[1].toInt() == -69 && bom[2].toInt() == -65) {
                    ByteOrderMark("UTF-8", true)
                } else {
                    null
                }
            // A detected byte-order mark overrides any charset the response declared.
            if (byteOrderMark != null) {
                charsetName = byteOrderMark.charsetName as String
            }
            // With no known charset, the prefix is decoded as UTF-8 and parsed only to look for a
            // declared charset. It looks in meta tags and in an XML declaration.
            if (charsetName == null) {
                val decoded = Charset.forName("UTF-8").decode(firstBytes).toString()
                val parsed: HtmlPage = try {
                    (parser.first as MarkupBuilder).parse(StringReader(decoded), baseUri, parser)
                } catch (e: UncheckedIOException) {
                    // The parser's unchecked wrapper is removed so callers receive the underlying
                    // IOException.
                    throw e.cause as IOException
                }
                doc = parsed
                val metaElements: ArrayList<*> = doc.select("meta[http-equiv=content-type], meta[charset]")
                val metaCount = metaElements.size
                var index = 0
                var foundCharset: String? = null
                // The first meta element that yields a charset wins. For each element, an
                // http-equiv content value is tried before its charset attribute.
                while (index < metaCount) {
                    val item = metaElements[index]
                    index++
                    val meta: HtmlNode = item as HtmlElement
                    if (meta.hasAttr("http-equiv")) {
                        foundCharset = CharsetDetector.getCharsetFromContentType(meta.attr("content"))
                    }
                    if (foundCharset == null && meta.hasAttr("charset")) {
                        foundCharset = meta.attr("charset")
                    }
                    if (foundCharset != null) {
                        break
                    }
                }
                // If no meta tag gave a charset, the first child may be an XML declaration. That
                // includes a comment starting with ! or ?, which asXmlDecl turns into one.
                if (foundCharset == null && doc.childNodes.size > 0) {
                    val firstChild = doc.ensureChildNodes()[0] as HtmlNode
                    val declaration: HtmlLeaf? = if (firstChild is HtmlXmlDecl) {
                        firstChild
                    } else if (firstChild is HtmlComment) {
                        val data = firstChild.value()
                        if (data.length > 1 && (data.startsWith("!") || data.startsWith("?"))) {
                            firstChild.asXmlDecl()
                        } else {
                            null
                        }
                    } else {
                        null
                    }
                    if (declaration != null && declaration.value().equals("xml", ignoreCase = true)) {
                        foundCharset = declaration.attr("encoding")
                    }
                }
                val validated = CharsetDetector.validateCharset(foundCharset)
                // When no valid charset or UTF-8 was found, the prefix parse is kept only if it
                // covered the whole body; otherwise the body is parsed again as UTF-8. Any other
                // valid charset always causes a new parse in that charset.
                if (validated == null || validated.equals("UTF-8", ignoreCase = true)) {
                    if (!fullyRead) {
                        doc = null
                    }
                } else {
                    charsetName = validated.trim().replace(Regex(""), "")
                    doc = null
                }
            } else {
                // This branch runs when the response or a byte-order mark supplied the charset.
                // The prefix parse is skipped, and the full stream is parsed in that charset
                // below.
                Helpers.notNull(
                    charsetName,
                    "Must set charset arg to character set of file to parse. Set to null to attempt to detect from HTML"
                )
                doc = null
            }
            // The full parse reads the reset stream with UTF-8 as the default. For a UTF-8
            // byte-order mark, the first character is skipped so the mark does not become part of
            // the text.
            if (doc == null) {
                if (charsetName == null) {
                    charsetName = "UTF-8"
                }
                val reader = BufferedReader(InputStreamReader(input, charsetName), 32768)
                if (byteOrderMark != null && byteOrderMark.skipFirst) {
                    reader.skip(1L)
                }
                val reparsed: HtmlPage = try {
                    (parser.first as MarkupBuilder).parse(reader, baseUri, parser)
                } catch (e: UncheckedIOException) {
                    throw e.cause as IOException
                }
                doc = reparsed
                val charset = Charset.forName(charsetName)
                doc.outputSettings.charset = charset
                // When the chosen charset cannot encode, output switches to UTF-8 and the
                // document's own charset declaration is rewritten to name it.
                if (!charset.canEncode()) {
                    // Output falls back to UTF-8; the declared charset is rewritten to match.
                    val utf8 = Charset.forName("UTF-8")
                    val settings = doc.outputSettings
                    settings.charset = utf8
                    val syntax = settings.syntax
                    // For HTML, the first meta[charset] gets the new name. If there is none, a new
                    // meta is appended to head, and nothing is added when the page has no head.
                    // All meta[name=charset] elements are then removed.
                    if (syntax == Document.OutputSettings.Syntax.html) {
                        val charsetMetas: Elements = doc.select("meta[charset]")
                        val charsetMeta: HtmlNode? = if (charsetMetas.isEmpty()) {
                            null
                        } else {
                            charsetMetas[0] as HtmlElement
                        }
                        if (charsetMeta != null) {
                            charsetMeta.putAttr("charset", doc.outputSettings.charset.displayName())
                        } else {
                            val head = HtmlPage.findHead(doc)
                            if (head != null) {
                                val meta: HtmlNode = HtmlElement(
                                    TagDef.valueOf("meta", com.bumptech.glide.c.o(head).third as ParseOptions),
                                    head.baseUri,
                                    null
                                )
                                head.appendChild(meta)
                                meta.putAttr("charset", doc.outputSettings.charset.displayName())
                            }
                        }
                        val namedMetas: ArrayList<*> = doc.select("meta[name=charset]")
                        val namedCount = namedMetas.size
                        var namedIndex = 0
                        while (namedIndex < namedCount) {
                            val item = namedMetas[namedIndex]
                            namedIndex++
                            (item as HtmlElement).remove()
                        }
                    } else if (syntax == Document.OutputSettings.Syntax.xml) {
                        // For XML, an existing xml declaration as first child gets the new
                        // encoding. Otherwise a new version 1.0 declaration with the encoding is
                        // inserted at position 0.
                        val firstChild = Collections.unmodifiableList(doc.ensureChildNodes())[0] as HtmlNode
                        if (firstChild is HtmlXmlDecl) {
                            val declaration: HtmlLeaf = firstChild
                            if (declaration.value() == "xml") {
                                declaration.putAttr("encoding", doc.outputSettings.charset.displayName())
                                if (declaration.attr("version") != null) {
                                    declaration.putAttr("version", "1.0")
                                }
                            } else {
                                val created: HtmlLeaf = HtmlXmlDecl("xml", false)
                                created.putAttr("version", "1.0")
                                created.putAttr("encoding", doc.outputSettings.charset.displayName())
                                doc.insertChild(0, created)
                            }
                        } else {
                            val created: HtmlLeaf = HtmlXmlDecl("xml", false)
                            created.putAttr("version", "1.0")
                            created.putAttr("encoding", doc.outputSettings.charset.displayName())
                            doc.insertChild(0, created)
                        }
                    }
                }
            }
            // The stream is closed only after the parse, since the reader consumes it.
            input.close()
        } else {
            // A response without a body yields an empty page whose base URI is the response URL.
            doc = HtmlPage(baseUri)
        }
        // The charset actually used is written back to the response, and the stream is marked as
        // read.
        response.charset = doc.outputSettings.charset.name()
        response.inputStreamRead = true
        // The connection is disconnected and cleared so it is released once parsing is done.
        val connection: HttpURLConnection? = response.connection
        if (connection != null) {
            connection.disconnect()
            response.connection = null
        }
        // A failure while closing the body stream is swallowed and the parsed page is still
        // returned. bodyStream is set to null on both paths.
        val stream = response.bodyStream
        if (stream != null) {
            try {
                stream.close()
            } catch (e: IOException) {
                return doc
            } finally {
                response.bodyStream = null
            }
            return doc
        }
        return doc
    }

    /**
     * The click is logged and a splash event recorded. The cast still requires target to be a
     * SplashHandler.
     */
    override fun onAdClick(info: ATAdInfo?) {
        Log.d(TAG, "" + info)
        (target as SplashHandler).apply {
            Logger2.d("_LauncherActivity", "")
            DataStatApplication.getInstance()
            StatEvents.onEventSplash("")
        }


    }

    /**
     * The app leaves for the main screen only if more than 800 ms have passed since onAdClickTime
     * and isLoading is set. Updating onAdClickTime first means a second dismiss within 800 ms does
     * nothing.
     */
    override fun onAdDismiss(info: ATAdInfo?, extraInfo: ATSplashAdExtraInfo?) {
        Log.d(TAG, "" + info)
        (target as SplashHandler).run {
            LauncherActivity.isOutSplash = true
            if (System.currentTimeMillis() - LauncherActivity.onAdClickTime > 800L && LauncherActivity.isLoading) {
                LauncherActivity.onAdClickTime = System.currentTimeMillis()
                Logger2.d("_LauncherActivity", "")
                DataStatApplication.getInstance()
                StatEvents.onEventSplash("")
                (activity as LauncherActivity).jumpMain()
            }
        }


    }

    /**
     * A load timeout marks the splash as left and jumps to the main screen without the 800 ms
     * check.
     */
    override fun onAdLoadTimeout() {
        Log.d(TAG, "onAdLoadTimeout")
        (target as SplashHandler).run {
            LauncherActivity.isOutSplash = true
            (activity as LauncherActivity).jumpMain()
        }

    }

    /**
     * The ad is shown only when LauncherActivity.splashAdHolder is set. Its first, second and
     * third parts must be the Activity, the FrameLayout container and the ATSplashAd, in that
     * order. isTimeout is only logged.
     */
    override fun onAdLoaded(isTimeout: Boolean) {
        Log.d(TAG, "onAdLoaded isTimeout:$isTimeout")
        (target as SplashHandler).run {
            Logger2.d("_LauncherActivity", "")
            DataStatApplication.getInstance()
            StatEvents.onEventSplash("")
            val holder = LauncherActivity.splashAdHolder
            if (holder != null) {
                val splashAd = holder.third as ATSplashAd?
                splashAd?.show(holder.first as Activity, holder.second as FrameLayout)
            }
        }

    }

    /**
     * Setting isLoading here is what later allows onAdDismiss to navigate. isOutSplash is cleared
     * while the ad is on screen, and the splash event is recorded twice.
     */
    override fun onAdShow(info: ATAdInfo?) {
        Log.d(TAG, "" + info)
        (target as SplashHandler).run {
            Logger2.d("_LauncherActivity", "onDisplayAd")
            LauncherActivity.isLoading = true
            LauncherActivity.isOutSplash = false
            DataStatApplication.getInstance()
            StatEvents.onEventSplash("")
            DataStatApplication.getInstance()
            StatEvents.onEventSplash("")
        }


    }

    /**
     * A null error does nothing beyond the first log line. Otherwise its description is logged,
     * the splash is marked as left and the main screen is opened.
     */
    override fun onNoAdError(error: AdError?) {
        Log.d(TAG, "" + error)
        error?.apply {
            (target as SplashHandler).run {
                val desc = error.desc
                val code = error.code
                code.toInt()
                DataStatApplication.getInstance()
                StatEvents.onEventSplash("")
                Logger2.d("_LauncherActivity", "" + desc)
                LauncherActivity.isOutSplash = true
                (activity as LauncherActivity).jumpMain()
            }

        }

    }

    /**
     * The pinch is applied about the focus point, then the pan offset, to the controller's
     * supplementary matrix, which is then reapplied. The early return skips the gesture when the
     * current scale is at least mBaseScale and the factor is at least 1.
     */
    fun onScale(
        scaleFactor: Float,
        focusX: Float,
        focusY: Float,
        dx: Float,
        dy: Float
    ) {
        (target as ZoomController).run {
            if (!(getScale() < mBaseScale) && !(scaleFactor < 1.0f)) return
            suppMatrix.postScale(
                scaleFactor, scaleFactor,
                focusX, focusY
            )
            suppMatrix.postTranslate(
                dx,
                dy
            )
            applyMatrix()
        }
    }

    /**
     * A negative count skips nothing. When InputStream.skip returns 0 or less, one byte is read to
     * tell a stalled stream from its end, and only -1 from that read stops the loop. For example,
     * skip(10) with 4 bytes left returns 4.
     */
    override fun skip(howMany: Long): Long {
        val stream = target as InputStream
        if (howMany < 0) {
            return 0
        }
        var remaining: Long = howMany
        while (remaining > 0) {
            val temp: Long = stream.skip(remaining)
            if (temp <= 0) {
                if (stream.read() == -1) {
                    break
                }
                remaining--
            } else {
                remaining -= temp
            }
        }
        return howMany - remaining
    }


    /**
     * An empty list gives a new Entry rather than null. target must be a LinkedList, which the int
     * constructor creates for kinds other than 9, 13, 14, 19 and 20.
     */
    fun peekLastEntry(): Entry {
        val entries = target as LinkedList<Entry>
        if (entries.size > 0) {
            return entries.getLast()
        }
        return Entry()
    }

    /**
     * target must be an ImageLoaderImpl. The result is null when no registered keyer produces a
     * key. Otherwise the base key is extended with every parameter that has a memory cache key and
     * with each transformation's cache key. The eventListener argument is not read.
     */
    fun computeCacheKey(
        request: LoadRequest,
        data: Any,
        options: LoadOptions,
        eventListener: LoadListener?
    ): MemoryCache.Key? {
        val transformations = request.transformations
        val keyers = (target as ImageLoaderImpl).components.keyers
        val keyerCount = keyers.size
        var index = 0
        var cacheKey: String? = null
        // The first keyer whose type matches the data and yields a key wins.
        while (true) {
            if (index >= keyerCount) {
                cacheKey = null
                break
            }
            val pair = keyers[index] as Pair<*, *>
            val keyer = pair.first as CacheKeyer
            // A keyer applies when the data's class is its registered class or a subclass of it. A
            // keyer that returns null lets the later ones try.
            if ((pair.second as Class<*>).isAssignableFrom(data.javaClass)) {
                cacheKey = keyer.key(data, options)
                if (cacheKey != null) {
                    break
                }
            }
            index++
        }
        if (cacheKey == null) {
            return null
        }
        val params = request.parameters.paramMap
        val empty = params.isEmpty()
        val emptyMap = EmptyMap.INSTANCE
        val map: Map<*, *>
        if (empty) {
            map = emptyMap
        } else {
            map = LinkedHashMap<String, String>()
            val iterator = params.entries.iterator()
            while (iterator.hasNext()) {
                val entry = iterator.next()
                val memoryKey = (entry.value as coil.request.Parameters.Entry).memoryCacheKey
                // Parameters without a memory cache key are left out of the key.
                if (memoryKey != null) {
                    map.put(entry.key, memoryKey)
                }
            }
        }
        // With no transformations and no keyed parameters, the key carries the shared empty map.
        if (transformations.isEmpty() && map.isEmpty()) {
            return MemoryCache.Key(cacheKey, emptyMap)
        }
        val extras = Maps.toMutableMap(map)
        if (!transformations.isEmpty()) {
            var position = 0
            while (position < transformations.size) {
                // Entries are numbered by position, so the same transformations in a different
                // order give a different key.
                extras.put("coil#transformation_" + position, (transformations[position] as coil.transform.Transformation).cacheKey)
                position++
            }
            // The requested size is recorded only when transformations exist.
            extras.put("", options.size.toString())
        }
        return MemoryCache.Key(cacheKey, extras)
    }

    override fun createAssetFetcher(asset: AssetManager?, path: String?): com.bumptech.glide.load.data.d {

        return com.bumptech.glide.load.data.j(asset, path, 1)

    }

    /**
     * A bitmap is returned only if the request's memory policy allows reading and the entry passes
     * the hardware and size checks; otherwise the result is null. The strong cache is tried first,
     * then the weak cache.
     */
    fun getCachedBitmap(
        request: LoadRequest,
        key: MemoryCache.Key,
        size: TargetSize,
        scale: Scale
    ): CachedValue? {
        if (request.memoryCachePolicy.readEnabled) {
            val value = (target as ImageLoaderImpl).memoryCacheLazy.value as TwoLevelCache?
            var cached: CachedValue?
            if (value != null) {
                cached = value.strongCache.get(key)
                if (cached == null) {
                    // Fall back to the weakly referenced bitmaps.
                    val weakCache: WeakCache = value.weakCache
                    // The weak cache stays locked while the list for this key is scanned. The
                    // first entry whose bitmap has not been collected is used.
                    synchronized(weakCache) {
                        val entries = weakCache.cache[key] as ArrayList<*>?
                        cached = null
                        if (entries != null) {
                            val entryCount = entries.size
                            for (i in 0 until entryCount) {
                                val entry = entries[i] as WeakValue
                                val bitmap = entry.bitmap.get()
                                val candidate: CachedValue? = if (bitmap != null) {
                                    CachedValue(bitmap, entry.extras)
                                } else {
                                    null
                                }
                                if (candidate != null) {
                                    cached = candidate
                                    break
                                }
                            }
                            // Only lookups that find a list for the key are counted. cleanUp runs
                            // once the count before the increment has reached 10.
                            if (weakCache.operationsSinceCleanUp++ >= 10) {
                                weakCache.cleanUp()
                            }
                        }
                    }
                }
            } else {
                cached = null
            }
            val result = cached
            if (result != null) {
                val bitmap = result.bitmap
                val config = bitmap.config
                // A null config counts as ARGB_8888. Hardware bitmaps are accepted only when the
                // request allows hardware.
                val resolvedConfig = config ?: Bitmap.Config.ARGB_8888
                val hardware = Bitmap.Config.HARDWARE
                var valid = false
                run check@{
                    if (resolvedConfig != hardware || request.allowHardware) {
                        val isSampled = result.extras[""] as? Boolean ?: false
                        // For the original size, only an entry whose stored Boolean flag is absent
                        // or false qualifies.
                        if (size == TargetSize.ORIGINAL) {
                            if (!isSampled) {
                                valid = true
                            }
                        } else {
                            // When the key recorded a size string, as computeCacheKey does for
                            // transformed requests, it must equal the requested size exactly.
                            val sizeKey = key.extras[""]
                            if (sizeKey != null) {
                                valid = sizeKey == size.toString()
                            } else {
                                val srcWidth = bitmap.width
                                val srcHeight = bitmap.height
                                val width: Extent = size.width
                                // A dimension that is not in pixels becomes Int.MAX_VALUE, which
                                // passes the exact-size test below for that side.
                                val dstWidth = if (width is PixelExtent) width.px else Int.MAX_VALUE
                                val height: Extent = size.height
                                val dstHeight = if (height is PixelExtent) height.px else Int.MAX_VALUE
                                val sizeMultiplier =
                                    SizeMath.computeSizeMultiplier(srcWidth, srcHeight, dstWidth, dstHeight, scale)
                                val allowInexact = Requests.allowInexactSize(request)
                                if (allowInexact) {
                                    // The multiplier is capped at 1, so enlarging never makes a
                                    // bitmap count as fitting. It fits when either scaled side is
                                    // within 1 px of its target. For example, with 400x300 into
                                    // 200x200 and a multiplier of 0.5, the width gives 200 and
                                    // matches.
                                    val multiplier = if (sizeMultiplier > 1.0) 1.0 else sizeMultiplier
                                    if (abs(dstWidth - srcWidth * multiplier) <= 1.0 || abs(dstHeight - multiplier * srcHeight) <= 1.0) {
                                        valid = true
                                        return@check
                                    }
                                } else if ((dstWidth == Int.MIN_VALUE || dstWidth == Int.MAX_VALUE
                                            || abs(dstWidth - srcWidth) <= 1) && (dstHeight == Int.MIN_VALUE
                                            || dstHeight == Int.MAX_VALUE || abs(dstHeight - srcHeight) <= 1)
                                ) {
                                    valid = true
                                    return@check
                                }
                                // Otherwise the bitmap still fits when no resizing is needed or
                                // inexact sizes are allowed. A bitmap that would need enlarging is
                                // rejected if its entry is flagged as sampled.
                                if ((sizeMultiplier == 1.0 || allowInexact) && (!(sizeMultiplier > 1.0) || !isSampled)) {
                                    valid = true
                                }
                            }
                        }
                    }
                }
                if (valid) {
                    return result
                }
            }
        }
        return null

    }

    companion object {
        private const val TAG = "DemoSplashAd"

        @Volatile
        @JvmField
        var instance: UpdateHost? = null

        @JvmStatic
        fun normalizeUrl(url: URL): URL {
            return try {
                val s = url.toExternalForm().replace(" ", "%20")
                val uri = URI(s)
                URL(uri.toASCIIString())
            } catch (e: Exception) {
                url
            }
        }

        @JvmStatic
        fun getInstance(): UpdateHost {
            if (instance == null) {
                synchronized(UpdateHost::class.java) {
                    if (instance == null) {
                        instance = UpdateHost(0)
                    }
                }
            }
            return instance!!
        }

        @JvmStatic
        fun toMemoryCacheResult(
            chain: PipelineChain?,
            request: LoadRequest,
            key: MemoryCache.Key?,
            cacheValue: CachedValue
        ): LoadSuccess {


            val bb = BitmapDrawable(request.context.resources, cacheValue.bitmap)

            val bb2 = LoadSuccess(
                bb, request, DataSource.MEMORY_CACHE,
                key,
                cacheValue.extras[""] as? String,
                cacheValue.extras[""] as? Boolean ?: false,
                chain != null && chain.isPlaceholderCached,
            )

            return bb2
        }
    }
}

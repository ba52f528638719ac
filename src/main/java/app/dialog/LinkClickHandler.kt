/*
 * Turns a tap on Compose text into a link action. The tap position is mapped through the latest
 * text layout to a character offset, and the string annotation covering that offset is looked up.
 * Its tag selects which legal page opens in WebViewFullActivity, with a title and a url extra. The
 * layout is read from shared mutable state at tap time, so the caller must fill that state once
 * the text has been laid out; taps before then do nothing.
 */
package app.dialog

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import com.beltenor.omnienjoy.R.string as StringResources
import com.beltenor.common.Logger2
import com.beltenor.omnienjoy.activity.WebViewFullActivity

/**
 * Usable directly as an (Offset) -> Unit callback such as a tap listener. kind selects the branch
 * in invoke, and any value other than 0 falls to the else branch.
 */
class LinkClickHandler(
    val state: MutableState<TextLayoutResult?>,
    val text: AnnotatedString,
    val context: Context,
    val kind: Int
) : Function1<Offset, Unit> {
    override operator fun invoke(offset: Offset) {
        when (kind) {
            0 -> {
                // A null layout means the text has not been measured yet, so the tap is dropped.
                state.value?.let { textLayoutResult ->
                    val position = textLayoutResult.getOffsetForPosition(offset)
                    // Querying with the same start and end returns only annotations whose range
                    // covers that one character. For example, a tap landing on index 12 matches an
                    // ACTION1 annotation spanning 10 to 16. firstOrNull picks one annotation if
                    // several overlap and yields nothing over plain text. Tags other than ACTION1
                    // and ACTION2 fall through the when and nothing happens.
                    text
                        .getStringAnnotations(position, position)
                        .firstOrNull()
                        ?.let { range ->
                            when (range.tag) {
                                "ACTION1" -> {
                                    Logger2.d("ClickableText", "点击了用户协议")
                                    // The activity receives the page address under the url key and
                                    // the localized heading under title, both set on the same
                                    // intent.
                                    val url =
                                        "https://legal.example/pages/EULA.html"
                                    context.startActivity(
                                        Intent(context, WebViewFullActivity::class.java)
                                            .putExtra(
                                                "title",
                                                context.getString(StringResources.txt_license_agreement)
                                            )
                                            .putExtra("url", url)
                                    )
                                }
                                "ACTION2" -> {
                                    Logger2.d("ClickableText", "点击了隐私政策")
                                    val url =
                                        "https://legal.example/pages/Privacy.html"
                                    context.startActivity(
                                        Intent(context, WebViewFullActivity::class.java)
                                            .putExtra(
                                                "title",
                                                context.getString(StringResources.txt_privacy_statement)
                                            )
                                            .putExtra("url", url)
                                    )
                                }
                            }
                        }
                }
            }
            else -> {
                // Performs the same layout lookup, annotation match and page launches as the kind
                // 0 branch.
                state.value?.let { textLayoutResult ->
                    val position = textLayoutResult.getOffsetForPosition(offset)
                    text
                        .getStringAnnotations(position, position)
                        .firstOrNull()
                        ?.let { range ->
                            when (range.tag) {
                                "ACTION1" -> {
                                    Logger2.d("ClickableText", "点击了用户协议")
                                    val url =
                                        "https://legal.example/pages/EULA.html"
                                    context.startActivity(
                                        Intent(context, WebViewFullActivity::class.java).putExtra(
                                            "title",
                                            context.getString(StringResources.txt_license_agreement)
                                        ).putExtra("url", url)
                                    )
                                }
                                "ACTION2" -> {
                                    Logger2.d("ClickableText", "点击了隐私政策")
                                    val url =
                                        "https://legal.example/pages/Privacy.html"
                                    context.startActivity(
                                        Intent(context, WebViewFullActivity::class.java).putExtra(
                                            "title",
                                            context.getString(StringResources.txt_privacy_statement)
                                        ).putExtra("url", url)
                                    )
                                }
                            }
                        }
                }
            }
        }
    }
}

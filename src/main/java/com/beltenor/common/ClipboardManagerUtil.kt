/*
 * Copies text to the system clipboard under a settable label and confirms with a toast that uses a
 * custom layout. It also reads clipboard text back, skipping clips that carry that same label.
 * clipLabel is the state shared by both paths: setClipboard tags clips with it, getClipContent
 * treats a match as this object's own copy and returns an empty string, and setLabel changes it
 * for both.
 */
package com.beltenor.common

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

object ClipboardManagerUtil {
    private const val TAG = "ClipboardManagerUtil"

    private var clipLabel: String = "omnienjoy"

    /**
     * 复制文本到剪切板
     */
    fun setClipboard(context: Context, content: String) {
        // The default toast text comes from a string resource resolved through AppConfigure's
        // context, not the context passed in.
        val s = AppConfigure.getContext().getString(R.string.txt_copied_to_clipboard)
        setClipboard(context, content, s)
    }

    fun setClipboard(context: Context, content: String, toastMsg: String) {
        AppLog.d(TAG, "start content:$content")
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The label is what lets getClipContent recognise this copy later and skip it.
        val clip = ClipData.newPlainText(clipLabel, content)
        clipboard.setPrimaryClip(clip)
        AppLog.d(TAG, "end content:$content")

        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.layout_toast, null)
        // The inflated layout must contain a view with android.R.id.message; if it is missing, the
        // non-null assertion throws a NullPointerException.
        val tvToastMsg = view.findViewById<TextView>(android.R.id.message)!!

        // The success icon is made visible only when the running package matches this one id; for
        // every other package the icon keeps whatever the layout declares.
        if (AppConfigure.getContext().packageName == "com.beltenor.huafang.android") {
            val imgBack = view.findViewById<ImageView>(android.R.id.icon)!!
            imgBack.visibility = View.VISIBLE
            imgBack.setImageResource(R.drawable.svg_copy_success)
        }

        val toast = Toast(context)
        toast.setGravity(Gravity.BOTTOM, 0, 0)
        toast.setView(view)
        tvToastMsg.text = toastMsg
        toast.setDuration(Toast.LENGTH_SHORT)
        toast.show()
    }


    /**
     * 获取剪切板内容
     */
    @SuppressLint("NewApi")
    fun getClipContent(context: Context): String {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

        // 先判断有没有内容
        if (!clipboard.hasPrimaryClip()) return ""

        val clip = clipboard.primaryClip
        // A clip tagged with the current clipLabel counts as this object's own copy and is
        // reported as empty.
        if (clip?.getDescription()?.label == clipLabel) {//如果是自己复制的，获取内容为空
            return ""
        }
        // Gets the clipboard as text.
        val item = clip?.getItemAt(0)
        // coerceToText turns the first item into text even when it holds a URI or intent instead
        // of plain text.
        val pasteData = item?.coerceToText(context)
        val str = pasteData.toString()
        // Emptying the clipboard after each read means the next call returns "" at the
        // hasPrimaryClip check unless new content is copied.
        clipboard.clearPrimaryClip()
        return str
    }

    fun setLabel(label: String) {
        // Affects later copies and later own-copy checks alike; a clip tagged with the previous
        // label stops being recognised and is read as foreign.
        this.clipLabel = label
    }
}

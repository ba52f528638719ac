/*
 * A callback that receives an untyped view, casts it to AppCompatImageView and binds the shared
 * file drawable to it.
 */
package app.ui.callbacks

import androidx.appcompat.widget.AppCompatImageView
import app.resources.DrawableRes
import app.text.FileTypeUtils
import com.beltenor.omnienjoy.base.entity.SpaceFile

/**
 * 按文件路径给文件列表条目的图标设置图片和等级。
 */
class FileImageBinder(
    private val file: SpaceFile,
    private val factory: Int,
) : (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        val img = p1 as AppCompatImageView
        when (factory) {
            0 -> {
                img.setImageResource(DrawableRes.file_img)
                // The level comes from FileTypeUtils.getFileType on the file path, so the same
                // drawable can show per-type variants. Both factory branches do identical work.
                img.setImageLevel(FileTypeUtils.getFileType(file.filePath))
            }

            else -> {
                img.setImageResource(DrawableRes.file_img)
                img.setImageLevel(FileTypeUtils.getFileType(file.filePath))
            }
        }
    }

}

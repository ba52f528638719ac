package file

/**
 * The type code of a file for its list icon (FileDataEntity.fileIcon, the level of file_img), by
 * extension, with the same table as app.text.FileTypeUtils: 1 video, 2 image, 3 music, 4 sheet,
 * 5 pdf, 6 word, 7 slides, 8 archive, 9 text, 10 anything else.
 */
object FileTypeIconResolver {
    private val types = listOf(
        "avi;rmvb;rm;asf;divx;mpg;mpeg;mpe;wmv;mp4;mkv;vob", "pcx;emf;gif;bmp;tga;jpg;tif;jpeg;png;rle",
        "mp3;ogg;wav;ape;cda;au;midi;mac;aac;flac;m4a", "xls;xlsx", "pdf", "doc;docx", "ppt;pptx",
        "zip;tar;7z;rar;gz;bz", "txt;log;text"
    ).map { it.split(";") }

    @JvmStatic
    fun getFileTypeIcon(path: String): Int {
        val name = path.substringAfterLast("/")
        val extension = if (name.lastIndexOf('.') > 0) name.substringAfterLast('.') else ""
        val index = types.indexOfFirst { list -> list.any { it.equals(extension, true) } }
        return if (index < 0) 10 else index + 1
    }
}

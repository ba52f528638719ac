/*
 * Maps a file path to a numeric type code by matching its extension against a static table. The
 * static block builds eleven rows, each pairing a list of extensions with a code from 0 to 10 that
 * equals its row index. getFileType scans every row and compares case-insensitively; the code of
 * the last row, 10, is the default when nothing matches.
 */
package app.text;

import java.util.LinkedList;
import java.util.concurrent.locks.ReentrantLock;

public abstract class FileTypeUtils {

    public static final AdCallback[] fileTypes;

    // 创建文件类型列表
    static {
        String[] videoarray = "avi;rmvb;rm;asf;divx;mpg;mpeg;mpe;wmv;mp4;mkv;vob".split(";");
        String[] imagearray = "pcx;emf;gif;bmp;tga;jpg;tif;jpeg;png;rle".split(";");
        String[] musicarray = "mp3;ogg;wav;ape;cda;au;midi;mac;aac;flac;m4a".split(";");
        String[] pdfarray = "pdf".split(";");
        String[] plainarray = "txt;log;text".split(";");
        String[] ziparray = "zip;tar;7z;rar;gz;bz".split(";");
        String[] exarray = "xls;xlsx".split(";");
        String[] wordarray = "doc;docx".split(";");
        String[] pptarray = "ppt;pptx".split(";");

        fileTypes = new AdCallback[]{
                new AdCallback(new String[]{"/"}, 0),
                new AdCallback(videoarray, 1),
                new AdCallback(imagearray, 2),
                new AdCallback(musicarray, 3),
                new AdCallback(exarray, 4),
                new AdCallback(pdfarray, 5),
                new AdCallback(wordarray, 6),
                new AdCallback(pptarray, 7),
                new AdCallback(ziparray, 8),
                new AdCallback(plainarray, 9),
                new AdCallback(new String[]{"*"}, 10)// 默认情况
        };
        new ReentrantLock();
        new LinkedList<>();
    }

    public static int getFileType(String paramString) {
        // Only the last path segment is kept: "/sdcard/a.b/Movie.MP4" gives "Movie.MP4", so dots
        // in folder names are ignored. A null path throws NullPointerException.
        String str = paramString.substring(paramString.lastIndexOf("/") + 1, paramString.length());
        String substring;
        int last = str.lastIndexOf(".");
        // An extension needs a dot after the first character, so ".bashrc" and "README" both yield
        // an empty extension and fall back to 10.
        boolean bool = last > 0;
        if (bool) {
            substring = str.substring(last + 1, str.length());
        } else substring = "";

        int field = fileTypes.length - 1;
        int k = 0;
        while (k < fileTypes.length) {
            AdCallback fileType = fileTypes[k];
            String[] types = (String[]) fileType.store;
            for (String s : types) {
                boolean let = s.equalsIgnoreCase(substring);
                // The break leaves only the inner loop, and scanning continues over later rows, so
                // an extension listed in two rows would get the later code. "MP4" matches "mp4" in
                // row 1 and returns 1.
                if (let) {
                    field = fileType.quality;
                    break;
                }
            }
            k++;
        }
        return field;
    }

    /**
     * One row of the table: its extensions (store) and its type code (quality). The r8 holder
     * app.image.AdCallback, out of the build, carried this role among others.
     */
    public static final class AdCallback {
        public final Object store;
        public final int quality;

        public AdCallback(String[] parts, int index) {
            this.store = parts;
            this.quality = index;
        }
    }
}

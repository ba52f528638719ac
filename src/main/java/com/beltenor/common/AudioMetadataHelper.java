/*
 * Reads title, artist, album and embedded cover art from a media path with MediaMetadataRetriever
 * and wraps them, with the path, in an AudioMetadata object.
 */
package com.beltenor.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

import java.io.IOException;

public class AudioMetadataHelper {

    public static class AudioMetadata {
        public String title;
        public String artist;
        public String album;
        public Bitmap albumArt;
        public String filePath;

        public AudioMetadata(String title, String artist, String album, Bitmap albumArt,  String filePath) {
            this.title = title;
            this.artist = artist;
            this.album = album;
            this.albumArt = albumArt;
            this.filePath = filePath;
        }
    }


    /**
     * Returns null if any step throws, for example when the path cannot be opened; the retriever
     * is released in every case.
     */
    public static AudioMetadata getMetadata(String path) {
        AudioMetadata metadata = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // 设置数据源，可以是文件路径或 URL
            retriever.setDataSource(path);

            // 提取元数据
            String title = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
            // Artist and album stay null when the file has no such tag; only the title gets a
            // fallback.
            String artist = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
            String album = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM);

            // 提取专辑封面
            byte[] artBytes = retriever.getEmbeddedPicture();
            // Stays null when there is no embedded picture, or when BitmapFactory cannot decode
            // the bytes.
            Bitmap bitmap = null;
            if (artBytes != null) {
                // 将字节数组转换为 Bitmap
                bitmap = BitmapFactory.decodeByteArray(artBytes, 0, artBytes.length);
            }
            // An empty title becomes the file name without its extension: "/sdcard/Music/song.mp3"
            // gives "song"; ".hidden" stays whole, because a dot at index 0 is not cut.
            if (title == null || title.isEmpty()) {
                title = path.substring(path.lastIndexOf('/') + 1);
                int i = title.lastIndexOf('.');
                if (i > 0) {
                    title = title.substring(0, i);
                }
            }
            // 使用 metadata 包装所有信息
            metadata = new AudioMetadata(title, artist, album, bitmap, path);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // 使用 finally 确保资源被释放，避免内存泄漏
            try {
                // A failure to release is only printed, so metadata that was already built is
                // still returned.
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return metadata;
    }
}

/*
 * Pairs each shared-space file operation or file category with the string read through getType().
 * The string does not always follow the constant name: SPACE_ON_TV_PLAYER maps to broadcast_on_TV
 * and SPACE_FILE_TYPE_PERSONAL maps to private. A lookup by string must therefore compare
 * getType() values, not enum names.
 */
package com.beltenor.omnienjoy.base.entity;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

import org.jetbrains.annotations.NotNull;

public enum ShareSpaceTypeEnum {

    //空间文件操作类型
    //空间文件内容
    SPACE_CONTENT("space_content"),
    //删除文件
    SPACE_DELETE_FILE("delete_file"),
    //打开文件
    SPACE_OPEN_FILE("open_file"),
    //重命名文件
    SPACE_RENAME_FILE("rename_file"),
    //保存文件
    SPACE_SAVE_FILE("save_file"),
    //投屏到墙面
    SPACE_INTO_WALL("into_wall"),
    //本屏播放
    SPACE_ON_TV_PLAYER("broadcast_on_TV"),
    //推送类型:视频，图片，音频，墙板，文件
    SPACE_FILE_TYPE_VIDEO("video"),
    SPACE_FILE_TYPE_PICTURE("picture"),
    SPACE_FILE_TYPE_MUSIC("music"),
    SPACE_FILE_TYPE_WALL("wall"),
    SPACE_FILE_TYPE_OTHERS("others"),
    SPACE_FILE_TYPE_PUBLIC("public"),
    SPACE_FILE_TYPE_PERSONAL("private");

    /**
     * Built once from values() at class initialization. getEntries returns this one list every
     * time.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    @NotNull
    private final String type;

    ShareSpaceTypeEnum(@NotNull String type) {
        this.type = type;
    }

    @NotNull
    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    @NotNull
    public final String getType() {
        return type;
    }
}

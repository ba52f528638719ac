/*
 * A LitePal-persisted record of one file: its name, path, an icon type worked out from the path, a
 * string flag isRev and a creation time in milliseconds. The three-argument constructor fills
 * every stored field, while the no-argument one leaves the defaults ("0", empty strings, icon 10,
 * time 0). The selection flag isCheck is not a table column.
 */
package com.beltenor.engine.entity;

import kotlin.jvm.internal.Intrinsics;
import app.text.FileTypeUtils;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;
import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public final class FileDataEntity extends LitePalSupport implements Serializable {

    /**
     * ignore = true keeps this flag out of the table, so it is never saved and exists only on this
     * object.
     */
    @Column(ignore = true)
    private boolean isCheck;
    @Column(index = true)
    private long id;
    @NotNull
    public String isRev = "0";
    @NotNull
    public String fileName = "";
    public int fileIcon = 10;
    @NotNull
    public String filePath = "";
    public long dataTime;

    public FileDataEntity() {
    }

    public FileDataEntity(@NotNull String isRev, @NotNull String fileName, @NotNull String filePath) {
        Intrinsics.checkNotNullParameter(isRev, "isRev");
        Intrinsics.checkNotNullParameter(fileName, "fileName");
        Intrinsics.checkNotNullParameter(filePath, "filePath");
        this.isRev = isRev;
        // The icon type comes from the path rather than from fileName, so a path and a name with
        // different extensions yield the path's type.
        this.fileIcon = FileTypeUtils.getFileType(filePath);
        this.fileName = fileName;
        this.filePath = filePath;
        // The timestamp is taken at construction, in epoch milliseconds; objects built with the
        // no-argument constructor keep 0 until a caller sets dataTime.
        this.dataTime = System.currentTimeMillis();
    }


    public final boolean isCheck() {
        return isCheck;
    }

    public final void setCheck(boolean check) {
        isCheck = check;
    }

    public final long getId() {
        return id;
    }

    public final void setId(long id) {
        this.id = id;
    }

    @Override
    @NotNull
    public String toString() {
        return "FileDataEntity(id=" + this.id + ", isRev=" + this.isRev + ", fileName='" + this.fileName + "', fileIcon=" + this.fileIcon + ", filePath='" + this.filePath + "', dataTime=" + this.dataTime + ", isCheck=" + this.isCheck + ')';
    }
}

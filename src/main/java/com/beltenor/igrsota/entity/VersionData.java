/*
 * Serializable holder of version information, with public fields and a fixed-format string form.
 */
package com.beltenor.igrsota.entity;

import java.io.Serializable;

public class VersionData implements Serializable {
    public String versionName;//版本名称
    public int versionCode;//版本号
    public String description;//更新描述
    public String downloadUrl;//下载链接
    public String appName;//应用名称
    public boolean enforce;//强制升级标志

    @Override
    public final String toString() {
        // The status entry is always printed as the literal 0 because no status field exists, and
        // appName is printed under the key appname.
        return "VersionData{" +
                "status=" + 0 +
                ", versionName='" + versionName + '\'' +
                ", versionCode=" + versionCode +
                ", description='" + description + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", appname='" + appName + '\'' +
                ", enforce=" + enforce +
                '}';
    }
}

/*
 * Holds one device's discovery and connection details as a mutable, serializable value: addresses
 * and ports, MAC addresses, screen size, version numbers, permission and control flags, and the
 * stored passwords. Every String field starts as an empty string and every int field except
 * hidControlMode starts at zero, so a fresh instance never returns null until a setter stores one.
 * copy() gives a separate instance, and setting a field on either instance afterwards does not
 * show in the other. compareTo orders devices by connectState from highest to lowest. toString
 * prints every instance field.
 */
package com.beltenor.omnienjoy.base.entity;

import com.beltenor.common.AppConfigure;

import java.io.Serializable;

public class OMNIEnjoyDevice implements Serializable, Comparable<OMNIEnjoyDevice> {
    /**
     * Five numeric codes, 1 through 5, shared by every instance and by callers. They are not
     * declared final, so the values written here are only their starting values.
     */
    public static int STATE_CODE1 = 1;
    public static int STATE_CODE2 = 2;
    public static int STATE_CODE3 = 3;
    public static int STATE_CODE4 = 4;
    public static int STATE_CODE5 = 5;

    /**
     * The String fields below default to "" rather than null. No setter checks its argument, so a
     * null passed in is stored and later returned as it is.
     */
    private int type = 0;
    private String devId = "";
    private String devName = "";
    private String host = "";  //设备局域网IP
    private String p2pHost = "";  //设备P2P IP
    private int port = 0;   //设备协议端口
    private String devMac = "";  //设备Wifi -Mac
    private String devP2PMac = "";  //设备P2P-Mac
    private int devType = 0;
    private int verCode = 0;  //App版本号
    private int fileControlPort = 0;
    private int fileDataPort = 0;
    private int udpPort = 0;  //udp端口
    private int screenWidth = 0;  //屏幕分辨率
    private int screenHeight = 0;
    private int connectState = 0;  //连接状态
    private int isSysPermission = 0;   //系统权限
    private int hidStatus = 0;
    private int connectType = 0;
    private String devModel = "";  //设备型号名称
    private String devSsid = "";
    private String pwd = "";  //wifi密码

    /**
     * Public as well as reachable through isHasPassword/setHasPassword, so it can change without
     * the setter running. It starts true.
     */
    public boolean hasPassword = true;  //连接密码
    /**
     * Read from AppConfigure each time an instance is constructed, including inside copy(), where
     * the value is then overwritten with the source's. A copy therefore keeps the source's value
     * even if the configured one has changed since.
     */
    private String autoUnlockPwd = AppConfigure.getLockPwd();  //密码锁
    private int errorCode = 0;
    /**
     * isScan, p2pFlag and sdkVer have no initializer, so they take Java's defaults of false and 0.
     */
    private boolean isScan;  //是否在扫描中
    private boolean isCastCode = false;
    private int p2pFlag;
    private int sdkVer;
    private int nameTotalLen = 0;
    /**
     * The only int field with a non-zero default: every new instance starts at 1.
     */
    private int hidControlMode = 1;
    private int supportKCP = 0;
    private boolean debuggable = false;
    private String devConnectCode = "";
    private String gamepadPort = "";

    /**
     * Sorts in descending connectState order. With this at 1 and another at 3 the result is 3 - 1
     * = 2, so this device comes after the other, and higher states lead a sorted list. Equal
     * states compare as 0 whatever the other fields hold, so there is no further tie-break.
     */
    @Override
    public int compareTo(OMNIEnjoyDevice another) {
        return another.connectState - this.connectState;
    }

    /**
     * Field-by-field shallow copy. Strings are shared, which is harmless because they are
     * immutable. A new field must be
     * added here explicitly or copies will silently drop it.
     */
    public OMNIEnjoyDevice copy() {
        // The no-argument construction runs every field initializer, including the AppConfigure
        // read, before the assignments below replace each value.
        OMNIEnjoyDevice app = new OMNIEnjoyDevice();
        app.type = type;
        app.devId = devId;
        app.devName = devName;
        app.host = host;
        app.p2pHost = p2pHost;
        app.port = port;
        app.devMac = devMac;
        app.devType = devType;
        app.verCode = verCode;
        app.fileControlPort = fileControlPort;
        app.fileDataPort = fileDataPort;
        app.udpPort = udpPort;
        app.screenWidth = screenWidth;
        app.screenHeight = screenHeight;
        app.connectState = connectState;
        app.isSysPermission = isSysPermission;
        app.hidStatus = hidStatus;
        app.connectType = connectType;
        app.devSsid = devSsid;
        app.pwd = pwd;
        app.autoUnlockPwd = autoUnlockPwd;
        app.errorCode = errorCode;
        app.isScan = isScan;
        app.isCastCode = isCastCode;
        app.p2pFlag = p2pFlag;
        app.sdkVer = sdkVer;
        app.nameTotalLen = nameTotalLen;
        app.hidControlMode = hidControlMode;
        app.supportKCP = supportKCP;
        app.devP2PMac = devP2PMac;
        app.hasPassword = hasPassword;
        app.debuggable = debuggable;
        app.devConnectCode = devConnectCode;
        app.gamepadPort = gamepadPort;
        app.devModel = devModel;
        // All 35 instance fields are assigned above, so at the moment of the call the copy matches
        // this instance field by field.
        return app;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getDevName() {
        return devName;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getP2pHost() {
        return p2pHost;
    }

    public void setP2pHost(String p2pHost) {
        this.p2pHost = p2pHost;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getDevMac() {
        return devMac;
    }

    public void setDevMac(String devMac) {
        this.devMac = devMac;
    }

    public String getDevP2PMac() {
        return devP2PMac;
    }

    /**
     * The parameter is named p2pMac, but its value is stored in devP2PMac.
     */
    public void setDevP2PMac(String p2pMac) {
        this.devP2PMac = p2pMac;
    }

    public int getDevType() {
        return devType;
    }

    public void setDevType(int devType) {
        this.devType = devType;
    }

    public int getVerCode() {
        return verCode;
    }

    public void setVerCode(int verCode) {
        this.verCode = verCode;
    }

    public int getFileControlPort() {
        return fileControlPort;
    }

    public void setFileControlPort(int fileControlPort) {
        this.fileControlPort = fileControlPort;
    }

    public int getFileDataPort() {
        return fileDataPort;
    }

    public void setFileDataPort(int fileDataPort) {
        this.fileDataPort = fileDataPort;
    }

    public int getUdpPort() {
        return udpPort;
    }

    public void setUdpPort(int udpPort) {
        this.udpPort = udpPort;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public int getConnectState() {
        return connectState;
    }

    /**
     * Stores any int without a range check. This is the value compareTo orders by.
     */
    public void setConnectState(int connectState) {
        this.connectState = connectState;
    }

    public int getIsSysPermission() {
        return isSysPermission;
    }

    public void setIsSysPermission(int isSysPermission) {
        this.isSysPermission = isSysPermission;
    }

    public int getHidStatus() {
        return hidStatus;
    }

    public void setHidStatus(int hidStatus) {
        this.hidStatus = hidStatus;
    }

    public int getConnectType() {
        return connectType;
    }

    public void setConnectType(int connectType) {
        this.connectType = connectType;
    }

    public String getDevSsid() {
        return devSsid;
    }

    public void setDevSsid(String devSsid) {
        this.devSsid = devSsid;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getAutoUnlockPwd() {
        return autoUnlockPwd;
    }

    public void setAutoUnlockPwd(String autoUnlockPwd) {
        this.autoUnlockPwd = autoUnlockPwd;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * The boolean field isScan is exposed through isScan/setScan, so bean-style naming sees a
     * property called scan. isCastCode/setCastCode below follow the same pattern.
     */
    public boolean isScan() {
        return isScan;
    }

    public void setScan(boolean scan) {
        isScan = scan;
    }

    public boolean isCastCode() {
        return isCastCode;
    }

    public void setCastCode(boolean castCode) {
        isCastCode = castCode;
    }

    public int getP2pFlag() {
        return p2pFlag;
    }

    public void setP2pFlag(int p2pFlag) {
        this.p2pFlag = p2pFlag;
    }

    public int getSdkVer() {
        return sdkVer;
    }

    public void setSdkVer(int sdkVer) {
        this.sdkVer = sdkVer;
    }

    public int getNameTotalLen() {
        return nameTotalLen;
    }

    public void setNameTotalLen(int nameTotalLen) {
        this.nameTotalLen = nameTotalLen;
    }

    public int getHidControlMode() {
        return hidControlMode;
    }

    public void setHidControlMode(int hidControlMode) {
        this.hidControlMode = hidControlMode;
    }

    public int getSupportKCP() {
        return supportKCP;
    }

    public void setSupportKCP(int supportKCP) {
        this.supportKCP = supportKCP;
    }

    /**
     * The getter keeps the field's "has" prefix, so the bean property is named hasPassword.
     */
    public boolean isHasPassword() {
        return hasPassword;
    }

    public void setHasPassword(boolean hasPassword) {
        this.hasPassword = hasPassword;
    }

    public boolean isDebuggable() {
        return debuggable;
    }

    public void setDebuggable(boolean debuggable) {
        this.debuggable = debuggable;
    }

    public String getDevConnectCode() {
        return devConnectCode;
    }

    public void setDevConnectCode(String devConnectCode) {
        this.devConnectCode = devConnectCode;
    }

    public String getGamepadPort() {
        return gamepadPort;
    }

    public void setGamepadPort(String gamepadPort) {
        this.gamepadPort = gamepadPort;
    }

    public String getDevModel() {
        return devModel;
    }

    public void setDevModel(String devModel) {
        this.devModel = devModel;
    }

    @Override
    public String toString() {
        // Lists every instance field in declaration order, including both password fields, with
        // String values in single quotes. The static codes are not included. A new field has to be
        // added here as well as in copy().
        return "OMNIEnjoyDevice{" +
                "type=" + type +
                ", devId='" + devId + '\'' +
                ", devName='" + devName + '\'' +
                ", host='" + host + '\'' +
                ", p2pHost='" + p2pHost + '\'' +
                ", port=" + port +
                ", devMac='" + devMac + '\'' +
                ", devP2PMac='" + devP2PMac + '\'' +
                ", devType=" + devType +
                ", verCode=" + verCode +
                ", fileControlPort=" + fileControlPort +
                ", fileDataPort=" + fileDataPort +
                ", udpPort=" + udpPort +
                ", screenWidth=" + screenWidth +
                ", screenHeight=" + screenHeight +
                ", connectState=" + connectState +
                ", isSysPermission=" + isSysPermission +
                ", hidStatus=" + hidStatus +
                ", connectType=" + connectType +
                ", devModel='" + devModel + '\'' +
                ", devSsid='" + devSsid + '\'' +
                ", pwd='" + pwd + '\'' +
                ", hasPassword=" + hasPassword +
                ", autoUnlockPwd='" + autoUnlockPwd + '\'' +
                ", errorCode=" + errorCode +
                ", isScan=" + isScan +
                ", isCastCode=" + isCastCode +
                ", p2pFlag=" + p2pFlag +
                ", sdkVer=" + sdkVer +
                ", nameTotalLen=" + nameTotalLen +
                ", hidControlMode=" + hidControlMode +
                ", supportKCP=" + supportKCP +
                ", debuggable=" + debuggable +
                ", devConnectCode='" + devConnectCode + '\'' +
                ", gamepadPort='" + gamepadPort + '\'' +
                '}';
    }
}

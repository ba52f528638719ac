/*
 * Encodes outgoing commands as UTF-8 JSON byte arrays, with one method per command number. Some
 * payloads are concatenated by hand around AppConfigure.getDeviceId(). Others come from Gson
 * serializing a command object such as BaseCmd, so their keys follow that object's field names. No
 * method keeps state between calls: the singleton INSTANCE only groups them, and every call reads
 * current values from AppConfigure.
 */
package com.beltenor.engine.entity;

import android.text.TextUtils;
import android.util.Log;

import androidx.compose.foundation.lazy.staggeredgrid.a_2;

import com.bumptech.glide.e;
import com.google.gson.Gson;
import com.beltenor.common.AppConfigure;
import com.beltenor.common.L;

import java.io.Serializable;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import kotlin.text.Regex;

import org.jetbrains.annotations.NotNull;

public final class CMDBuilder implements Serializable {

    @NotNull
    public static final CMDBuilder INSTANCE = new CMDBuilder();

    /**
     * Private, so INSTANCE is the only instance.
     */
    private CMDBuilder() {
    }

    @NotNull
    public byte[] getBtPair() {
        // The getBtMac result passes through the colon regex. If that result is empty, the fake
        // MAC is tried the same way, and its value is used even if it is also empty.
        String strReplace = new Regex("\\:").b(AppConfigure.getBtMac());
        L.d("getBtPair 获取真实的mac " + strReplace);
        if (TextUtils.isEmpty(strReplace)) {
            strReplace = new Regex("\\:").b(AppConfigure.getFakeBtMac());
            L.d("getBtPair 获取假的mac " + strReplace);
        }
        // Command 201 with os fixed at 0. For example, device id "D1" and MAC "AABB" give
        // {"cmd":201,"dev_id":"D1","os":0,"mac":"AABB"}.
        String strT = "{\"cmd\":201,\"dev_id\":\"" + AppConfigure.getDeviceId() + "\",\"os\":0,\"mac\":\"" + strReplace + "\"}";
        Charset charset = StandardCharsets.UTF_8;
        e.O(charset, "UTF_8");
        byte[] bytes = strT.getBytes(charset);
        e.O(bytes, "this as java.lang.String).getBytes(charset)");
        return bytes;
    }

    /**
     * Builds command 220. The argument order is connect_type, ispair, connect_method, which
     * differs from the order in which the setters run. state is always 1, os is 0 and version is
     * 1.
     */
    @NotNull
    public byte[] IsNetworkAble(int i, int i2, int i3) {
        String strReplace = new Regex("\\:").b(AppConfigure.getBtMac());
        if (TextUtils.isEmpty(strReplace)) {
            strReplace = new Regex("\\:").b(AppConfigure.getFakeBtMac());
        }
        Cmd220 cmd220 = new Cmd220();
        cmd220.setCmd(220);
        cmd220.setMac(strReplace);
        cmd220.setOs(0);
        cmd220.setState(1);
        cmd220.setIspair(i2);
        cmd220.setVersion(1);
        cmd220.setConnect_type(i);
        cmd220.setConnect_method(i3);
        String strJson = new Gson().toJson(cmd220);
        e.O(strJson, "Gson().toJson(cmd220)");
        Charset charset = StandardCharsets.UTF_8;
        e.O(charset, "UTF_8");
        byte[] bytes = strJson.getBytes(charset);
        e.O(bytes, "this as java.lang.String).getBytes(charset)");
        return bytes;
    }

    @NotNull
    public byte[] getRotation(int i, int i2, int i3) {
        // Command 15. For (1, 1920, 1080) the text is
        // {"cmd":15,"dev_id":"<id>","ori":1,"screenWidth":1920,"screenHeight":1080}.
        String string = "{\"cmd\":15,\"dev_id\":\"" + AppConfigure.getDeviceId() + "\",\"ori\":" + i + ",\"screenWidth\":"
                + i2 + ",\"screenHeight\":" + i3 + "}";
        Charset charset = StandardCharsets.UTF_8;
        e.O(charset, "UTF_8");
        byte[] bytes = string.getBytes(charset);
        e.O(bytes, "this as java.lang.String).getBytes(charset)");
        return bytes;
    }

    @NotNull
    public byte[] getBrightness(int i) {
        // Command 14 carries the brightness value as an unquoted number.
        String strT = "{\"cmd\":14,\"dev_id\":\"" + AppConfigure.getDeviceId() + "\",\"brightness\":" + i + "}";
        Charset charset = StandardCharsets.UTF_8;
        e.O(charset, "UTF_8");
        byte[] bytes = strT.getBytes(charset);
        e.O(bytes, "this as java.lang.String).getBytes(charset)");
        return bytes;
    }

    @NotNull
    public byte[] getSmartRemote(int i, int i2, int i3) {
        // Command 300 is assembled from literal fragments that name state, video_size and
        // video_fps. Unlike the hand-built commands here, none of these fragments includes dev_id.
        String string = android.support.v4.media.a_2.o(a_2.r("{\"cmd\":300,\"state\":", i, ",\"video_size\":", i2,
                ",\"video_fps\":"), i3, '}');
        Charset charset = StandardCharsets.UTF_8;
        e.O(charset, "UTF_8");
        byte[] bytes = string.getBytes(charset);
        e.O(bytes, "this as java.lang.String).getBytes(charset)");
        return bytes;
    }

    @NotNull
    public byte[] getStopPcBle() {
        // Command 27 has state fixed at 1, so the method takes no arguments.
        String strT = "{\"cmd\":27,\"dev_id\":\"" + AppConfigure.getDeviceId() + "\",\"state\":1}";
        Charset charset = StandardCharsets.UTF_8;
        e.O(charset, "UTF_8");
        byte[] bytes = strT.getBytes(charset);
        e.O(bytes, "this as java.lang.String).getBytes(charset)");
        return bytes;
    }

    @NotNull
    public byte[] getAPInfo(@NotNull String ssid, @NotNull String pwd, int i) {
        e.P(ssid, "ssid");
        e.P(pwd, "pwd");
        // Command 221 is built by Gson from ssid, pwd and the integer, and Gson escapes quotes and
        // other special characters in ssid and pwd.
        String strJson = new Gson().toJson(new Cmd221(ssid, pwd, i));
        e.O(strJson, "Gson().toJson(Cmd221(ssid, pwd, port))");
        Charset charset = StandardCharsets.UTF_8;
        e.O(charset, "UTF_8");
        byte[] bytes = strJson.getBytes(charset);
        e.O(bytes, "this as java.lang.String).getBytes(charset)");
        return bytes;
    }

    @NotNull
    public byte[] getDeviceInfo(int i) {
        // Cmd_1 carries only the integer argument, and its JSON keys depend on that class's
        // fields.
        String strJson = new Gson().toJson(new Cmd_1(i));
        e.O(strJson, "Gson().toJson(Cmd_1(connect_type))");
        Charset charset = StandardCharsets.UTF_8;
        e.O(charset, "UTF_8");
        byte[] bytes = strJson.getBytes(charset);
        e.O(bytes, "this as java.lang.String).getBytes(charset)");
        return bytes;
    }

    @NotNull
    public byte[] getConnect(int i, int i2, int i3, int i4) {
        // Command 26 passes four integers in order to CmdX. The object is serialized twice: once
        // as text for L.e and once for the returned bytes.
        CmdX cmdX = new CmdX(26, i, i2, i3, i4);
        L.e("CMDBuilder cmd26 = " + new Gson().toJson(cmdX));
        String strJson = new Gson().toJson(cmdX);
        e.O(strJson, "Gson().toJson(mcd26)");
        Charset charset = StandardCharsets.UTF_8;
        e.O(charset, "UTF_8");
        byte[] bytes = strJson.getBytes(charset);
        e.O(bytes, "this as java.lang.String).getBytes(charset)");
        return bytes;
    }

    @NotNull
    public byte[] getBtSwitch(int i) {
        // Command 30 goes through BaseCmd, so the JSON carries cmd 30, dev_id, os 0, state i and
        // the colon-free MAC.
        String strJson = new Gson().toJson(new BaseCmd(30, i));
        e.O(strJson, "Gson().toJson(BaseCmd(CMD.REQS_BT_SWITCH, state))");
        Charset charset = StandardCharsets.UTF_8;
        e.O(charset, "UTF_8");
        byte[] bytes = strJson.getBytes(charset);
        e.O(bytes, "this as java.lang.String).getBytes(charset)");
        return bytes;
    }

    @NotNull
    public byte[] getBtHIDConnect(int i) {
        // Same BaseCmd shape, with cmd 206.
        String strJson = new Gson().toJson(new BaseCmd(206, i));
        e.O(strJson, "Gson().toJson(BaseCmd(CMD.RES_HID_CONNECT, state))");
        Charset charset = StandardCharsets.UTF_8;
        e.O(charset, "UTF_8");
        byte[] bytes = strJson.getBytes(charset);
        e.O(bytes, "this as java.lang.String).getBytes(charset)");
        return bytes;
    }

    @NotNull
    public byte[] getBtPairResult(int i) {
        // Same BaseCmd shape, with cmd 205.
        String strJson = new Gson().toJson(new BaseCmd(205, i));
        e.O(strJson, "Gson().toJson(BaseCmd(CM\u2026S_BT_PAIR_RESULT, state))");
        Charset charset = StandardCharsets.UTF_8;
        e.O(charset, "UTF_8");
        byte[] bytes = strJson.getBytes(charset);
        e.O(bytes, "this as java.lang.String).getBytes(charset)");
        return bytes;
    }

    @NotNull
    public byte[] getInitiatingScreenProjection(int i) {
        // Command 203 goes through CmdX with the single integer. As in getConnect, it is
        // serialized once for L.e and again for the result.
        L.e("CMDBuilder", "getInitiatingScreenProjection CmdX=" + new Gson().toJson(new CmdX(203, i)));
        String strJson = new Gson().toJson(new CmdX(203, i));
        e.O(strJson, "Gson().toJson(CmdX(CMD.RES_SCREENCAPTURE, port))");
        Charset charset = StandardCharsets.UTF_8;
        e.O(charset, "UTF_8");
        byte[] bytes = strJson.getBytes(charset);
        e.O(bytes, "this as java.lang.String).getBytes(charset)");
        return bytes;
    }

    @NotNull
    public byte[] getStopScreenProjection(int i) {
        // Command 25 carries the caller's state.
        String strT = "{\"cmd\":25,\"dev_id\":\"" + AppConfigure.getDeviceId() + "\",\"state\":" + i + "}";
        Charset charset = StandardCharsets.UTF_8;
        e.O(charset, "UTF_8");
        byte[] bytes = strT.getBytes(charset);
        e.O(bytes, "this as java.lang.String).getBytes(charset)");
        return bytes;
    }

    @NotNull
    public byte[] getScreen(int i) {
        // Command 13 puts the argument under the "type" key rather than "state".
        String strT = "{\"cmd\":13,\"dev_id\":\"" + AppConfigure.getDeviceId() + "\",\"type\":" + i + "}";
        Charset charset = StandardCharsets.UTF_8;
        e.O(charset, "UTF_8");
        byte[] bytes = strT.getBytes(charset);
        e.O(bytes, "this as java.lang.String).getBytes(charset)");
        return bytes;
    }

    @NotNull
    public byte[] getExit(int i) {
        String strT = "{\"cmd\":5,\"dev_id\":\"" + AppConfigure.getDeviceId() + "\",\"state\":" + i + "}";
        // Log.getStackTraceString turns a new Exception, which is never thrown, into the current
        // call stack as text. That text is passed with the payload to L.e, and the returned bytes
        // are unaffected.
        L.e("NettyClient exitInfo=" + strT + Log.getStackTraceString(new Exception("exit")));
        Charset charset = StandardCharsets.UTF_8;
        e.O(charset, "UTF_8");
        byte[] bytes = strT.getBytes(charset);
        e.O(bytes, "this as java.lang.String).getBytes(charset)");
        return bytes;
    }

    @NotNull
    public byte[] getTransferFile(int i) {
        // Command 204 goes through CmdX with the single integer.
        String strJson = new Gson().toJson(new CmdX(204, i));
        e.O(strJson, "Gson().toJson(CmdX(CMD.RES_TRANSFER, port))");
        Charset charset = StandardCharsets.UTF_8;
        e.O(charset, "UTF_8");
        byte[] bytes = strJson.getBytes(charset);
        e.O(bytes, "this as java.lang.String).getBytes(charset)");
        return bytes;
    }

    @NotNull
    public byte[] getAudioSource(int i) {
        // Command 18 carries the caller's state and is built like getStopScreenProjection apart
        // from the number.
        String strT = "{\"cmd\":18,\"dev_id\":\"" + AppConfigure.getDeviceId() + "\",\"state\":" + i + "}";
        Charset charset = StandardCharsets.UTF_8;
        e.O(charset, "UTF_8");
        byte[] bytes = strT.getBytes(charset);
        e.O(bytes, "this as java.lang.String).getBytes(charset)");
        return bytes;
    }
}

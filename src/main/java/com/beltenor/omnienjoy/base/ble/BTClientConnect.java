/*
 * Runs a phone-initiated Bluetooth RFCOMM connection on its own thread and exchanges a small
 * framed handshake with the peer. addDeviceMac stores the target and the p2p details, builds the
 * connect frame into dataSend, and then either writes it on the open socket or starts the thread.
 * run retries the socket connection up to five times. connectDevice sends the frame, then reads
 * replies until a result arrives and reports it through BtConnectCallback. Every frame is one type
 * byte, a 4-byte big-endian length and a UTF-8 JSON payload. onDestroy tears everything down and
 * clears the singleton, so each session uses a fresh thread object.
 */
package com.beltenor.omnienjoy.base.ble;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.text.TextUtils;

import com.beltenor.common.AppConfigure;
import com.beltenor.common.HexUtil;
import com.beltenor.common.Logger2;
import com.beltenor.common.NetManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

//客户端连接，手机app主动发起
@SuppressLint("MissingPermission")
public class BTClientConnect extends Thread {

    public final String tag = "BTClientConnect";

    public String p2pName;
    public String p2pMac;
    public String mac;
    /**
     * Sent as connect_type in connect and cancel frames.
     */
    public int connectType;
    /**
     * Set through setTest. When true, a 0x00 reply triggers onDestroy inside the read loop.
     * onDestroy resets it.
     */
    public boolean testMode;

    /**
     * Opened in connectDevice; closeConnection closes them and sets them to null.
     */
    public BluetoothSocket socket;
    public OutputStream outputStream;
    public InputStream inputStream;

    /**
     * Last frame built by buildConnectPacket, sendMsg or sendCancel. connectDevice sends whatever
     * it holds when the socket opens, so the most recent builder wins.
     */
    public byte[] dataSend;
    /**
     * Reset at each connection attempt; used only to log elapsed milliseconds.
     */
    public long startTime;
    /**
     * Set by getInstance and cleared by onDestroy.
     */
    public static BTClientConnect instance;
    /**
     * Odd-numbered attempts use MY_UUID_ and even-numbered ones use MY_UUID.
     */
    public final UUID MY_UUID_ = UUID.fromString("00001104-0000-1000-8000-00805F9B34FB");
    public final UUID MY_UUID = UUID.fromString("00001105-0000-1000-8000-00805F9B34FB");

    /**
     * Ends the retry loop in run once onDestroy sets it.
     */
    public volatile boolean stopped = false;

    public BtConnectCallback callback;
    /**
     * Becomes true after a 0x10 reply. While it is true, connectDevice does not resend dataSend.
     */
    public volatile boolean handshakeDone = false;//握手是否完成
    /**
     * Sequence value for cancel frames: the first cancel sends 0, the next 1, and so on.
     */
    public int index  = 0;

    /**
     * Scratch space shared by buildConnectPacket and sendCancel. The 1024-byte capacity caps a
     * payload at 1019 bytes (1024 minus 1 type byte and 4 length bytes). A larger payload
     * overflows, the exception is swallowed, and dataSend keeps its previous frame.
     */
    public final ByteBuffer buffer = ByteBuffer.allocate(1024);

    public BTClientConnect() {
        this.mac = "";
        this.testMode = false;
        stopped = false;
    }

    /**
     * A Thread can be started only once, so after onDestroy clears instance the next call returns
     * a new, unstarted object.
     */
    public static BTClientConnect getInstance() { // 单例模式
        if (instance == null) {
            synchronized (BTClientConnect.class) {
                if (instance == null) {
                    instance = new BTClientConnect();
                }
            }
        }
        return instance;
    }

    /**
     * The fields must be set before buildConnectPacket, which reads p2pName, p2pMac and
     * connectType. stopped and handshakeDone are reset so the retry loop can run and the new frame
     * is sent.
     */
    public void addDeviceMac(String mac, String p2pName, String p2pMac, int connectType, BtConnectCallback callback) {
        try {
            this.mac = mac;
            this.p2pName = p2pName;
            this.p2pMac = p2pMac;
            this.connectType = connectType;

            this.callback = callback;

            buildConnectPacket();

            stopped = false;
            handshakeDone = false;
            // An open socket is reused: the frame is written directly, and the read loop already
            // running on the thread handles the reply.
            if (socket != null && socket.isConnected()) {
                // 如果连接已存在，直接发送连接数据
                outputStream.write(dataSend);
                outputStream.flush();
            } else {
                // 否则重新启动连接
                this.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the connect frame (cmd 1) into dataSend without sending it. The device id loses its
     * colons, so "AA:BB:CC:DD:EE:FF" becomes "AABBCCDDEEFF"; an empty id falls back to
     * getFakeBtMac.
     */
    public final void buildConnectPacket(){
        String dev_id = AppConfigure.getDeviceId();
        if (TextUtils.isEmpty(dev_id)) {
            dev_id = AppConfigure.getFakeBtMac();
        }
        //去掉：
        dev_id = dev_id.replace(":", "");

        try {
            JSONObject jo = new JSONObject();

            try {
                jo.put("cmd", 1);
                jo.put("dev_id", dev_id);
                jo.put("p2p_name", p2pName);
                jo.put("p2p_mac", p2pMac);
                jo.put("ip", NetManager.getLocalIpAddress());
                jo.put("connect_type", connectType);
                // A fresh timestamp each time, so every rebuilt packet differs from the last.
                jo.put("index", System.currentTimeMillis());
            } catch (JSONException e) {

            }

            Logger2.e(tag, "data=" + jo.toString());
            byte[] data = jo.toString().getBytes(StandardCharsets.UTF_8);
            Logger2.e(tag, "data.length=" + data.length);
            buffer.clear();
            buffer.put((byte) 0x11);
            // ByteBuffer writes big-endian by default. For a 60-byte JSON the frame is 0x11, 00 00
            // 00 3C, then the 60 bytes: 65 bytes in total.
            buffer.putInt(data.length);
            buffer.put(data);

            // flip sets the limit to the bytes written, so dataSend gets exactly 5 + length bytes.
            buffer.flip(); // 准备读取数据
            dataSend = new byte[buffer.limit()]; // 创建合适大小的字节数组
            buffer.get(dataSend); // 读取数据
            buffer.clear(); // 清空ByteBuffer

            Logger2.d(tag, "发送前，组数据dataSend=" + HexUtil.formatHexString(dataSend));
            if (socket != null) {
                Logger2.d(tag, "bluetoothSocket.isConnected()" + socket.isConnected());
            }
        } catch (Exception e) {

        }
    }

    /**
     * Runs at the end of connectDevice and again at the end of run. The second call finds the
     * streams already null and only repeats the resets.
     */
    public void onDestroy() {
        Logger2.d(tag, "onDestroy");
        closeConnection();
        handshakeDone = false;
        stopped = true;

        this.mac = "";

        dataSend = null;

        synchronized (BTClientConnect.class) {
            instance = null;
        }

        if (testMode) {
            testMode = false;

        }
    }

    /**
     * Only i == 0 fills in the payload, as cmd 3 with dev_id. Any other value sends a frame
     * holding "{}". It uses a local buffer but replaces dataSend, so a later connectDevice would
     * send this frame unless buildConnectPacket runs first.
     */
    public void sendMsg(int i) { // 0 退出连接
        String dev_id = AppConfigure.getDeviceId();
        if (TextUtils.isEmpty(dev_id)) {
            dev_id = AppConfigure.getFakeBtMac();
        }
        dev_id = dev_id.replace(":", "");

        try {
            JSONObject jo = new JSONObject();
            if (i == 0) {//退出连接
                try {
                    jo.put("cmd", 3);
                    jo.put("dev_id", dev_id);
                } catch (JSONException e) {

                }

            }

            Logger2.e(tag, "data=" + jo.toString());
            byte[] data = jo.toString().getBytes(StandardCharsets.UTF_8);
            Logger2.e(tag, "data.length=" + data.length);
            ByteBuffer buffer = ByteBuffer.allocate(1024);
            buffer.put((byte) 0x11);
            buffer.putInt(data.length);
            buffer.put(data);

            buffer.flip(); // 准备读取数据
            dataSend = new byte[buffer.limit()]; // 创建合适大小的字节数组
            buffer.get(dataSend); // 读取数据
            buffer.clear(); // 清空ByteBuffer

            Logger2.d(tag, "dataSend=" + HexUtil.formatHexString(dataSend));
            if (outputStream != null) {
                outputStream.write(dataSend);
                outputStream.flush();
            }
        } catch (Exception e) {
        }
    }


    /**
     * Sends cmd 1 with state 2, but only when the socket is connected. Clearing handshakeDone
     * makes a later connectDevice send dataSend, which now holds this cancel frame.
     */
    public void sendCancel(String mac, int connectType) {//取消连接内容
        handshakeDone = false;

        String dev_id = AppConfigure.getDeviceId();
        if (TextUtils.isEmpty(dev_id)) {
            dev_id = AppConfigure.getFakeBtMac();
        }
        //去掉：
        dev_id = dev_id.replace(":", "");
        try {
            JSONObject jo = new JSONObject();

            try {
                jo.put("cmd", 1);
                jo.put("dev_id", dev_id);
                jo.put("state", 2);
                jo.put("connect_type", connectType);
                jo.put("index", index++);
            } catch (JSONException e) {
            }

            Logger2.e(tag, "取消data=" + jo.toString());
            byte[] data = jo.toString().getBytes(StandardCharsets.UTF_8);
            Logger2.e(tag, "取消data.length=" + data.length);
            buffer.clear();
            buffer.put((byte) 0x11);
            buffer.putInt(data.length);
            buffer.put(data);

            buffer.flip(); // 准备读取数据
            dataSend = new byte[buffer.limit()]; // 创建合适大小的字节数组
            buffer.get(dataSend); // 读取数据
            buffer.clear(); // 清空ByteBuffer
            if (socket != null && socket.isConnected()) {
                Logger2.d(tag, "取消发送前，组数据dataSend=" + HexUtil.formatHexString(dataSend));
                outputStream.write(dataSend);
                outputStream.flush();
            }
        } catch (Exception e) {

        }


    }

    /**
     * 超时后重新组包
     */
    public void sendTimeout() {
        buildConnectPacket();
    }

    @Override
    public void run() {
        super.run();
        BluetoothDevice device;
        int attempt = 0;

        while (!stopped && attempt < 5) {
            try {
                //检测mac存在
                if (TextUtils.isEmpty(mac)) {
                    Logger2.d(tag, "mac is empty.");
                    Thread.sleep(1000L);
                    continue;
                }

                closeConnection();
                device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
                attempt++;
                startTime = System.currentTimeMillis();
                try {

                    // Attempt 1 uses MY_UUID_, 2 uses MY_UUID, 3 uses MY_UUID_, and so on, ending
                    // on MY_UUID_ at attempt 5.
                    if (attempt % 2 == 0) {
                        connectDevice(device, MY_UUID);
                    } else {
                        connectDevice(device, MY_UUID_);
                    }
                    // connectDevice returns only after its whole read loop ends, so reaching here
                    // means the session is over, not just that it connected.
                    break;
                } catch (Exception e) {
                    // Any exception from connect or from the read loop, including an invalid frame
                    // length, counts as a failed attempt and is retried.
                    Logger2.e(tag, "connect failed, attempt: " + attempt +
                            ", error: " + e.toString());

                    // 如果是最后一次重试失败，不再延迟
                    if (attempt >= 5) {
                        // Final failure reports state 6 with version 0. Earlier failures report 7
                        // with the attempt number: the third failure sends (p2pMac, 7, 3), then
                        // waits 2 seconds.
                        if (callback != null) {
                            callback.onDisconnect(p2pMac, 6, 0);
                        }
                        break;
                    } else {
                        if (callback != null) {
                            callback.onDisconnect(p2pMac, 7, attempt);
                        }
                    }


                    // An interrupt during this wait escapes the inner catch and reaches the outer
                    // InterruptedException handler, which ends the loop.
                    Thread.sleep(2000L);
                }

            } catch (InterruptedException e) {
                Logger2.e(tag, "Thread interrupted");
                break;
            } catch (Exception e) {
                Logger2.e(tag, "Unexpected error: " + e.toString());
            }
        }

        // 完全断开连接
        onDestroy();
    }

    /**
     * Connects with an insecure RFCOMM socket, so no authenticated pairing is required. It then
     * stays inside the read loop for the whole session and calls onDestroy when it leaves.
     */
    public final void connectDevice(BluetoothDevice device, UUID uuid) throws IOException {
        Logger2.d(tag, "name:" + device.getName() + " mac:" + device.getAddress() + " uuid:" + uuid.toString());
        socket = device.createInsecureRfcommSocketToServiceRecord(uuid);
        socket.connect();

        long dif = System.currentTimeMillis() - startTime;
        Logger2.d(tag, "success dif:" + dif + " uuid:" + uuid.toString());

        outputStream = socket.getOutputStream();
        inputStream = socket.getInputStream();

        Logger2.d(tag, "init connect bt success name:" + device.getName() + " mac:" + device.getAddress() + " uuid:" + uuid.toString());

        // The frame is skipped only when a 0x10 reply already arrived in this session.
        if (!handshakeDone) {
            outputStream.write(dataSend);
            outputStream.flush();
        }
        Logger2.d(tag, "已发送 dataSend=" + HexUtil.formatHexString(dataSend));
        // A local buffer that shadows the field. It accumulates partial frames, and count is how
        // many bytes it currently holds.
        byte[] buffer = new byte[1024];
        int count = 0;
        int n;

        while ((n = inputStream.read(buffer, count, buffer.length - count)) != -1) {
            count += n;
            ByteBuffer buff = ByteBuffer.wrap(buffer, 0, count);
            Logger2.d(tag, "收到数据：" + HexUtil.formatHexString(buffer));
            int version = 0;
            // The type byte is always at offset 0, because count is reset to 0 after each handled
            // frame.
            buff.position(0);
            byte command = buff.get();
            if (command == 0x00) {
                if (testMode) {
                    onDestroy();
                }
                break;
            } else if (command == 0x10) {
                // Waits for 12 bytes before reading the subtype at offset 11. Subtype 0x02 also
                // needs 18 bytes, because the six MAC bytes sit at offsets 12 to 17.
                if (count < 12) {
                    continue;
                }
                buff.position(11);
                byte command2 = buff.get();
                if (command2 == 0x02) {//返回mac地址
                    if (count < 18) {
                        continue;
                    }
                    StringBuilder macValue = new StringBuilder();
                    for (int j = 0; j < 6; j++) {
                        if (j != 5) {
                            // Bytes 0A 1B 2C 3D 4E 5F become "0A:1B:2C:3D:4E:5F"; the last byte
                            // gets no colon.
                            macValue.append(String.format("%02X:", buff.get()));
                        } else {
                            macValue.append(String.format("%02X", buff.get()));
                        }
                    }
                    long dif2 = System.currentTimeMillis() - startTime;
                    String myBtMac = macValue.toString();
                    Logger2.d(tag, "revHandler dif:" + dif2 + " name:" + device.getName() + " 0x02->更新 mac:" + myBtMac);
                    AppConfigure.boundResult(myBtMac);//绑定和返回mac
                }

                // Resetting count drops any bytes that arrived after this frame. The loop keeps
                // reading afterwards.
                handshakeDone = true;
                count = 0;

            } else {
                byte[] tempData;
                if (count < 5) {
                    continue;
                }
                // The length is read big-endian from offsets 1 to 4.
                int dataLen = buff.getInt();
                // The upper bound of 1019 keeps the payload inside the 1024-byte buffer. The
                // IOException ends connectDevice, and run treats it as a failed attempt.
                if (dataLen < 0 || dataLen > buffer.length - 5) {
                    throw new IOException("invalid data length: " + dataLen);
                }
                // Keeps reading until the whole payload has arrived.
                if (dataLen > buff.remaining()) {
                    continue;
                }
                tempData = new byte[dataLen];
                buff.get(tempData);
                buff.clear();
                // Any bytes after the payload are discarded along with it.
                count = 0;
                // Decoded with the platform default charset, which is UTF-8 on Android.
                String str = new String(tempData);
                Logger2.d(tag, "tempData:" + str);
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    int cmd = jsonObject.getInt("cmd");
                    if (cmd == 1) {//处理连接返回
                        int state = jsonObject.getInt("state");
                        try {
                            version = jsonObject.getInt("version");//版本：
                        } catch (Exception e) {
                        }
                        // State 1 stores phoneip through setLocalIp. The callback receives the
                        // Bluetooth address, the peer's ip and port, and version (0 when absent).
                        if (state == 1) {//连接成功，存在ip地址ip
                            String ipAddress = jsonObject.getString("ip");
                            String phoneIp = jsonObject.getString("phoneip");
                            AppConfigure.setLocalIp(phoneIp);
                            int port = jsonObject.getInt("port");
                            if (callback != null) {
                                callback.onSuccess(device.getAddress(), ipAddress, port, version);
                            }
                            Logger2.d(tag, "p2p已连接成功");
                        } else if (state == 4) {
                            // 状态4不做处理
                        } else {
                            // Any state other than 1 and 4 is reported as a disconnect with the
                            // device's Bluetooth address. State 4 also ends the session, but
                            // reports nothing.
                            if (callback != null) {
                                callback.onDisconnect(device.getAddress(), state, version);
                            }
                        }
                    } else if (cmd == 2) {//热点连接
                        // Hotspot credentials are passed on; state and version default to 0 when
                        // absent.
                        Logger2.d(tag, "收到热点连接请求");
                        String p2p_ssid = jsonObject.getString("p2p_ssid");
                        String p2p_pwd = jsonObject.getString("p2p_pwd");
                        int status = 0;
                        try {
                            status = jsonObject.getInt("state");//状态
                        } catch (Exception e) {
                        }
                        try {
                            version = jsonObject.getInt("version");//版本：
                        } catch (Exception e) {
                        }
                        if (callback != null) {
                            callback.onHotConnect(p2p_ssid, p2p_pwd, status, version);
                        }
                    } else {
                        // 其他命令继续读取
                        continue;
                    }
                } catch (Exception e) {
                    // Unparsable JSON or an unknown cmd keeps the session reading; count is
                    // already 0.
                    e.printStackTrace();
                    continue;
                }
                // Reached after any cmd 1 or cmd 2 reply, so one answer ends the session.
                break;
            }
        }
        Logger2.d(tag, "蓝牙连接结束");
        onDestroy();
    }

    /**
     * Each close has its own try, so one failure does not skip the rest. When called on this
     * thread itself, join(30) simply waits out the 30 ms.
     */
    public final void closeConnection() {
        Logger2.d(tag, "close");
        try {
            if (inputStream != null) {
                inputStream.close();
                inputStream = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (outputStream != null) {
                outputStream.close();
                outputStream = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (socket != null) {
                socket.close();
                socket = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            join(30);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }

    public void setTest(boolean testMode) {
        this.testMode = testMode;
    }
}

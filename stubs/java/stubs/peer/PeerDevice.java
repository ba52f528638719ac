package stubs.peer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

/**
 * Stand-in for the peer device (TV, PC, Mac or car head unit) that the casting core talks to: it
 * plays the peer's side of the wire protocol on loopback. Frames are [type(1)][length(4, big
 * endian)][body]: 0 heartbeat, 0x10 SYS JSON, 0x12 custom JSON ({msgType 1 request / 2 response,
 * bizType, taskId, devId, payload}). It works both ways: listen() is a peer server the app
 * connects to (SYS handshake, device check, replies to the app's requests), connectTo() connects
 * to the app's own server as a peer client. It sends a heartbeat every second. A test can make it
 * stop sending (dropHeartbeats), answer the handshake with another state (handshakeState: 2
 * cancel, other refuse) or answer the device check with another status (checkStatus: 102 refused,
 * 104 refused by a car, 201/202 membership expired). Media frames go both ways on the same link
 * (51 video: 8-byte timestamp then the frame; 34 audio): sendMedia() casts to the app, media holds
 * what the app cast. It announces its build (verCode) in each custom message and whether it runs
 * with system permission (sysPermission, sent as isSysPermission) in the device check. It answers
 * the shared-space requests (bizType 7) from a folder of its own (space, removed on close). Run alone:
 * java stubs.peer.PeerDevice PORT.
 */
public final class PeerDevice implements AutoCloseable {
    public final String devId;
    public final int devType;
    public volatile boolean dropHeartbeats = false;
    public volatile int handshakeState = 1;
    public volatile int checkStatus = 0;
    /** This peer's app build, sent as verCode in every custom message. */
    public volatile int verCode = 1;
    /** 1 when this peer's app runs with system permission, sent as isSysPermission in the device check. */
    public volatile int sysPermission = 0;
    /** The ports announced in the device check: file data, file control, udp. */
    public final int[] bizPorts = {7101, 7102, 7103};
    /** Every custom message the app sent, in order. */
    public final LinkedBlockingQueue<JSONObject> received = new LinkedBlockingQueue<>();
    /** The SYS handshakes the app sent or answered. */
    public final LinkedBlockingQueue<JSONObject> sys = new LinkedBlockingQueue<>();
    /** Media frames the app sent (type 51 video, 34 audio), as [type][body]. */
    public final LinkedBlockingQueue<byte[]> media = new LinkedBlockingQueue<>();
    /** Text the app put on this device's clipboard. */
    public volatile String clipboard = "";
    /** This device's shared space: a sub-folder per file type (picture, video, music, others, wall). */
    public volatile File space = new File(System.getProperty("java.io.tmpdir"), "peer-space-" + UUID.randomUUID());

    private final List<Link> links = new CopyOnWriteArrayList<>();
    private final ScheduledExecutorService heartbeat = Executors.newSingleThreadScheduledExecutor();
    private ServerSocket server;
    private int heartbeatIndex = 0;

    public PeerDevice(String devId, int devType) {
        this.devId = devId;
        this.devType = devType;
        heartbeat.scheduleAtFixedRate(() -> {
            if (!dropHeartbeats) {
                for (Link link : links) {
                    link.send(0, String.valueOf(++heartbeatIndex));
                }
            }
        }, 1, 1, TimeUnit.SECONDS);
    }

    /** Listens on a free loopback port for the app; returns the port. */
    public int listen() throws IOException {
        return listen(0);
    }

    public int listen(int port) throws IOException {
        server = new ServerSocket(port, 4, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    start(new Link(server.accept(), false));
                } catch (IOException e) {
                    return;
                }
            }
        }, "peer-accept");
        accept.setDaemon(true);
        accept.start();
        return server.getLocalPort();
    }

    /** Connects to the app's server and asks to connect: SYS handshake, then a device check request. */
    public void connectTo(String host, int port) throws IOException {
        Link link = new Link(new Socket(host, port), true);
        start(link);
        link.send(0x10, new JSONObject(map("cmd", 0, "dev_id", devId, "state", 1, "index", 1, "retry", 0, "os", 0, "version", 1)).toString());
    }

    /** The next custom message of bizType the app sent, or null after the timeout. */
    public JSONObject await(int bizType, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        for (long left = timeoutMs; left > 0; left = end - System.currentTimeMillis()) {
            JSONObject message = received.poll(left, TimeUnit.MILLISECONDS);
            if (message != null && message.optInt("bizType", -1) == bizType) {
                return message;
            }
        }
        return null;
    }

    /** Sends a custom request (msgType 1) of bizType with payload to every link. */
    public void request(int bizType, JSONObject payload) {
        for (Link link : links) {
            link.custom(1, bizType, UUID.randomUUID().toString(), payload);
        }
    }

    /** Sends a media frame (51 video, 34 audio) to every link, as a peer casting to the app does. */
    public void sendMedia(int type, byte[] body) {
        for (Link link : links) {
            link.send(type, body);
        }
    }

    /** Closes the links, leaving the server open for the app to reconnect. */
    public void dropLinks() {
        for (Link link : links) {
            link.close();
        }
    }

    public int linkCount() {
        return links.size();
    }

    @Override
    public void close() {
        heartbeat.shutdownNow();
        try {
            if (server != null) {
                server.close();
            }
        } catch (IOException ignored) {
        }
        dropLinks();
        try (Stream<Path> files = Files.walk(space.toPath())) {
            files.sorted(Comparator.reverseOrder()).forEach(file -> file.toFile().delete());
        } catch (IOException ignored) {
        }
    }

    private void start(Link link) {
        links.add(link);
        Thread reader = new Thread(link::readLoop, "peer-link");
        reader.setDaemon(true);
        reader.start();
    }

    private void onSys(Link link, JSONObject json) {
        sys.add(json);
        if (json.optInt("cmd", -1) == 0 && !link.outgoing) {
            link.send(0x10, new JSONObject(map("cmd", 0, "dev_id", devId, "state", handshakeState, "version", "1")).toString());
            if (handshakeState != 1) {
                link.close();
            }
        } else if (json.optInt("cmd", -1) == 0 && json.optInt("state") == 1) {
            link.custom(1, 0, UUID.randomUUID().toString(), new JSONObject(map(
                    "bizPorts", new JSONArray().put(bizPorts[0]).put(bizPorts[1]), "devIp", "127.0.0.1",
                    "isSysPermission", sysPermission)));
        }
    }

    private void onCustom(Link link, JSONObject json) throws JSONException {
        received.add(json);
        if (json.optInt("msgType") != 1) {
            return;
        }
        int bizType = json.optInt("bizType");
        JSONObject payload = json.optJSONObject("payload");
        if (payload == null) {
            payload = new JSONObject();
        }
        JSONObject answer = new JSONObject(map("status", 0));
        switch (bizType) {
            case 0: // device check
                answer = new JSONObject(map("status", checkStatus,
                        "bizPorts", new JSONArray().put(bizPorts[0]).put(bizPorts[1]).put(bizPorts[2]),
                        "isSysPermission", sysPermission));
                break;
            case 1: // clipboard
                clipboard = payload.optString("clipboardData");
                answer.put("status", clipboard.isEmpty() ? 100 : 0);
                break;
            case 2: // remote control keys: the pressed key is answered as done, the touchpad allowed
                answer.put("type", payload.optString("type"));
                if ("touchpad_control".equals(payload.optString("type"))) {
                    answer.put("controlResult", 1);
                }
                break;
            case 3: // mirror cast start (type 1) or stop (type 0)
                answer.put("type", payload.optInt("type"));
                if (payload.optInt("type") == 1) {
                    answer.put("videoConfig", new JSONObject(map("videoCodec", 1)));
                }
                break;
            case 5: // disconnect
                link.close();
                return;
            case 7: // shared space
                answer = shareSpace(payload);
                break;
            default:
                break;
        }
        link.custom(2, bizType, json.optString("taskId"), answer);
    }

    /**
     * Answers a shared-space request from this peer's folder, one sub-folder per fileType: lists a
     * page of it, renames a file (keeping what followed the first dot of its name) or deletes the
     * listed files. Sizes are in KB.
     */
    private JSONObject shareSpace(JSONObject payload) throws JSONException {
        String type = payload.optString("type");
        File folder = new File(space, payload.optString("fileType"));
        JSONObject answer = new JSONObject(map("type", type, "fileType", payload.optString("fileType"),
                "availableStorage", folder.getUsableSpace() / 1024.0, "totalStorage", folder.getTotalSpace() / 1024.0, "status", 0));
        if (type.equals("space_content")) {
            File[] files = folder.listFiles(File::isFile);
            files = files == null ? new File[0] : files;
            Arrays.sort(files);
            int page = payload.optInt("page", 1);
            int pageSize = payload.optInt("pageSize", 10);
            JSONArray spaceFiles = new JSONArray();
            for (int i = (page - 1) * pageSize; i >= 0 && i < files.length && i < page * pageSize; i++) {
                spaceFiles.put(new JSONObject(map("fileName", files[i].getName(), "filePath", files[i].getPath(),
                        "thumbnail", files[i].getPath(), "fileSize", files[i].length() / 1024.0,
                        "createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(files[i].lastModified()))));
            }
            answer.put("total", files.length).put("page", page).put("pageSize", pageSize).put("spaceFiles", spaceFiles);
        } else if (type.equals("rename_file")) {
            File file = new File(folder, new File(payload.optString("filePath")).getName());
            int dot = file.getName().indexOf('.');
            File renamed = new File(folder, payload.optString("fileName") + (dot >= 0 ? file.getName().substring(dot) : ""));
            if (!file.renameTo(renamed)) {
                answer.put("status", 100);
            }
            answer.put("fileOriPath", payload.optString("filePath")).put("filePath", renamed.getPath()).put("fileName", renamed.getName());
        } else if (type.equals("delete_file")) {
            JSONArray listed = payload.optJSONArray("spaceFiles");
            JSONArray deleted = new JSONArray();
            for (int i = 0; listed != null && i < listed.length(); i++) {
                if (new File(folder, new File(listed.getJSONObject(i).optString("filePath")).getName()).delete()) {
                    deleted.put(listed.getJSONObject(i));
                }
            }
            answer.put("spaceFiles", deleted);
        }
        return answer;
    }

    private static java.util.Map<String, Object> map(Object... pairs) {
        java.util.Map<String, Object> map = new java.util.LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    /** One TCP link to the app; outgoing when this peer opened it. */
    private final class Link {
        final Socket socket;
        final boolean outgoing;
        final DataOutputStream out;

        Link(Socket socket, boolean outgoing) throws IOException {
            this.socket = socket;
            this.outgoing = outgoing;
            this.out = new DataOutputStream(socket.getOutputStream());
        }

        void custom(int msgType, int bizType, String taskId, JSONObject payload) {
            send(0x12, new JSONObject(map("msgType", msgType, "bizType", bizType, "taskId", taskId,
                    "devId", devId, "devName", "Peer " + devId, "devMac", "", "devType", devType,
                    "devModel", "", "devOS", 0, "verCode", verCode, "payload", payload)).toString());
        }

        void send(int type, String body) {
            send(type, body.getBytes(StandardCharsets.UTF_8));
        }

        synchronized void send(int type, byte[] bytes) {
            if (dropHeartbeats && type == 0) {
                return;
            }
            try {
                out.writeByte(type);
                out.writeInt(bytes.length);
                out.write(bytes);
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void readLoop() {
            try (DataInputStream in = new DataInputStream(socket.getInputStream())) {
                while (true) {
                    int type = in.readUnsignedByte();
                    byte[] body = new byte[in.readInt()];
                    in.readFully(body);
                    if (type == 0x10) {
                        onSys(this, new JSONObject(new String(body, StandardCharsets.UTF_8)));
                    } else if (type == 0x12) {
                        onCustom(this, new JSONObject(new String(body, StandardCharsets.UTF_8)));
                    } else if (type == 51 || type == 34) {
                        byte[] frame = new byte[body.length + 1];
                        frame[0] = (byte) type;
                        System.arraycopy(body, 0, frame, 1, body.length);
                        media.add(frame);
                    }
                }
            } catch (Exception e) {
                close();
            }
        }

        void close() {
            links.remove(this);
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    public static void main(String[] args) throws Exception {
        PeerDevice peer = new PeerDevice("PEER-TV", 2);
        int port = peer.listen(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("peer device listening on 127.0.0.1:" + port);
        Thread.currentThread().join();
    }
}

package stubs.peer;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Stand-in for the peer device's file-transfer side (its own transfer library), on loopback: it
 * speaks the TCP protocol of stubs/native/transferlib/transferlib.c. As a receiver (listen) it
 * answers each request OK, or NO when accept is false, and writes the files into folder; as a
 * sender (send) it offers files to the app's control port and streams them when the app accepts.
 * The port listen returns is the file control port the peer announces (PeerDevice.bizPorts[1]).
 */
public final class PeerFileTransfer implements AutoCloseable {
    public final File folder;
    public volatile boolean accept = true;
    /** A pause before reading each chunk, for a slow receiver. */
    public volatile long chunkDelayMs = 0;
    /** Files received whole, in order. */
    public final LinkedBlockingQueue<File> received = new LinkedBlockingQueue<>();
    /** How each offer the app made ended: "END" (received whole), "NO" (refused), "CANCEL", "ERROR". */
    public final LinkedBlockingQueue<String> results = new LinkedBlockingQueue<>();
    private ServerSocket server;
    private int seq = 0;

    public PeerFileTransfer(File folder) {
        this.folder = folder;
    }

    /** Listens on a free loopback port for the app's requests; returns the port. */
    public int listen() throws IOException {
        server = new ServerSocket(0, 4, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            while (!server.isClosed()) {
                try (Socket socket = server.accept()) {
                    results.add(receive(socket));
                } catch (IOException e) {
                    if (server.isClosed()) return;
                    results.add("ERROR");
                }
            }
        }, "peer-files");
        accept.setDaemon(true);
        accept.start();
        return server.getLocalPort();
    }

    private String receive(Socket socket) throws IOException {
        DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
        OutputStream out = socket.getOutputStream();
        String[] request = readLine(in).split("\t");
        int count = Integer.parseInt(request[4]);
        long[] sizes = new long[count];
        String[] names = new String[count];
        for (int i = 0; i < count; i++) {
            String[] file = readLine(in).split("\t", 2);
            sizes[i] = Long.parseLong(file[0]);
            names[i] = file[1];
        }
        if (!accept) {
            out.write("NO\n".getBytes(StandardCharsets.UTF_8));
            return "NO";
        }
        out.write("OK\n".getBytes(StandardCharsets.UTF_8));
        folder.mkdirs();
        for (int i = 0; i < count; i++) {
            File file = new File(folder, names[i]);
            try (FileOutputStream target = new FileOutputStream(file)) {
                for (long left = sizes[i]; left > 0; ) {
                    pause();
                    int length = in.readInt();
                    if (length <= 0) {
                        file.delete();
                        return length == -1 ? "CANCEL" : "ERROR";
                    }
                    byte[] chunk = new byte[length];
                    in.readFully(chunk);
                    target.write(chunk);
                    left -= length;
                }
            }
            received.add(file);
        }
        if (in.readInt() != 0) return "ERROR";
        out.write("END\n".getBytes(StandardCharsets.UTF_8));
        return "END";
    }

    /**
     * Offers files to the app's control port on host and streams them once it accepts; returns
     * "END" when the app has them whole, "NO" when it refused, "CANCEL" when it hung up.
     */
    public String send(String host, int port, File... files) throws IOException {
        try (Socket socket = new Socket(host, port)) {
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            DataInputStream in = new DataInputStream(socket.getInputStream());
            StringBuilder request = new StringBuilder("TRQ\tpeer-" + (++seq) + "\tPEER\tPeer\t" + files.length + "\n");
            for (File file : files) {
                request.append(file.length()).append('\t').append(file.getName()).append('\n');
            }
            out.write(request.toString().getBytes(StandardCharsets.UTF_8));
            String answer = readLine(in);
            if (!answer.equals("OK")) return answer;
            byte[] chunk = new byte[64 * 1024];
            for (File file : files) {
                try (InputStream source = new FileInputStream(file)) {
                    for (int n; (n = source.read(chunk)) > 0; ) {
                        out.writeInt(n);
                        out.write(chunk, 0, n);
                    }
                }
            }
            out.writeInt(0);
            return readLine(in);
        } catch (IOException e) {
            return "CANCEL";
        }
    }

    private void pause() throws IOException {
        try {
            Thread.sleep(chunkDelayMs);
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
    }

    private static String readLine(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream line = new java.io.ByteArrayOutputStream();
        for (int c; (c = in.read()) != '\n'; ) {
            if (c < 0) throw new IOException("closed");
            line.write(c);
        }
        return new String(line.toByteArray(), StandardCharsets.UTF_8);
    }

    @Override
    public void close() throws IOException {
        if (server != null) server.close();
    }
}

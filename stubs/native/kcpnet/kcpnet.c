/*
 * Stand-in for the vendor's native library libkcpnet (not in the tree), written from its Kotlin
 * caller com.beltenor.android.kcpnet.KCPNativeLib. The client sends each message (one encoded
 * frame) reliably over UDP to the server: a small ARQ of its own, not the published KCP. The
 * server hands channel 252 (audio) to onAudioData and the other channels to OnVideoData, and a
 * client that says goodbye or stops answering to OnDisonnect. The native video decoder that
 * renders into a Surface is a renderer: here it only keeps the surface and size callback and
 * draws nothing.
 *
 * Datagram, big-endian: conv u32, cmd u8 (1 data, 2 ack, 3 bye), channel u8, fragments still to
 * come in this message u16, sequence number u32, payload. An ack carries the next sequence number
 * the server expects; the client resends what is unacknowledged after RTO_MS.
 */
#include <jni.h>
#include <arpa/inet.h>
#include <netdb.h>
#include <poll.h>
#include <pthread.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/socket.h>
#include <sys/time.h>
#include <unistd.h>

#define CMD_DATA 1
#define CMD_ACK 2
#define CMD_BYE 3
#define HEADER 12
#define MSS 1400
#define WINDOW 128
#define RTO_MS 100
#define AUDIO_CHANNEL 252

typedef struct segment {
    struct segment *next;
    unsigned sn;
    long long sent_at;
    int len;
    unsigned char data[HEADER + MSS];
} segment;

static JavaVM *vm;
static pthread_mutex_t mu = PTHREAD_MUTEX_INITIALIZER;

static struct {
    jobject lib;
    unsigned conv, snd_nxt, snd_una;
    int fd, running, timeout;
    segment *head, *tail;
    pthread_t thread;
} client = { .fd = -1 };

static struct {
    jobject lib, size_callback, surface;
    unsigned conv, rcv_nxt;
    int fd, running, decode;
    struct sockaddr_in peer;
    unsigned char *msg;
    size_t len, cap;
    pthread_t thread;
} server = { .fd = -1 };

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *jvm, void *reserved) {
    vm = jvm;
    return JNI_VERSION_1_6;
}

static long long now_ms(void) {
    struct timeval tv;
    gettimeofday(&tv, NULL);
    return tv.tv_sec * 1000LL + tv.tv_usec / 1000;
}

static void put32(unsigned char *p, unsigned v) {
    p[0] = v >> 24; p[1] = v >> 16; p[2] = v >> 8; p[3] = v;
}

static unsigned get32(const unsigned char *p) {
    return (unsigned) p[0] << 24 | p[1] << 16 | p[2] << 8 | p[3];
}

static void header(unsigned char *p, unsigned conv, int cmd, int chan, int frg, unsigned sn) {
    put32(p, conv);
    p[4] = cmd;
    p[5] = chan;
    p[6] = frg >> 8;
    p[7] = frg;
    put32(p + 8, sn);
}

static void call_void(JNIEnv *e, jobject o, const char *name, const char *sig, ...) {
    jclass c = (*e)->GetObjectClass(e, o);
    jmethodID m = (*e)->GetMethodID(e, c, name, sig);
    va_list args;
    va_start(args, sig);
    (*e)->CallVoidMethodV(e, o, m, args);
    va_end(args);
    if ((*e)->ExceptionCheck(e)) {
        (*e)->ExceptionDescribe(e);
        (*e)->ExceptionClear(e);
    }
    (*e)->DeleteLocalRef(e, c);
}

static jobject swap_ref(JNIEnv *e, jobject old, jobject now) {
    if (old) (*e)->DeleteGlobalRef(e, old);
    return now ? (*e)->NewGlobalRef(e, now) : NULL;
}

JNIEXPORT jstring JNICALL Java_com_beltenor_android_kcpnet_KCPNativeLib_stringFromJNI(JNIEnv *e, jobject self) {
    return (*e)->NewStringUTF(e, "kcpnet stand-in");
}

/* ---- client ---- */

static void *client_thread(void *arg) {
    JNIEnv *e;
    (*vm)->AttachCurrentThreadAsDaemon(vm, (void **) &e, NULL);
    long long stalled_since = 0;
    while (client.running) {
        pthread_mutex_lock(&mu);
        long long now = now_ms();
        for (segment *s = client.head; s && s->sn - client.snd_una < WINDOW; s = s->next) {
            if (s->sent_at == 0 || now - s->sent_at >= RTO_MS) {
                send(client.fd, s->data, s->len, MSG_NOSIGNAL);
                s->sent_at = now;
            }
        }
        if (!client.head) stalled_since = 0;
        else if (!stalled_since) stalled_since = now;
        int lost = client.head && now - stalled_since > client.timeout;
        if (lost) {
            while (client.head) {
                segment *s = client.head;
                client.head = s->next;
                free(s);
            }
            client.tail = NULL;
            client.snd_una = client.snd_nxt;
            stalled_since = 0;
        }
        pthread_mutex_unlock(&mu);
        if (lost) call_void(e, client.lib, "OnDisonnect", "(I)V", (jint) client.conv);
        struct pollfd p = { client.fd, POLLIN, 0 };
        if (poll(&p, 1, 5) <= 0) continue;
        unsigned char ack[HEADER];
        while (recv(client.fd, ack, sizeof ack, MSG_DONTWAIT) == HEADER) {
            if (get32(ack) != client.conv || ack[4] != CMD_ACK) continue;
            unsigned una = get32(ack + 8);
            pthread_mutex_lock(&mu);
            while (client.head && una - client.head->sn - 1 < WINDOW * 64u) {
                segment *s = client.head;
                client.head = s->next;
                free(s);
                stalled_since = 0;
            }
            if (!client.head) client.tail = NULL;
            client.snd_una = client.head ? client.head->sn : client.snd_nxt;
            pthread_mutex_unlock(&mu);
        }
    }
    (*vm)->DetachCurrentThread(vm);
    return NULL;
}

JNIEXPORT void JNICALL Java_com_beltenor_android_kcpnet_KCPNativeLib_NetClientInit(JNIEnv *e, jobject self, jint id) {
    client.lib = swap_ref(e, client.lib, self);
    client.conv = id;
    client.snd_nxt = client.snd_una = 0;
}

JNIEXPORT void JNICALL Java_com_beltenor_android_kcpnet_KCPNativeLib_NetClientConnectServer(
        JNIEnv *e, jobject self, jstring ip, jint port, jint timeout) {
    if (!ip || client.running) return;
    const char *host = (*e)->GetStringUTFChars(e, ip, NULL);
    struct addrinfo hints = { .ai_family = AF_INET, .ai_socktype = SOCK_DGRAM }, *ai;
    char service[16];
    snprintf(service, sizeof service, "%d", port);
    int ok = getaddrinfo(host, service, &hints, &ai) == 0;
    (*e)->ReleaseStringUTFChars(e, ip, host);
    if (!ok) {
        call_void(e, self, "OnDisonnect", "(I)V", (jint) client.conv);
        return;
    }
    client.fd = socket(AF_INET, SOCK_DGRAM, 0);
    connect(client.fd, ai->ai_addr, ai->ai_addrlen);
    freeaddrinfo(ai);
    client.timeout = timeout > 0 ? timeout : 5000;
    client.running = 1;
    pthread_create(&client.thread, NULL, client_thread, NULL);
}

JNIEXPORT void JNICALL Java_com_beltenor_android_kcpnet_KCPNativeLib_NetClientSendData(
        JNIEnv *e, jobject self, jint chan, jbyteArray data) {
    if (!client.running || !data) return;
    int len = (*e)->GetArrayLength(e, data);
    int count = len == 0 ? 1 : (len + MSS - 1) / MSS;
    jbyte *bytes = (*e)->GetByteArrayElements(e, data, NULL);
    pthread_mutex_lock(&mu);
    for (int i = 0; i < count; i++) {
        int n = len - i * MSS < MSS ? len - i * MSS : MSS;
        segment *s = calloc(1, sizeof(segment));
        s->sn = client.snd_nxt++;
        s->len = HEADER + n;
        header(s->data, client.conv, CMD_DATA, chan, count - 1 - i, s->sn);
        memcpy(s->data + HEADER, bytes + i * MSS, n);
        if (client.tail) client.tail->next = s;
        else client.head = s;
        client.tail = s;
    }
    pthread_mutex_unlock(&mu);
    (*e)->ReleaseByteArrayElements(e, data, bytes, JNI_ABORT);
}

/* Lets what is queued go out (at most a second), says goodbye and stops the client thread. */
JNIEXPORT void JNICALL Java_com_beltenor_android_kcpnet_KCPNativeLib_NetClientDisconnect(JNIEnv *e, jobject self) {
    if (!client.running) return;
    for (int i = 0; i < 200 && client.head; i++) usleep(5000);
    unsigned char bye[HEADER];
    header(bye, client.conv, CMD_BYE, 0, 0, client.snd_nxt);
    send(client.fd, bye, sizeof bye, MSG_NOSIGNAL);
    client.running = 0;
    pthread_join(client.thread, NULL);
    close(client.fd);
    client.fd = -1;
}

JNIEXPORT void JNICALL Java_com_beltenor_android_kcpnet_KCPNativeLib_NetClientUnInit(JNIEnv *e, jobject self) {
    pthread_mutex_lock(&mu);
    while (client.head) {
        segment *s = client.head;
        client.head = s->next;
        free(s);
    }
    client.tail = NULL;
    pthread_mutex_unlock(&mu);
    client.lib = swap_ref(e, client.lib, NULL);
}

/* ---- server ---- */

static void deliver(JNIEnv *e, int chan) {
    jbyteArray arr = (*e)->NewByteArray(e, server.len);
    (*e)->SetByteArrayRegion(e, arr, 0, server.len, (jbyte *) server.msg);
    if (chan == AUDIO_CHANNEL)
        call_void(e, server.lib, "onAudioData", "([BI)V", arr, (jint) server.len);
    else
        call_void(e, server.lib, "OnVideoData", "(I[B)V", (jint) chan, arr);
    (*e)->DeleteLocalRef(e, arr);
    server.len = 0;
}

static void *server_thread(void *arg) {
    JNIEnv *e;
    (*vm)->AttachCurrentThreadAsDaemon(vm, (void **) &e, NULL);
    unsigned char buf[65536];
    while (server.running) {
        struct pollfd p = { server.fd, POLLIN, 0 };
        if (poll(&p, 1, 20) <= 0) continue;
        struct sockaddr_in from;
        socklen_t fl = sizeof from;
        ssize_t n = recvfrom(server.fd, buf, sizeof buf, 0, (struct sockaddr *) &from, &fl);
        if (n < HEADER || get32(buf) != server.conv) continue;
        if (from.sin_port != server.peer.sin_port || from.sin_addr.s_addr != server.peer.sin_addr.s_addr) {
            server.peer = from;
            server.rcv_nxt = 0;
            server.len = 0;
        }
        if (buf[4] == CMD_BYE) {
            server.peer.sin_port = 0;
            call_void(e, server.lib, "OnDisonnect", "(I)V", (jint) server.conv);
            continue;
        }
        if (buf[4] != CMD_DATA) continue;
        if (get32(buf + 8) == server.rcv_nxt) {
            server.rcv_nxt++;
            size_t len = n - HEADER;
            if (server.len + len > server.cap) {
                server.cap = (server.len + len) * 2;
                server.msg = realloc(server.msg, server.cap);
            }
            memcpy(server.msg + server.len, buf + HEADER, len);
            server.len += len;
            if (buf[6] == 0 && buf[7] == 0) deliver(e, buf[5]);
        }
        unsigned char ack[HEADER];
        header(ack, server.conv, CMD_ACK, 0, 0, server.rcv_nxt);
        sendto(server.fd, ack, sizeof ack, 0, (struct sockaddr *) &from, fl);
    }
    (*vm)->DetachCurrentThread(vm);
    return NULL;
}

JNIEXPORT void JNICALL Java_com_beltenor_android_kcpnet_KCPNativeLib_NetServerInit(JNIEnv *e, jobject self, jint port, jint id) {
    server.lib = swap_ref(e, server.lib, self);
    server.conv = id;
    server.rcv_nxt = 0;
    server.len = 0;
    memset(&server.peer, 0, sizeof server.peer);
    server.fd = socket(AF_INET, SOCK_DGRAM, 0);
    int big = 4 << 20;
    setsockopt(server.fd, SOL_SOCKET, SO_RCVBUF, &big, sizeof big);
    struct sockaddr_in sa = { .sin_family = AF_INET, .sin_port = htons(port), .sin_addr.s_addr = INADDR_ANY };
    if (bind(server.fd, (struct sockaddr *) &sa, sizeof sa) != 0) {
        close(server.fd);
        server.fd = -1;
    }
}

JNIEXPORT void JNICALL Java_com_beltenor_android_kcpnet_KCPNativeLib_NetServerRun(JNIEnv *e, jobject self) {
    if (server.fd < 0 || server.running) return;
    server.running = 1;
    pthread_create(&server.thread, NULL, server_thread, NULL);
}

JNIEXPORT jint JNICALL Java_com_beltenor_android_kcpnet_KCPNativeLib_NetServerStop(JNIEnv *e, jobject self) {
    if (server.running) {
        server.running = 0;
        pthread_join(server.thread, NULL);
    }
    if (server.fd >= 0) close(server.fd);
    server.fd = -1;
    return 0;
}

/* ---- the decoder: a renderer, kept as a plain stand-in ---- */

JNIEXPORT void JNICALL Java_com_beltenor_android_kcpnet_KCPNativeLib_setSurface(JNIEnv *e, jobject self, jobject surface) {
    server.surface = swap_ref(e, server.surface, surface);
}

JNIEXPORT void JNICALL Java_com_beltenor_android_kcpnet_KCPNativeLib_createVideoDecoder(
        JNIEnv *e, jobject self, jboolean enabled, jobject callback) {
    server.decode = enabled;
    server.size_callback = swap_ref(e, server.size_callback, callback);
}

JNIEXPORT void JNICALL Java_com_beltenor_android_kcpnet_KCPNativeLib_destroyVideoDecoder(JNIEnv *e, jobject self) {
    server.decode = 0;
    server.size_callback = swap_ref(e, server.size_callback, NULL);
    server.surface = swap_ref(e, server.surface, NULL);
}

/*
 * Stand-in for the vendor's native library libtransferlib (not in the tree), written from the
 * Java callers of com.beltenor.transferlib.FileTransferUtil. It implements the natives the app
 * calls (init, unInit, RequestFileTransfer, FileTransferResponse, CancelFileTransfer, GetTask,
 * StopAll) and moves the files for real over TCP, reporting to FileTransferEventListener with the
 * transferlib.entity objects, whose field names and the enum ordinals below are shared with Java.
 *
 * init(port1, port2, bufferSize, localId, localName, listener), as the callers pass it: port1 is
 * the control port this side listens on. RequestFileTransfer(host, peerControlPort,
 * peerDataPort, type, files) connects to host:peerControlPort. One TCP connection per task:
 *   sender -> "TRQ\t<taskId>\t<senderId>\t<senderName>\t<count>\n" and "<size>\t<name>\n" a file
 *   receiver -> "OK\n" (ResponseType.confirming) or "NO\n" (reject; the sender reports Reject,
 *               then TransferCancel, which ends its task)
 *   sender -> each file's bytes in chunks: 4-byte big-endian length, bytes; then length 0
 *             (length -1: the sender cancelled, -2: the sender failed)
 *   receiver -> "END\n" once every file is written.
 */
#include <jni.h>
#include <errno.h>
#include <netdb.h>
#include <poll.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/socket.h>
#include <sys/stat.h>
#include <sys/time.h>
#include <netinet/in.h>
#include <arpa/inet.h>
#include <unistd.h>

/* TaskState ordinals */
enum { CheckLocalFileInfo, Confirming, Waiting, Reject, Transmitting, TransferDone, TransferNoFile,
       TransferCancel, Cancel, InError, RemoteInError };
/* FileState ordinals */
enum { f_Waiting, f_Transmitting, f_TransferDone };
#define RESPONSE_CONFIRMING 0
#define COVER_APPEND 0

typedef struct task {
    struct task *next;
    char id[48], peer[256], peer_id[256], peer_name[256], folder[1024];
    int sender, type, state, error, fd, response, cover, cancel, peer_ctrl, peer_data, progress, n;
    char **paths, **names;
    long long *sizes, *done_at, done, total, rate;
    int *fstat;
    pthread_cond_t cv;
} task;

typedef struct module {
    int ctrl_port, data_port, listen_fd, stopping, seq;
    long long buffer;
    char local_id[256], local_name[256];
    jobject listener;
    jclass c_state, c_progress, c_request, c_task, c_file, c_error;
    jmethodID on_state, on_request, on_error, on_progress;
    pthread_mutex_t mu;
    task *tasks;
} module;

static JavaVM *vm;

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *jvm, void *reserved) {
    vm = jvm;
    return JNI_VERSION_1_6;
}

static JNIEnv *attach(void) {
    JNIEnv *e;
    (*vm)->AttachCurrentThreadAsDaemon(vm, (void **) &e, NULL);
    return e;
}

static long long now_ms(void) {
    struct timeval tv;
    gettimeofday(&tv, NULL);
    return tv.tv_sec * 1000LL + tv.tv_usec / 1000;
}

/* ---- entities ---- */

static jobject new_obj(JNIEnv *e, jclass c) {
    return (*e)->NewObject(e, c, (*e)->GetMethodID(e, c, "<init>", "()V"));
}

static void set_obj(JNIEnv *e, jobject o, const char *f, const char *sig, jobject v) {
    jclass c = (*e)->GetObjectClass(e, o);
    (*e)->SetObjectField(e, o, (*e)->GetFieldID(e, c, f, sig), v);
    (*e)->DeleteLocalRef(e, c);
    if (v) (*e)->DeleteLocalRef(e, v);
}

static void set_str(JNIEnv *e, jobject o, const char *f, const char *v) {
    set_obj(e, o, f, "Ljava/lang/String;", v ? (*e)->NewStringUTF(e, v) : NULL);
}

static void set_int(JNIEnv *e, jobject o, const char *f, jint v) {
    jclass c = (*e)->GetObjectClass(e, o);
    (*e)->SetIntField(e, o, (*e)->GetFieldID(e, c, f, "I"), v);
    (*e)->DeleteLocalRef(e, c);
}

static void set_long(JNIEnv *e, jobject o, const char *f, jlong v) {
    jclass c = (*e)->GetObjectClass(e, o);
    (*e)->SetLongField(e, o, (*e)->GetFieldID(e, c, f, "J"), v);
    (*e)->DeleteLocalRef(e, c);
}

static void call(JNIEnv *e, module *m, jmethodID method, jobject arg) {
    (*e)->CallVoidMethod(e, m->listener, method, arg);
    if ((*e)->ExceptionCheck(e)) {
        (*e)->ExceptionDescribe(e);
        (*e)->ExceptionClear(e);
    }
    (*e)->DeleteLocalRef(e, arg);
}

/* Called with m->mu held. */
static jobject request_info(JNIEnv *e, module *m, task *t) {
    jobject r = new_obj(e, m->c_request);
    set_str(e, r, "taskId", t->id);
    set_str(e, r, "senderIp", t->sender ? "" : t->peer);
    set_str(e, r, "receiveIp", t->sender ? t->peer : "");
    set_str(e, r, "senderDeviceId", t->sender ? m->local_id : t->peer_id);
    set_str(e, r, "receiveDeviceId", t->sender ? "" : m->local_id);
    set_str(e, r, "senderDeviceName", t->sender ? m->local_name : t->peer_name);
    set_str(e, r, "receiveDeviceName", t->sender ? "" : m->local_name);
    set_long(e, r, "bufferSize", m->buffer);
    set_int(e, r, "transferType", t->type);
    jobjectArray names = (*e)->NewObjectArray(e, t->n, (*e)->FindClass(e, "java/lang/String"), NULL);
    jobjectArray files = (*e)->NewObjectArray(e, t->n, m->c_file, NULL);
    for (int i = 0; i < t->n; i++) {
        const char *name = t->names[i], *dot = strrchr(name, '.');
        size_t base = dot && dot != name ? (size_t) (dot - name) : strlen(name);
        char buf[1024], id[16];
        snprintf(buf, sizeof buf, "%.*s", (int) base, name);
        snprintf(id, sizeof id, "%d", i);
        jobject f = new_obj(e, m->c_file);
        set_str(e, f, "id", id);
        set_str(e, f, "name", buf);
        set_str(e, f, "extensionName", name + base);
        set_str(e, f, "path", t->paths[i]);
        set_str(e, f, "relativePath", name);
        set_long(e, f, "size", t->sizes[i]);
        set_int(e, f, "stat", t->fstat[i]);
        set_long(e, f, "doneTime", t->done_at[i]);
        set_int(e, f, "progress", t->fstat[i] == f_TransferDone ? 100 : 0);
        set_long(e, f, "transferLength", t->fstat[i] == f_TransferDone ? t->sizes[i] : 0);
        (*e)->SetObjectArrayElement(e, files, i, f);
        (*e)->DeleteLocalRef(e, f);
        jstring s = (*e)->NewStringUTF(e, name);
        (*e)->SetObjectArrayElement(e, names, i, s);
        (*e)->DeleteLocalRef(e, s);
    }
    set_obj(e, r, "nameList", "[Ljava/lang/String;", names);
    set_obj(e, r, "fileList", "[Lcom/beltenor/transferlib/entity/TransferFileInfo;", files);
    return r;
}

static void set_state(JNIEnv *e, module *m, task *t, int state, int error) {
    pthread_mutex_lock(&m->mu);
    t->state = state;
    t->error = error;
    pthread_mutex_unlock(&m->mu);
    jobject o = new_obj(e, m->c_state);
    set_str(e, o, "taskId", t->id);
    set_int(e, o, "stat", state);
    set_int(e, o, "errorCode", error);
    set_int(e, o, "type", t->type);
    call(e, m, m->on_state, o);
    if (state == InError || state == RemoteInError) {
        jobject err = new_obj(e, m->c_error);
        set_str(e, err, "taskId", t->id);
        set_int(e, err, "errorCode", error);
        set_int(e, err, "type", t->type);
        call(e, m, m->on_error, err);
    }
}

static void add_progress(JNIEnv *e, module *m, task *t, long long bytes, long long started) {
    pthread_mutex_lock(&m->mu);
    t->done += bytes;
    int p = t->total ? (int) (t->done * 100 / t->total) : 100;
    int changed = p != t->progress;
    t->progress = p;
    long long ms = now_ms() - started;
    t->rate = t->done * 1000 / (ms > 0 ? ms : 1);
    pthread_mutex_unlock(&m->mu);
    if (!changed) return;
    jobject o = new_obj(e, m->c_progress);
    set_str(e, o, "taskId", t->id);
    set_int(e, o, "progress", p);
    set_long(e, o, "transferLength", t->done);
    set_long(e, o, "transferRate", t->rate);
    set_int(e, o, "type", t->type);
    call(e, m, m->on_progress, o);
}

/* ---- sockets ---- */

static int send_all(int fd, const void *buf, size_t len) {
    const char *p = buf;
    while (len > 0) {
        ssize_t n = send(fd, p, len, MSG_NOSIGNAL);
        if (n <= 0) return -1;
        p += n;
        len -= n;
    }
    return 0;
}

static int recv_all(int fd, void *buf, size_t len) {
    char *p = buf;
    while (len > 0) {
        ssize_t n = recv(fd, p, len, 0);
        if (n <= 0) return -1;
        p += n;
        len -= n;
    }
    return 0;
}

static int read_line(int fd, char *buf, size_t max) {
    size_t i = 0;
    while (i + 1 < max) {
        if (recv(fd, buf + i, 1, 0) != 1) return -1;
        if (buf[i] == '\n') break;
        i++;
    }
    buf[i] = 0;
    return 0;
}

static int send_chunk_header(int fd, int len) {
    unsigned char h[4] = { (unsigned char) (len >> 24), (unsigned char) (len >> 16),
                           (unsigned char) (len >> 8), (unsigned char) len };
    return send_all(fd, h, 4);
}

static task *new_task(module *m, int sender, int n) {
    task *t = calloc(1, sizeof(task));
    t->sender = sender;
    t->n = n;
    t->fd = -1;
    t->response = -1;
    t->progress = -1;
    t->paths = calloc(n ? n : 1, sizeof(char *));
    t->names = calloc(n ? n : 1, sizeof(char *));
    t->sizes = calloc(n ? n : 1, sizeof(long long));
    t->done_at = calloc(n ? n : 1, sizeof(long long));
    t->fstat = calloc(n ? n : 1, sizeof(int));
    pthread_cond_init(&t->cv, NULL);
    pthread_mutex_lock(&m->mu);
    t->next = m->tasks;
    m->tasks = t;
    pthread_mutex_unlock(&m->mu);
    return t;
}

static task *find_task(module *m, const char *id) {
    for (task *t = m->tasks; t; t = t->next)
        if (strcmp(t->id, id) == 0) return t;
    return NULL;
}

typedef struct { module *m; task *t; } job;

/* ---- sending ---- */

static void *send_thread(void *arg) {
    module *m = ((job *) arg)->m;
    task *t = ((job *) arg)->t;
    free(arg);
    JNIEnv *e = attach();
    set_state(e, m, t, CheckLocalFileInfo, 0);
    for (int i = 0; i < t->n; i++) {
        struct stat st;
        if (stat(t->paths[i], &st) != 0 || !S_ISREG(st.st_mode)) {
            set_state(e, m, t, TransferNoFile, ENOENT);
            return NULL;
        }
        t->sizes[i] = st.st_size;
        t->total += st.st_size;
    }
    struct addrinfo hints = { .ai_family = AF_INET, .ai_socktype = SOCK_STREAM }, *ai;
    char port[16];
    snprintf(port, sizeof port, "%d", t->peer_ctrl);
    int fd = -1;
    if (getaddrinfo(t->peer, port, &hints, &ai) == 0) {
        fd = socket(AF_INET, SOCK_STREAM, 0);
        if (connect(fd, ai->ai_addr, ai->ai_addrlen) != 0) {
            close(fd);
            fd = -1;
        }
        freeaddrinfo(ai);
    }
    if (fd < 0) {
        set_state(e, m, t, InError, ECONNREFUSED);
        return NULL;
    }
    pthread_mutex_lock(&m->mu);
    t->fd = fd;
    int cancelled = t->cancel;
    pthread_mutex_unlock(&m->mu);
    char line[2048];
    snprintf(line, sizeof line, "TRQ\t%s\t%s\t%s\t%d\n", t->id, m->local_id, m->local_name, t->n);
    int ok = !cancelled && send_all(fd, line, strlen(line)) == 0;
    for (int i = 0; ok && i < t->n; i++) {
        snprintf(line, sizeof line, "%lld\t%s\n", t->sizes[i], t->names[i]);
        ok = send_all(fd, line, strlen(line)) == 0;
    }
    if (ok) set_state(e, m, t, Waiting, 0);
    if (!ok || read_line(fd, line, sizeof line) != 0) {
        set_state(e, m, t, Cancel, 0);
        close(fd);
        return NULL;
    }
    if (strcmp(line, "OK") != 0) {
        set_state(e, m, t, Reject, 0);
        set_state(e, m, t, TransferCancel, 0);
        close(fd);
        return NULL;
    }
    set_state(e, m, t, Confirming, 0);
    set_state(e, m, t, Transmitting, 0);
    size_t cap = m->buffer > 0 && m->buffer < (1 << 20) ? (size_t) m->buffer : (1 << 20);
    char *buf = malloc(cap);
    long long started = now_ms();
    int result = TransferDone, err = 0;
    for (int i = 0; i < t->n && result == TransferDone; i++) {
        FILE *in = fopen(t->paths[i], "rb");
        t->fstat[i] = f_Transmitting;
        for (long long left = t->sizes[i]; result == TransferDone && left > 0;) {
            size_t want = left < (long long) cap ? (size_t) left : cap;
            size_t got = in ? fread(buf, 1, want, in) : 0;
            if (t->cancel) {
                send_chunk_header(fd, -1);
                result = TransferCancel;
            } else if (got == 0) {
                send_chunk_header(fd, -2);
                result = InError;
                err = EIO;
            } else if (send_chunk_header(fd, (int) got) != 0 || send_all(fd, buf, got) != 0) {
                result = t->cancel ? TransferCancel : RemoteInError;
            } else {
                left -= got;
                add_progress(e, m, t, got, started);
            }
        }
        if (in) fclose(in);
        if (result == TransferDone) {
            t->fstat[i] = f_TransferDone;
            t->done_at[i] = now_ms();
        }
    }
    free(buf);
    if (result == TransferDone && (send_chunk_header(fd, 0) != 0 || read_line(fd, line, sizeof line) != 0
                                   || strcmp(line, "END") != 0))
        result = t->cancel ? TransferCancel : RemoteInError;
    close(fd);
    set_state(e, m, t, result, err);
    return NULL;
}

/* ---- receiving ---- */

static void dest_path(task *t, int i, char *out, size_t max) {
    snprintf(out, max, "%s/%s", t->folder, t->names[i]);
    if (t->cover != COVER_APPEND) return;
    const char *name = t->names[i], *dot = strrchr(name, '.');
    size_t base = dot && dot != name ? (size_t) (dot - name) : strlen(name);
    for (int k = 1; access(out, F_OK) == 0; k++)
        snprintf(out, max, "%s/%.*s(%d)%s", t->folder, (int) base, name, k, name + base);
}

static void make_dirs(const char *path) {
    char buf[1024];
    snprintf(buf, sizeof buf, "%s", path);
    for (char *p = buf + 1; *p; p++) {
        if (*p == '/') {
            *p = 0;
            mkdir(buf, 0777);
            *p = '/';
        }
    }
    mkdir(buf, 0777);
}

static void receive(JNIEnv *e, module *m, task *t, int fd) {
    set_state(e, m, t, Confirming, 0);
    set_state(e, m, t, Transmitting, 0);
    make_dirs(t->folder);
    char *buf = malloc(1 << 20);
    long long started = now_ms();
    int result = TransferDone, err = 0;
    for (int i = 0; i < t->n && result == TransferDone; i++) {
        char path[2048];
        dest_path(t, i, path, sizeof path);
        free(t->paths[i]);
        t->paths[i] = strdup(path);
        FILE *out = fopen(path, "wb");
        if (!out) {
            result = InError;
            err = errno;
            break;
        }
        t->fstat[i] = f_Transmitting;
        for (long long left = t->sizes[i]; result == TransferDone && left > 0;) {
            unsigned char h[4];
            if (recv_all(fd, h, 4) != 0) {
                result = t->cancel ? TransferCancel : RemoteInError;
                break;
            }
            int len = (int) ((unsigned) h[0] << 24 | h[1] << 16 | h[2] << 8 | h[3]);
            if (len == -1) result = TransferCancel;
            else if (len <= 0 || len > (1 << 20) || len > left) result = RemoteInError;
            else if (recv_all(fd, buf, len) != 0) result = t->cancel ? TransferCancel : RemoteInError;
            else if (fwrite(buf, 1, len, out) != (size_t) len) {
                result = InError;
                err = EIO;
            } else {
                left -= len;
                add_progress(e, m, t, len, started);
            }
        }
        fclose(out);
        if (result == TransferDone) {
            t->fstat[i] = f_TransferDone;
            t->done_at[i] = now_ms();
        } else {
            unlink(path);
        }
    }
    free(buf);
    unsigned char h[4];
    if (result == TransferDone && (recv_all(fd, h, 4) != 0 || h[0] | h[1] | h[2] | h[3]
                                   || send_all(fd, "END\n", 4) != 0))
        result = RemoteInError;
    set_state(e, m, t, result, err);
}

static void *connection_thread(void *arg) {
    module *m = ((job *) arg)->m;
    int fd = (int) (long) ((job *) arg)->t;
    free(arg);
    JNIEnv *e = attach();
    char line[2048], id[48], peer_id[256], peer_name[256];
    int n;
    if (read_line(fd, line, sizeof line) != 0
        || sscanf(line, "TRQ\t%47[^\t]\t%255[^\t]\t%255[^\t]\t%d", id, peer_id, peer_name, &n) != 4
        || n < 0 || n > 100000) {
        close(fd);
        return NULL;
    }
    task *t = new_task(m, 0, n);
    for (int i = 0; i < n; i++) {
        char name[1024];
        if (read_line(fd, line, sizeof line) != 0 || sscanf(line, "%lld\t%1023[^\n]", &t->sizes[i], name) != 2) {
            close(fd);
            return NULL;
        }
        char *slash = strrchr(name, '/');
        t->names[i] = strdup(slash ? slash + 1 : name);
        t->paths[i] = strdup(t->names[i]);
        t->total += t->sizes[i];
    }
    struct sockaddr_in sa;
    socklen_t sl = sizeof sa;
    getpeername(fd, (struct sockaddr *) &sa, &sl);
    pthread_mutex_lock(&m->mu);
    snprintf(t->id, sizeof t->id, "%s", id);
    snprintf(t->peer, sizeof t->peer, "%s", inet_ntoa(sa.sin_addr));
    snprintf(t->peer_id, sizeof t->peer_id, "%s", peer_id);
    snprintf(t->peer_name, sizeof t->peer_name, "%s", peer_name);
    t->fd = fd;
    jobject info = request_info(e, m, t);
    pthread_mutex_unlock(&m->mu);
    call(e, m, m->on_request, info);
    /* Wait for FileTransferResponse; a sender that hangs up meanwhile cancels the task. */
    pthread_mutex_lock(&m->mu);
    while (t->response < 0 && !t->cancel) {
        struct timespec ts;
        struct timeval tv;
        gettimeofday(&tv, NULL);
        ts.tv_sec = tv.tv_sec + (tv.tv_usec >= 800000);
        ts.tv_nsec = ((tv.tv_usec + 200000) % 1000000) * 1000;
        pthread_cond_timedwait(&t->cv, &m->mu, &ts);
        struct pollfd p = { fd, POLLIN, 0 };
        if (t->response < 0 && poll(&p, 1, 0) > 0) t->cancel = 1;
    }
    int response = t->cancel ? -1 : t->response;
    pthread_mutex_unlock(&m->mu);
    if (response < 0) set_state(e, m, t, Cancel, 0);
    else if (response != RESPONSE_CONFIRMING) {
        send_all(fd, "NO\n", 3);
        set_state(e, m, t, Reject, 0);
    } else if (send_all(fd, "OK\n", 3) != 0) set_state(e, m, t, Cancel, 0);
    else receive(e, m, t, fd);
    close(fd);
    return NULL;
}

static void *accept_thread(void *arg) {
    module *m = arg;
    for (;;) {
        int fd = accept(m->listen_fd, NULL, NULL);
        if (fd < 0) {
            if (m->stopping) return NULL;
            continue;
        }
        job *j = malloc(sizeof(job));
        j->m = m;
        j->t = (task *) (long) fd;
        pthread_t th;
        pthread_create(&th, NULL, connection_thread, j);
        pthread_detach(th);
    }
}

/* ---- natives ---- */

static jclass global_class(JNIEnv *e, const char *name) {
    jclass c = (*e)->FindClass(e, name);
    jclass g = (*e)->NewGlobalRef(e, c);
    (*e)->DeleteLocalRef(e, c);
    return g;
}

#define ENTITY "com/beltenor/transferlib/entity/"

JNIEXPORT jlong JNICALL Java_com_beltenor_transferlib_FileTransferUtil_init(
        JNIEnv *e, jobject self, jint port1, jint port2, jstring localId, jint buffer, jstring localName,
        jobject listener) {
    int fd = socket(AF_INET, SOCK_STREAM, 0), one = 1;
    setsockopt(fd, SOL_SOCKET, SO_REUSEADDR, &one, sizeof one);
    struct sockaddr_in sa = { .sin_family = AF_INET, .sin_port = htons(port1), .sin_addr.s_addr = INADDR_ANY };
    if (bind(fd, (struct sockaddr *) &sa, sizeof sa) != 0 || listen(fd, 8) != 0) {
        close(fd);
        return -1;
    }
    module *m = calloc(1, sizeof(module));
    m->listen_fd = fd;
    m->ctrl_port = port1;
    m->data_port = port2;
    m->buffer = buffer;
    const char *s;
    if (localId) {
        s = (*e)->GetStringUTFChars(e, localId, NULL);
        snprintf(m->local_id, sizeof m->local_id, "%s", s);
        (*e)->ReleaseStringUTFChars(e, localId, s);
    }
    if (localName) {
        s = (*e)->GetStringUTFChars(e, localName, NULL);
        snprintf(m->local_name, sizeof m->local_name, "%s", s);
        (*e)->ReleaseStringUTFChars(e, localName, s);
    }
    m->listener = (*e)->NewGlobalRef(e, listener);
    m->c_state = global_class(e, ENTITY "FileTransferState");
    m->c_progress = global_class(e, ENTITY "FileTransferProgress");
    m->c_request = global_class(e, ENTITY "FileTransferRequestInfo");
    m->c_task = global_class(e, ENTITY "FileTransferTask");
    m->c_file = global_class(e, ENTITY "TransferFileInfo");
    m->c_error = global_class(e, ENTITY "FileTransferError");
    jclass lc = (*e)->GetObjectClass(e, listener);
    m->on_state = (*e)->GetMethodID(e, lc, "taskStateChangeEvent", "(L" ENTITY "FileTransferState;)V");
    m->on_request = (*e)->GetMethodID(e, lc, "transferRequestEvent", "(L" ENTITY "FileTransferRequestInfo;)V");
    m->on_error = (*e)->GetMethodID(e, lc, "taskErrorEvent", "(L" ENTITY "FileTransferError;)V");
    m->on_progress = (*e)->GetMethodID(e, lc, "progressChangeEvent", "(L" ENTITY "FileTransferProgress;)V");
    pthread_mutex_init(&m->mu, NULL);
    pthread_t th;
    pthread_create(&th, NULL, accept_thread, m);
    pthread_detach(th);
    return (jlong) (long) m;
}

static void cancel_task(module *m, task *t) {
    t->cancel = 1;
    if (t->fd >= 0) shutdown(t->fd, SHUT_RDWR);
    pthread_cond_broadcast(&t->cv);
}

static int stop_all(module *m) {
    pthread_mutex_lock(&m->mu);
    for (task *t = m->tasks; t; t = t->next)
        if (t->state != TransferDone) cancel_task(m, t);
    pthread_mutex_unlock(&m->mu);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_beltenor_transferlib_FileTransferUtil_StopAll(JNIEnv *e, jobject self, jlong h) {
    return stop_all((module *) (long) h);
}

/* The module itself stays allocated: threads of its last tasks may still be reporting. */
JNIEXPORT jint JNICALL Java_com_beltenor_transferlib_FileTransferUtil_unInit(JNIEnv *e, jobject self, jlong h) {
    module *m = (module *) (long) h;
    m->stopping = 1;
    stop_all(m);
    shutdown(m->listen_fd, SHUT_RDWR);
    close(m->listen_fd);
    return 0;
}

JNIEXPORT jstring JNICALL Java_com_beltenor_transferlib_FileTransferUtil_RequestFileTransfer(
        JNIEnv *e, jobject self, jlong h, jstring receiver, jint peerCtrl, jint peerData, jint type,
        jobjectArray files) {
    module *m = (module *) (long) h;
    int n = files ? (*e)->GetArrayLength(e, files) : 0;
    if (!receiver || n == 0) return NULL;
    task *t = new_task(m, 1, n);
    pthread_mutex_lock(&m->mu);
    snprintf(t->id, sizeof t->id, "%lld%04d", now_ms(), ++m->seq % 10000);
    pthread_mutex_unlock(&m->mu);
    const char *s = (*e)->GetStringUTFChars(e, receiver, NULL);
    snprintf(t->peer, sizeof t->peer, "%s", s);
    (*e)->ReleaseStringUTFChars(e, receiver, s);
    t->peer_ctrl = peerCtrl;
    t->peer_data = peerData;
    t->type = type;
    for (int i = 0; i < n; i++) {
        jstring js = (*e)->GetObjectArrayElement(e, files, i);
        s = js ? (*e)->GetStringUTFChars(e, js, NULL) : "";
        t->paths[i] = strdup(s);
        const char *slash = strrchr(s, '/');
        t->names[i] = strdup(slash ? slash + 1 : s);
        if (js) (*e)->ReleaseStringUTFChars(e, js, s);
    }
    job *j = malloc(sizeof(job));
    j->m = m;
    j->t = t;
    pthread_t th;
    pthread_create(&th, NULL, send_thread, j);
    pthread_detach(th);
    return (*e)->NewStringUTF(e, t->id);
}

JNIEXPORT jint JNICALL Java_com_beltenor_transferlib_FileTransferUtil_FileTransferResponse(
        JNIEnv *e, jobject self, jlong h, jstring taskId, jint response, jstring folder, jint cover) {
    module *m = (module *) (long) h;
    if (!taskId) return -1;
    const char *id = (*e)->GetStringUTFChars(e, taskId, NULL);
    const char *dir = folder ? (*e)->GetStringUTFChars(e, folder, NULL) : "";
    pthread_mutex_lock(&m->mu);
    task *t = find_task(m, id);
    int ret = t && !t->sender && t->response < 0 ? 0 : -1;
    if (ret == 0) {
        snprintf(t->folder, sizeof t->folder, "%s", dir);
        t->cover = cover;
        t->response = response;
        pthread_cond_broadcast(&t->cv);
    }
    pthread_mutex_unlock(&m->mu);
    (*e)->ReleaseStringUTFChars(e, taskId, id);
    if (folder) (*e)->ReleaseStringUTFChars(e, folder, dir);
    return ret;
}

JNIEXPORT jint JNICALL Java_com_beltenor_transferlib_FileTransferUtil_CancelFileTransfer(
        JNIEnv *e, jobject self, jlong h, jstring taskId, jstring reason) {
    module *m = (module *) (long) h;
    if (!taskId) return -1;
    const char *id = (*e)->GetStringUTFChars(e, taskId, NULL);
    pthread_mutex_lock(&m->mu);
    task *t = find_task(m, id);
    if (t) cancel_task(m, t);
    pthread_mutex_unlock(&m->mu);
    (*e)->ReleaseStringUTFChars(e, taskId, id);
    return t ? 0 : -1;
}

JNIEXPORT jobject JNICALL Java_com_beltenor_transferlib_FileTransferUtil_GetTask(
        JNIEnv *e, jobject self, jlong h, jstring taskId) {
    module *m = (module *) (long) h;
    if (!taskId) return NULL;
    const char *id = (*e)->GetStringUTFChars(e, taskId, NULL);
    jobject o = NULL;
    pthread_mutex_lock(&m->mu);
    task *t = find_task(m, id);
    if (t) {
        o = new_obj(e, m->c_task);
        set_int(e, o, "TaskState", t->state);
        set_int(e, o, "errorCode", t->error);
        set_int(e, o, "TaskType", t->type);
        set_int(e, o, "remoteDataPort", t->peer_data);
        set_int(e, o, "remoteControlPort", t->peer_ctrl);
        set_int(e, o, "localPort", m->ctrl_port);
        set_long(e, o, "bufferSize", m->buffer);
        set_int(e, o, "progress", t->progress < 0 ? 0 : t->progress);
        set_long(e, o, "transferLength", t->done);
        set_long(e, o, "transferRate", t->rate);
        set_obj(e, o, "requestInfo", "L" ENTITY "FileTransferRequestInfo;", request_info(e, m, t));
    }
    pthread_mutex_unlock(&m->mu);
    (*e)->ReleaseStringUTFChars(e, taskId, id);
    return o;
}

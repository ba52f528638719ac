package app.coroutine2

import java.io.Closeable

/**
 * Coroutine context base whose resources are released through [close].
 */
abstract class CloseableCoroutineContext : CoroutineContextData(), Closeable

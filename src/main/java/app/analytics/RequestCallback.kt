package app.analytics

/**
 * Result of an account request: onSuccess with the server's message, onError with the server's or
 * the transport's message.
 */
interface RequestCallback {
    fun onSuccess(msg: String)

    fun onError(message: String?)
}

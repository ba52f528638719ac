package app.analytics

/**
 * The one access point to the account layer: the user repository and the session.
 */
object AnalyticsHolder {
    @JvmStatic
    fun instance(): RequestFactory = RequestFactory.getInstance()

    @JvmStatic
    fun session(): SessionState = SessionState.instance
}

package app.theme

/** UI state of a [BaseViewModel]; the screens keep their own state in their view models. */
class UiState

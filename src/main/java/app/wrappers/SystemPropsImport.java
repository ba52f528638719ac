package app.wrappers;

// SystemProps 来自 app.internal 包
final class SystemPropsImport {
    /**
     * Private constructor, so this holder is never instantiated.
     */
    private SystemPropsImport() {
    }
}

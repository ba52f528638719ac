/*
 * Abstract source of ImageRequest instances; each subclass supplies create.
 */
package coil.request;

public abstract class RequestFactory {
    public abstract ImageRequest create();
}

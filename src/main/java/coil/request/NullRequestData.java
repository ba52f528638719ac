/*
 * Singleton used in place of null when a request has no data.
 */
package coil.request;

public final class NullRequestData {
    public static final NullRequestData INSTANCE = new NullRequestData();

    public String toString() {
        return "coil.request.NullRequestData";
    }
}

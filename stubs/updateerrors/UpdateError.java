// Stand-in for the AppUpdater library's error type (not served): why a check failed.
package updateerrors;

public class UpdateError {
    public final String message;

    public UpdateError(String message) {
        this.message = message;
    }
}

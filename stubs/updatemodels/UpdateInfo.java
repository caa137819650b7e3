// Stand-in for the AppUpdater library's Update model (not served): the latest version name.
package updatemodels;

public class UpdateInfo {
    public final String version;

    public UpdateInfo(String version) {
        this.version = version;
    }
}

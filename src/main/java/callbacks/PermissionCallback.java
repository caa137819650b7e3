package callbacks;

import com.nabinbhandari.android.permissions.PermissionHandler;

public abstract class PermissionCallback extends PermissionHandler {
    public PermissionCallback(int unused) {
    }
}

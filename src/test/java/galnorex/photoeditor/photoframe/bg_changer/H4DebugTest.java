package galnorex.photoeditor.photoframe.bg_changer;

import android.content.pm.ProviderInfo;
import android.os.Environment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class H4DebugTest {
    @Test
    public void dbg() throws Exception {
        org.robolectric.shadows.ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        System.out.println("EXT=" + Environment.getExternalStorageDirectory());
        System.out.println("PUB=" + Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS));
        ProviderInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveContentProvider("galnorex.photoeditor.photoframe.provider", 128);
        System.out.println("INFO=" + info + " meta=" + (info == null ? null : info.metaData));
        android.content.res.XmlResourceParser p = info.loadXmlMetaData(RuntimeEnvironment.getApplication().getPackageManager(), "android.support.FILE_PROVIDER_PATHS");
        System.out.println("XML=" + p);
        int t; while ((t = p.next()) != 1) if (t == 2) System.out.println(p.getName() + " " + p.getAttributeValue(null, "name") + " " + p.getAttributeValue(null, "path"));
    }
}

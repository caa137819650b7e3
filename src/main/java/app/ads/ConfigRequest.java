/*
 * Volley string request for the ad configuration. Its form parameters send fixed key, OS, version
 * and device values plus the running package name.
 */
package app.ads;

import galnorex.photoeditor.photoframe.New_Splesh.SpleshActivity;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class ConfigRequest extends StringRequest {
    public final SpleshActivity activity;

    public ConfigRequest(SpleshActivity activity, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("appkey", "YOUR_APP_KEY");
        params.put("os", "android");
        params.put("ver", "7.6");
        params.put("pkg_name", activity.getPackageName());
        params.put("device", "htc");
        return params;
    }
}

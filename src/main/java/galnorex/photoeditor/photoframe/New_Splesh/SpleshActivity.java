package galnorex.photoeditor.photoframe.New_Splesh;

import android.content.Intent;
import android.os.Bundle;

import com.android.volley.Request;
import com.android.volley.toolbox.Volley;

import app.ads.AesCrypto;
import app.ads.ConfigRequest;
import app.ads.ConfigResponseListener;
import app.ads.SplashAdListener;
import androidx.appcompat.app.AppCompatActivity;
import galnorex.photoeditor.photoframe.MainActivity;
import galnorex.photoeditor.photoframe.R;

/** Fetches the ad config, then opens the main screen (also when the fetch fails). */
public class SpleshActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splesh);
        // Same hidden address as MainActivity.fetchAdConfig.
        String adsUrl = "53CF096A7892548C91F90E35C99C5044A4C8F7A55C22CC951F2A2AB747C5E91B";
        try {
            adsUrl = AesCrypto.decrypt(adsUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Volley.newRequestQueue(this).add(new ConfigRequest(this, Request.Method.POST, adsUrl,
                new ConfigResponseListener(this, this), new SplashAdListener(this)));
    }

    public void proceed() {
        if (isFinishing()) {
            return;
        }
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    /** The config names no ad status: go on without ads. */
    public static void handleNoAds(SpleshActivity splashActivity) {
        splashActivity.proceed();
    }
}

/*
 * Initializes AppConfig, waits three seconds, then opens MainActivity and finishes itself.
 */
package com.garriren.modsminecraft;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

public class SplashActivity extends AppCompatActivity {

    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppConfig.getInstance(this).initialize();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SplashActivity.this.startActivity(new Intent(SplashActivity.this, MainActivity.class));
                SplashActivity.this.finish();
            }
        }, 3000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the pending launch so that leaving early does not open MainActivity later.
        handler.removeCallbacksAndMessages(null);
    }
}

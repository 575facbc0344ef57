package android.support.v7.app;

import android.app.Activity;

/**
 * Stand-in for the support library's AppCompatActivity (an AAR that is not on this build's class
 * path): a plain Activity.
 */
public class AppCompatActivity extends Activity {
}

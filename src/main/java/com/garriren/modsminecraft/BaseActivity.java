package com.garriren.modsminecraft;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

/**
 * A loading indicator, shown by init and hidden by hideLoading, and short messages.
 */
public class BaseActivity extends AppCompatActivity {

    private ProgressDialog loading;

    public void init(Context context) {
        loading = new ProgressDialog(context);
        loading.setMessage("Loading...");
        loading.show();
    }

    public void hideLoading() {
        if (loading != null) loading.dismiss();
    }

    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public Context getContext() {
        return this;
    }
}

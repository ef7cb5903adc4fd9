// Stand-in for the SDK's NewActivity: a one-time screen announcing the purchase by sharing.
package com.zaltator;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

public class NewActivity extends Activity {
    private static final String PREFS_NAME = "zaltator_prefs";
    private static final String KEY_SHOWN = "new_shown";

    static boolean isNeeded(Activity activity) {
        return !prefs(activity).getBoolean(KEY_SHOWN, false);
    }

    private static SharedPreferences prefs(Activity activity) {
        return activity.getApplicationContext().getSharedPreferences(PREFS_NAME, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs(this).edit().putBoolean(KEY_SHOWN, true).commit();
        ImageView image = new ImageView(this);
        image.setImageResource(getIntent().getIntExtra("resid", R.drawable.default_mask));
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setContentView(image);
    }
}

// Stand-in for the SDK's IntroActivity: explains the purchase by sharing; "Continue" answers RESULT_OK.
package com.zaltator;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class IntroActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(this);
        text.setText("Get it by sharing: pick a friend, choose an offer and send a selfie.");
        layout.addView(text);
        Button next = new Button(this);
        next.setText("Continue");
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
        layout.addView(next);
        setContentView(layout);
    }
}

// Stand-in for the SDK's MethodsActivity: lets the buyer choose the store or the purchase by sharing.
package com.zaltator;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class MethodsActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With the sharing method left out, the store is the only choice.
        if (!getIntent().getBooleanExtra(ZaltatorManager.ZALTATOR_BUY_INTENT_KEY_INCLUDE_ZALTATOR, false)) {
            choose(ZaltatorManager.CHOSEN_METHOD_GOOGLE);
            return;
        }
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(methodButton("Pay in the store", ZaltatorManager.CHOSEN_METHOD_GOOGLE));
        layout.addView(methodButton("Get it by sharing", ZaltatorManager.CHOSEN_METHOD_ZALTATOR));
        setContentView(layout);
    }

    private Button methodButton(String text, final int method) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choose(method);
            }
        });
        return button;
    }

    /** Answers the caller with its own request extras plus the chosen method. */
    private void choose(int method) {
        Intent result = new Intent();
        result.putExtras(getIntent());
        result.putExtra(ZaltatorManager.ZALTATOR_BUY_INTENT_KEY_CHOSEN_METHOD, method);
        setResult(RESULT_OK, result);
        finish();
    }
}

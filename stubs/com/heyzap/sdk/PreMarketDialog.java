// Stand-in for the Heyzap SDK's PreMarketDialog: banner, info and Install/Skip buttons; Install opens the market.
package com.heyzap.sdk;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.IOException;

public abstract class PreMarketDialog extends AlertDialog {
    protected float scale;
    protected String gameName;
    protected String packageName;
    private View bannerView;

    /** Install action, shared by the Install button and the clickable banner and info areas. */
    class ActionOnClickListener implements View.OnClickListener {
        public void onClick(View v) {
            fireInstallClickedAnalytics();
            install();
        }
    }

    public PreMarketDialog(Context context, String packageName) {
        super(context);
        this.packageName = packageName;
        scale = context.getResources().getDisplayMetrics().density;
        PackageManager pm = context.getPackageManager();
        try {
            gameName = pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            gameName = packageName;
        }
    }

    abstract View buildInfoView();

    abstract View buildBannerView();

    protected abstract String getAdditionalAnalyticsParams();

    protected abstract void fireInstallClickedAnalytics();

    protected abstract void fireSkipClickedAnalytics();

    View buildDialogView() {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        bannerView = buildBannerView();
        layout.addView(bannerView);
        layout.addView(buildInfoView());

        LinearLayout buttons = new LinearLayout(getContext());
        Button skip = new Button(getContext());
        skip.setText("Skip");
        skip.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                fireSkipClickedAnalytics();
                dismiss();
            }
        });
        Button install = new Button(getContext());
        install.setText("Install");
        install.setOnClickListener(new ActionOnClickListener());
        LinearLayout.LayoutParams half = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        buttons.addView(skip, half);
        buttons.addView(install, new LinearLayout.LayoutParams(half));
        layout.addView(buttons);
        return layout;
    }

    View buildBannerTextView(CharSequence text) {
        TextView textView = new TextView(getContext());
        textView.setTextColor(Color.WHITE);
        int padding = (int) (5 * scale);
        textView.setPadding(padding, padding, padding, padding);
        textView.setText(text);
        return textView;
    }

    /** Hands the shown picture over where the params say, then opens the market page of packageName. */
    void install() {
        String params = getAdditionalAnalyticsParams();
        String imagePath = Uri.parse("?" + params).getQueryParameter("image_file_path");
        Bitmap image = shownBitmap(bannerView);
        if (imagePath != null && image != null) {
            try (FileOutputStream out = new FileOutputStream(imagePath)) {
                image.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Intent intent = new Intent(Intent.ACTION_VIEW,
            Uri.parse("market://details?id=" + packageName + "&referrer=" + Uri.encode(params)));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
        dismiss();
    }

    private static Bitmap shownBitmap(View view) {
        if (view instanceof ImageView && ((ImageView) view).getDrawable() instanceof BitmapDrawable) {
            return ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Bitmap found = shownBitmap(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

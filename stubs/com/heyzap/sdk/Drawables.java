// Stand-in for the Heyzap SDK's Drawables: loads the dialog images from assets/heyzap/.
package com.heyzap.sdk;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public final class Drawables {

    private Drawables() {
    }

    public static void setBackgroundDrawable(Context context, View view, String imageName) {
        Drawable drawable = load(context, imageName);
        if (drawable != null) {
            view.setBackgroundDrawable(drawable);
        }
    }

    public static void setImageDrawable(Context context, ImageView view, String imageName) {
        Drawable drawable = load(context, imageName);
        if (drawable != null) {
            view.setImageDrawable(drawable);
        }
    }

    private static Drawable load(Context context, String imageName) {
        try (InputStream in = context.getAssets().open("heyzap/" + imageName)) {
            return new BitmapDrawable(context.getResources(), BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}

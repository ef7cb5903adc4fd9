// Stand-in for the Heyzap SDK's Utils: paths of the SDK's files in the app's files dir.
package com.heyzap.sdk;

import android.content.Context;

import java.io.File;

public final class Utils {

    private Utils() {
    }

    public static String getAbsolutePath(Context context, String fileName) {
        File dir = context.getFilesDir();
        return dir == null ? null : new File(dir, fileName).getAbsolutePath();
    }
}

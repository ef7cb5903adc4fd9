// Stand-in for the SDK's PhotoUploader: readies the cropped selfie for upload (at most 1500x1500 JPEG); SendOnlyIntentService sends it.
package com.zaltator;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

final class PhotoUploader {
    private static final int MAX_SIDE = 1500;
    private String selfiePath;
    private String croppedPath;
    private byte[] jpeg;

    void setSelfiePath(String path) {
        selfiePath = path;
    }

    void setCroppedPath(String path) {
        croppedPath = path;
    }

    /** Decodes the crop and scales it down to the upload limit; fails when either photo is missing. */
    void prepareRequest() throws IOException {
        Bitmap crop = BitmapFactory.decodeFile(croppedPath);
        if (!new File(selfiePath).isFile() || crop == null) {
            throw new IOException("selfie files are not readable: " + selfiePath + ", " + croppedPath);
        }
        float scale = Math.min(1f, (float) MAX_SIDE / Math.max(crop.getWidth(), crop.getHeight()));
        if (scale < 1f) {
            crop = Bitmap.createScaledBitmap(crop, Math.round(crop.getWidth() * scale),
                    Math.round(crop.getHeight() * scale), true);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        crop.compress(Bitmap.CompressFormat.JPEG, 80, out);
        jpeg = out.toByteArray();
    }

    /** Writes the prepared JPEG over the crop, which the purchase uploads as its image. */
    void sendRequest() throws IOException {
        FileOutputStream out = new FileOutputStream(croppedPath);
        try {
            out.write(jpeg);
        } finally {
            out.close();
        }
    }
}

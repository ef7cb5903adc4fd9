// Stand-in for the SDK's SendOnlyIntentService: sends a purchase's cancel request or its image upload off the UI thread.
package com.zaltator;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;

public class SendOnlyIntentService extends IntentService {
    private static final String ACTION_CANCEL = "com.zaltator.intent.ACTION.CANCEL";
    private static final String ACTION_UPLOAD = "com.zaltator.intent.ACTION.UPLOAD";

    public SendOnlyIntentService() {
        super("SendOnlyIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            if (ACTION_CANCEL.equals(intent.getAction())) {
                Communicator.getInstance().cancelPurchase(this, intent.getStringExtra("cancel_reason"),
                        intent.getStringExtra("purchase_id"), null);
            } else if (ACTION_UPLOAD.equals(intent.getAction())) {
                upload(intent.getStringExtra("file_path"), intent.getStringExtra("purchase_id"),
                        intent.getStringExtra("upload_url"));
            }
        } catch (Exception e) {
            MyLog.error("SendOnlyIntentService: " + intent.getAction() + " failed: " + Log.getStackTraceString(e));
        }
    }

    /** Posts the JPEG to the upload URL the server gave for this purchase and checks the server's answer. */
    private static void upload(String filePath, String purchaseId, String uploadUrl) throws Exception {
        byte[] jpeg = Files.readAllBytes(new File(filePath).toPath());
        HttpURLConnection connection = (HttpURLConnection) new URL(uploadUrl + "?purchase_id="
                + URLEncoder.encode(purchaseId, "UTF-8")).openConnection();
        try {
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "image/jpeg");
            OutputStream out = connection.getOutputStream();
            out.write(jpeg);
            out.close();
            if (connection.getResponseCode() / 100 != 2) {
                throw new IOException("upload answered " + connection.getResponseCode());
            }
            new Gson().fromJson(new InputStreamReader(connection.getInputStream(), "UTF-8"), ZaltatorResponse.class)
                    .validate();
            MyLog.info("SendOnlyIntentService: image uploaded for purchase " + purchaseId);
        } finally {
            connection.disconnect();
        }
    }
}

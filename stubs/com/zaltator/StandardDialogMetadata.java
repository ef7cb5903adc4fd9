// Stand-in for the Zaltator SDK's StandardDialogMetadata: the server's texts of a step screen, and whether it is skipped.
package com.zaltator;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

class StandardDialogMetadata implements Serializable {
    @SerializedName("header") private String header;
    @SerializedName("message") private String message;
    @SerializedName("button_text") private String buttonText;
    @SerializedName("skipped") private boolean skipped;

    String getHeader() { return header; }

    String getMessage() { return message; }

    String getButtonText() { return buttonText; }

    boolean isSkipped() { return skipped; }
}

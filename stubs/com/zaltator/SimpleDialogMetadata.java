// Stand-in for the Zaltator SDK's SimpleDialogMetadata: the server's texts of a yes/no dialog.
package com.zaltator;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

class SimpleDialogMetadata implements Serializable {
    @SerializedName("message") private String message;
    @SerializedName("yes_text") private String yesText;
    @SerializedName("no_text") private String noText;

    String getMessage() { return message; }

    String getYesText() { return yesText; }

    String getNoText() { return noText; }
}

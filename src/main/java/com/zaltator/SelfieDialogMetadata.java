/*
 * Carries the selfie dialog's texts and URLs, which Gson fills through the SerializedName keys,
 * and moves them between components as a Parcelable. writeToParcel writes six strings in a fixed
 * order and the Parcel constructor reads them back in that same order, so the two must change
 * together. Only the header, the send label and the upload URL can be read from outside the class.
 */
package com.zaltator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
* Holds metadata for selfie dialog
* */
class SelfieDialogMetadata implements Parcelable {

    /**
     * Each JSON key below maps to one field; a key missing from the JSON leaves its field null.
     */
    @SerializedName("header")
    private String header;

    @SerializedName("button_capture")
    private String captureLabel;

    @SerializedName("button_send")
    private String sendLabel;

    @SerializedName("title")
    private String title;

    @SerializedName("last_selfie_url")
    private String lastSelfieUrl;

    @SerializedName("upload_url")
    private String uploadUrl;

    /**
     * Parcelable needs this public static field to rebuild instances; MetadataCreator does that
     * work.
     */
    public static final Parcelable.Creator<SelfieDialogMetadata> CREATOR
            = new MetadataCreator();

    //region: accessors
    private void setHeader(String header) { this.header = header; }

    private void setCaptureLabel(String captureLabel) {
        this.captureLabel = captureLabel;
    }

    private void setSendLabel(String sendLabel) {
        this.sendLabel = sendLabel;
    }

    private String  getCaptureLabel() {
        return captureLabel;
    }

    private void setTitle(String title) {
        this.title = title;
    }

    private String  getTitle() {
        return title;
    }

    private void setLastSelfieUrl(String lastSelfieUrl) {
        this.lastSelfieUrl = lastSelfieUrl;
    }

    private String  getLastSelfieUrl() {
        return lastSelfieUrl;
    }

    private void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    public final String getHeader() {
        return header;
    }

    public final String getSendLabel() {
        return sendLabel;
    }

    public final String getUploadUrl() {
        return uploadUrl;
    }
    //endregion

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Nulls are written as well, so the reader gets the same six slots in the same order.
        dest.writeString(header);
        dest.writeString(captureLabel);
        dest.writeString(sendLabel);
        dest.writeString(title);
        dest.writeString(lastSelfieUrl);
        dest.writeString(uploadUrl);
    }

    /**
     * Copies all six fields from the source and returns this for chaining; a null source leaves
     * this object unchanged.
     */
    private SelfieDialogMetadata copyFrom(SelfieDialogMetadata sourceMetadata) {
        if (sourceMetadata == null) {
            return this;
        }

        header = sourceMetadata.header;
        captureLabel = sourceMetadata.captureLabel;
        sendLabel = sourceMetadata.sendLabel;
        title = sourceMetadata.title;
        lastSelfieUrl = sourceMetadata.lastSelfieUrl;
        uploadUrl = sourceMetadata.uploadUrl;

        return this;
    }

    /**
     * Leaves every field null until Gson or the setters fill it.
     */
    public SelfieDialogMetadata() {}

    /**
     * The read order must match writeToParcel exactly, or the values end up in the wrong fields.
     */
    private SelfieDialogMetadata(Parcel in) {
        header = in.readString();
        captureLabel = in.readString();
        sendLabel = in.readString();
        title = in.readString();
        lastSelfieUrl = in.readString();
        uploadUrl = in.readString();
    }

    /**
     * Package-visible route to the private Parcel constructor; the byte argument is never read.
     */
    SelfieDialogMetadata(Parcel in, byte ignored) {
        this(in);
    }
}

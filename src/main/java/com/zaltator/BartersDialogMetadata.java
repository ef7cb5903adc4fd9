package com.zaltator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Metadata for the barters dialog.
 */
@SuppressWarnings("unused")
class BartersDialogMetadata implements Parcelable {

    /**
     * Looked up by name when unparcelling; it must stay public, static and named CREATOR.
     */
    public static final Parcelable.Creator<BartersDialogMetadata> CREATOR = new BartersDialogMetadataCreator();

    /**
     * Gson matches the JSON key given here, not the field name, so these fields can be renamed
     * without changing the keys they are read from.
     */
    @SerializedName("header")
    private String header;

    @SerializedName("button_continue")
    private String buttonContinue;

    @SerializedName("barter_choice")
    private String barterChoice;

    /**
     * Default constructor.
     */
    public BartersDialogMetadata() {}

    /**
     * Get the header.
     *
     * @return the header
     */
    public final String getHeader() {
        return this.header;
    }

    /**
     * Set the header to a String value.
     *
     * @param inputValue header string value
     */
    private void setHeader(final String inputValue) {
        this.header = inputValue;
    }

    /**
     * Get the button text for the continue button.
     *
     * @return the buttonContinue
     */
    private String getButtonContinue() {
        return this.buttonContinue;
    }

    /**
     * Set the button text for the continue button to a String value.
     *
     * @param inputValue - the buttonContinue to set
     */
    private void setButtonContinue(final String inputValue) {
        this.buttonContinue = inputValue;
    }

    /**
     * Get the barter choice.
     *
     * @return the barterChoice
     */
    private String getBarterChoice() {
        return this.barterChoice;
    }

    /**
     * Set the barter choice to a String value.
     *
     * @param inputValue the barter choice as a String value.
     */
    private void setBarterChoice(final String inputValue) {
        this.barterChoice = inputValue;
    }

    /**
     * Description of marshalled content.
     *
     * @return an integer representation of the properties specified in this API.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Marshall this object to a parcel.
     *
     * @param dest - parcel to write to
     * @param flags - additional flags
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // The order header, continue text, barter choice must match the read order in the Parcel
        // constructor.
        dest.writeString(this.header);
        dest.writeString(this.buttonContinue);
        dest.writeString(this.barterChoice);
    }

    /**
     * Constructor.
     *
     * @param src the source parcel
     */
    private BartersDialogMetadata(final Parcel src) {
        // Null strings survive the round trip, since writeString and readString both carry null.
        this.header = src.readString();
        this.buttonContinue = src.readString();
        this.barterChoice = src.readString();
    }

    /**
     * Constructor used by the parcel creator.
     *
     * @param src the source parcel
     * @param unused unused marker
     */
    BartersDialogMetadata(final Parcel src, final byte unused) {
        // The byte argument only makes this signature differ from the private constructor.
        this(src);
    }

    /**
     * Copy the values of another instance into this one.
     *
     * @param original The existing object to copy from.
     * @return This object.
     */
    private BartersDialogMetadata copyFrom(final BartersDialogMetadata original) {

        // A null source leaves every field as it was; this is returned either way so calls can be
        // chained.
        if (original != null) {
            // The strings are shared by reference, which is enough because strings are immutable.
            this.header = original.header;
            this.buttonContinue = original.buttonContinue;
            this.barterChoice = original.barterChoice;
        }

        return this;
    }

}

/*
 * Holds who a share goes to: a display name, whether the target is a phone number or a Zaltator
 * contact, and the matching number or identifier. Instances come from a phone contacts row, from a
 * Zaltator ContactItem, or from a ContactItem paired with a chosen number. The fields are exposed
 * to Gson under snake_case names and are written to and read from a Parcel in one fixed order.
 */
package com.zaltator;

import android.app.Activity;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.ContactsContract;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

class Target implements Parcelable {
    @Expose
    @SerializedName("display_name")
    private String displayName = null;

    @Expose
    @SerializedName("type")
    private TargetType type = null;

    @Expose
    @SerializedName("identifier")
    private String identifier = null;

    public static final Parcelable.Creator<Target> CREATOR = new TargetCreator();

    /**
     * Reads fields in the order writeToParcel writes them (name, type as a serializable,
     * identifier); changing one order without the other breaks unparcelling.
     */
    private Target(Parcel parcel) {
        displayName = parcel.readString();
        type = (TargetType) parcel.readSerializable();
        identifier = parcel.readString();
    }

    // package-visible way to build a Target from a parcel outside this class
    Target(Parcel parcel, byte marker) {
        this(parcel);
    }

    private Target(String displayName, TargetType type, String identifier) {
        this.displayName = displayName;
        this.type = type;
        this.identifier = identifier;
    }

   /**
    * Queries phone data rows whose _id equals contactId and builds the target from the first row,
    * returning null when none matches; the cursor is released from activity management and closed
    * before returning.
    */
   public static Target fromPhoneContact(Activity activity, String contactId) {
        Target value = null;

        Cursor contacts = activity.getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                null,
                "_id=?",
                new String[]
                { contactId }, null);

        activity.startManagingCursor(contacts);

        if (contacts.moveToFirst()) {
            value = fromCursor(contacts);
        }

        activity.stopManagingCursor(contacts);
        contacts.close();

        return value;
    }

    private static Target fromCursor(Cursor c) {
        final int phoneIndex = c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
        // The display name is trimmed but the number is kept as stored.
        final String displayName = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)).trim();
        final String phoneNumber = c.getString(phoneIndex);

        return new Target(displayName, TargetType.phone, phoneNumber);
    }

    public static Target fromZaltatorContact(ContactItem contact) {
        return new Target(contact.getDisplayName(), TargetType.zaltator, contact.getIdentifier());
    }

    public static Target fromPhoneNumber(ContactItem contact, String phone) {
        return new Target(contact.getDisplayName(), TargetType.phone, phone);
    }

    private Target setType(TargetType type) {
        this.type = type;
        return this;
    }

    private Target setIdentifier(String identifier) {
        this.identifier = identifier;
        return this;
    }

    public final TargetType getType() {
        return type;
    }

    /**
     * True only for the zaltator type; a null type gives false.
     */
    public final boolean isZaltator() {
        return (type == TargetType.zaltator);
    }

    public final String getDisplayName() {
        return displayName;
    }

    public final String getIdentifier() {
        return identifier;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(displayName);
        out.writeSerializable(type);
        out.writeString(identifier);
    }
}

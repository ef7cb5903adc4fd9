// Stand-in for the Zaltator SDK's ContactItem: a contact (server- or phone-supplied) with its phones and photo.
package com.zaltator;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

class ContactItem implements Parcelable {
    @SerializedName("name") private String name;
    @SerializedName("phones") private List<String> phones = new ArrayList<String>();
    @SerializedName("address") private String address;
    @SerializedName("identifier") private String identifier;
    private transient Uri photoUri;

    ContactItem(String name, String number, Uri photoUri) {
        this.name = name;
        this.photoUri = photoUri;
        addPhone(number);
    }

    private ContactItem(Parcel in) {
        name = in.readString();
        in.readStringList(phones);
        address = in.readString();
        identifier = in.readString();
        photoUri = in.readParcelable(Uri.class.getClassLoader());
    }

    void addPhone(String phone) {
        if (phones == null) phones = new ArrayList<String>();
        if (!phones.contains(phone)) phones.add(phone);
    }

    List<String> getPhones() { return phones; }

    Uri getPhotoUri() { return photoUri; }

    void setPhotoUri(Uri photoUri) { this.photoUri = photoUri; }

    String getAddress() { return address; }

    void setAddress(String address) { this.address = address; }

    String getName() { return name; }

    String getDisplayName() { return name; }

    String getIdentifier() { return identifier; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(name);
        out.writeStringList(phones);
        out.writeString(address);
        out.writeString(identifier);
        out.writeParcelable(photoUri, 0);
    }

    public static final Parcelable.Creator<ContactItem> CREATOR = new Parcelable.Creator<ContactItem>() {
        public ContactItem createFromParcel(Parcel in) { return new ContactItem(in); }

        public ContactItem[] newArray(int size) { return new ContactItem[size]; }
    };
}

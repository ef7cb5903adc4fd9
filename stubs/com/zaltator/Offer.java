// Stand-in for the Zaltator SDK's offer: the server's screens of one purchase ("products" of createPurchase).
package com.zaltator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

class Offer implements Parcelable {
    @SerializedName("barters") private BartersDialogMetadata barters;
    @SerializedName("selfie") private SelfieDialogMetadata selfie;
    @SerializedName("sharing") private StandardDialogMetadata sharing;
    @SerializedName("summary") private StandardDialogMetadata summary;
    @SerializedName("share_message") private String shareMessage;
    @SerializedName("contact_filter") private ContactFilter contactFilter;

    private Offer(Parcel in) {
        barters = in.readParcelable(BartersDialogMetadata.class.getClassLoader());
        selfie = in.readParcelable(SelfieDialogMetadata.class.getClassLoader());
        sharing = (StandardDialogMetadata) in.readSerializable();
        summary = (StandardDialogMetadata) in.readSerializable();
        shareMessage = in.readString();
        contactFilter = in.readParcelable(ContactFilter.class.getClassLoader());
    }

    BartersDialogMetadata getBarters() { return barters; }

    SelfieDialogMetadata getSelfie() { return selfie; }

    StandardDialogMetadata getSharing() { return sharing; }

    StandardDialogMetadata getSummary() { return summary; }

    String getShareMessage() { return shareMessage; }

    ContactFilter getContactFilter() { return contactFilter; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeParcelable(barters, flags);
        out.writeParcelable(selfie, flags);
        out.writeSerializable(sharing);
        out.writeSerializable(summary);
        out.writeString(shareMessage);
        out.writeParcelable(contactFilter, flags);
    }

    public static final Parcelable.Creator<Offer> CREATOR = new Parcelable.Creator<Offer>() {
        public Offer createFromParcel(Parcel in) { return new Offer(in); }

        public Offer[] newArray(int size) { return new Offer[size]; }
    };
}

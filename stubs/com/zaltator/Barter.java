// Stand-in for the Zaltator SDK's Barter: one offer the buyer may give in return (key, title).
package com.zaltator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

class Barter implements Parcelable {
    @SerializedName("key") private String key;
    @SerializedName("title") private String title;

    private Barter(Parcel in) {
        key = in.readString();
        title = in.readString();
    }

    String getKey() { return key; }

    String getTitle() { return title; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(key);
        out.writeString(title);
    }

    public static final Parcelable.Creator<Barter> CREATOR = new Parcelable.Creator<Barter>() {
        public Barter createFromParcel(Parcel in) { return new Barter(in); }

        public Barter[] newArray(int size) { return new Barter[size]; }
    };
}

// Stand-in for the Zaltator SDK's ContactFilterCreator: rebuilds a ContactFilter from a parcel.
package com.zaltator;

import android.os.Parcel;
import android.os.Parcelable;

final class ContactFilterCreator implements Parcelable.Creator<ContactFilter> {
    @Override
    public ContactFilter createFromParcel(Parcel in) { return new ContactFilter(in, (byte) 0); }

    @Override
    public ContactFilter[] newArray(int size) { return new ContactFilter[size]; }
}

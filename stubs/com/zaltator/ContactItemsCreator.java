// Stand-in for the Zaltator SDK's ContactItemsCreator: rebuilds a ContactItems from a parcel.
package com.zaltator;

import android.os.Parcel;
import android.os.Parcelable;

final class ContactItemsCreator implements Parcelable.Creator<ContactItems> {
    @Override
    public ContactItems createFromParcel(Parcel in) { return new ContactItems(in, (byte) 0); }

    @Override
    public ContactItems[] newArray(int size) { return new ContactItems[size]; }
}

// Stand-in for the Zaltator SDK's BartersCreator: rebuilds a Barters from a parcel.
package com.zaltator;

import android.os.Parcel;
import android.os.Parcelable;

final class BartersCreator implements Parcelable.Creator<Barters> {
    @Override
    public Barters createFromParcel(Parcel in) { return new Barters(in, (byte) 0); }

    @Override
    public Barters[] newArray(int size) { return new Barters[size]; }
}

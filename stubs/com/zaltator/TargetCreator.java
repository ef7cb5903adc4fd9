// Stand-in for the Zaltator SDK's TargetCreator: rebuilds a Target from a parcel.
package com.zaltator;

import android.os.Parcel;
import android.os.Parcelable;

final class TargetCreator implements Parcelable.Creator<Target> {
    @Override
    public Target createFromParcel(Parcel in) { return new Target(in, (byte) 0); }

    @Override
    public Target[] newArray(int size) { return new Target[size]; }
}

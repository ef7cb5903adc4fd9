// Stand-in for the Zaltator SDK's BartersDialogMetadataCreator: rebuilds a BartersDialogMetadata from a parcel.
package com.zaltator;

import android.os.Parcel;
import android.os.Parcelable;

final class BartersDialogMetadataCreator implements Parcelable.Creator<BartersDialogMetadata> {
    @Override
    public BartersDialogMetadata createFromParcel(Parcel in) { return new BartersDialogMetadata(in, (byte) 0); }

    @Override
    public BartersDialogMetadata[] newArray(int size) { return new BartersDialogMetadata[size]; }
}

// Stand-in for the Zaltator SDK's MetadataCreator: rebuilds a SelfieDialogMetadata from a parcel.
package com.zaltator;

import android.os.Parcel;
import android.os.Parcelable;

final class MetadataCreator implements Parcelable.Creator<SelfieDialogMetadata> {
    @Override
    public SelfieDialogMetadata createFromParcel(Parcel in) { return new SelfieDialogMetadata(in, (byte) 0); }

    @Override
    public SelfieDialogMetadata[] newArray(int size) { return new SelfieDialogMetadata[size]; }
}

package com.zaltator;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Container for a list of barters.
 */
class Barters implements Parcelable {

    /**
     * Android finds this field by name when recreating the object from a parcel, so it must stay
     * public, static and named CREATOR.
     */
    public static final Parcelable.Creator<Barters> CREATOR = new BartersCreator();

    private List<Barter> barters = null;

    /** Key used to identify the barters. */
    private String key = null;

    /** Selected barter from user. */
    private String selection = null;

    /** Constructor.
     *
     * @param barters - array of barter objects
     * @param key - key used to identify the barters
     */
    public Barters(final List<Barter> barters, final String key) {
        this.barters = barters;
        this.key = key;
        // Until setSelection is called, the selection equals the key.
        this.selection = key; // initial value is the key
    }

    /**
     * Does the key for this object match a query value.
     *
     * @param key - key to look for.
     *
     * @return Whether this object's key matches a query value.
     */
    private boolean matchesKey(final String key) {
        // Throws NullPointerException when the argument is null; a null own key never matches.
        return key.equals(this.key);
    }

    /**
     * Getter
     *
     * @return the key for this object.
     */
    private String getKey() {
        return this.key;
    }

    /**
     * List of barters.
     *
     * @return the barters.
     */
    public final List<Barter> getBarters() {
        return this.barters;
    }

    /**
     * The key for the barter selection.
     *
     * @param selection key for the selection
     */
    public final void setSelection(final String selection) {
        this.selection = selection;
    }

    /**
     * The key for the barter selection.
     *
     * @return the key for the selection.
     */
    public final String getSelection() {
        return this.selection;
    }

    /**
     * Description of marshalled content.
     *
     * @return an integer representation of the properties specified in this API.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Marshall this object to a parcel.
     *
     * @param dest - parcel to write to
     * @param flags - additional flags
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Fields are written as list, key, selection; the Parcel constructor reads them in the
        // same order, so both must change together.
        dest.writeList(this.barters);
        dest.writeString(this.key);
        dest.writeString(this.selection);
    }

    /**
     * Constructor.
     *
     * @param src the source parcel
     */
    private Barters(final Parcel src) {
        // readList appends into an existing list, so an empty one is created first; the Barter
        // class loader lets the elements be rebuilt.
        this.barters = new ArrayList<Barter>();
        src.readList(this.barters, Barter.class.getClassLoader());
        this.key = src.readString();
        this.selection = src.readString();
    }

    /**
     * Constructor used by the parcel creator.
     *
     * @param src the source parcel
     * @param unused unused marker
     */
    Barters(final Parcel src, final byte unused) {
        // The byte argument only makes this signature differ from the private constructor.
        this(src);
    }

}

/*
 * Holds a contact search filter, made of a column name and its LIKE arguments, that Gson reads
 * from the field_name and selection_args keys and that passes between components as a Parcelable.
 * buildSelection turns it into an SQL selection with one placeholder per argument, which
 * queryContacts pairs with getSelectionArgs.
 */
package com.zaltator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.security.InvalidParameterException;

class ContactFilter implements Parcelable {
	
	@Expose
	@SerializedName("field_name")
	private String fieldName = null;
	
	@Expose
	@SerializedName("selection_args")
	private String[] selectionArgs = null;
	
	private static final String DISPLAY_NAME_COLUMN = "display_name";
	private static final String LIKE_CLAUSE = "like ?";
	private static final String OR_OPERATOR = "or";
	
	private ContactFilter(Parcel in){
		fieldName = in.readString();
		selectionArgs = in.createStringArray();
	}
	
	/**
	 * The unused byte only gives this package-visible overload a signature distinct from the
	 * private Parcel constructor.
	 */
	ContactFilter(Parcel in, byte marker){
		this(in);
	}
	
	private ContactFilter(String fieldName, String[] selectionArgs){
		this.fieldName = fieldName;
		this.selectionArgs = selectionArgs;
	}
	
	private ContactFilter setFieldName(String fieldName){
		this.fieldName = fieldName;
		return this;
	}
	
	private ContactFilter setSelectionArgs(String[] selectionArgs){
		this.selectionArgs = selectionArgs;		
		return this;
	}
	
	private String getFieldName(){
		return fieldName;
	}
	
	public final String[] getSelectionArgs(){
		return selectionArgs;
	}
	
	/**
	 * Accepts only display_name; a null or different field name throws. With three arguments the
	 * result is "display_name like ? or display_name like ? or display_name like ?". The builder
	 * capacity is only a size hint.
	 */
	public final String buildSelection(){		
		if(fieldName==null || !fieldName.equals(DISPLAY_NAME_COLUMN)){
			throw new InvalidParameterException("field name is not recognized");
		}
		StringBuilder builder = new StringBuilder((fieldName.length() + LIKE_CLAUSE.length() + OR_OPERATOR.length()) 
				* selectionArgs.length);
		builder.append(String.format("%s %s", fieldName, LIKE_CLAUSE));
		int range = selectionArgs.length-1;
		for(int i=0; i<range; ++i){
			builder.append(String.format(" %s %s %s", OR_OPERATOR, fieldName, LIKE_CLAUSE));
		}		
		
		return builder.toString(); 
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * Writes fields in the order the Parcel constructor reads them.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(fieldName);
		out.writeStringArray(selectionArgs);
	}
	
	public static final Parcelable.Creator<ContactFilter> CREATOR = new ContactFilterCreator();
	
}

/*
 * Holds the contact list that a server response supplies for a purchase and matches each entry
 * against the device's contacts. matchLocalContacts looks up each item's phone numbers through
 * PhoneLookup. For each hit it builds a local ContactItem with the device's display name and photo
 * and carries over the server item's address. queryContacts separately searches phone rows by a
 * ContactFilter and merges rows that share a name, and the whole object, including the matched
 * list and flag, round-trips through a Parcel.
 */
package com.zaltator;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.PhoneLookup;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class ContactItems implements Parcelable {

	private Target target = null;
	
	private List<ContactItem> items = null;
	
	private List<ContactItem> matchedItems = null;
	
	private boolean matched; 
	
	/**
	 * Reads target, items, matchedItems and the flag in the same order writeToParcel writes them.
	 */
	private ContactItems(Parcel in){
		this.target = in.readParcelable(Target.class.getClassLoader());
		this.items = new ArrayList<ContactItem>();
		this.matchedItems = new ArrayList<ContactItem>();
		in.readList(items, ContactItem.class.getClassLoader());
		in.readList(matchedItems, ContactItem.class.getClassLoader());
		this.matched = in.readByte() != 0;
	}
	
	ContactItems(Parcel in, byte marker){
		this(in);
	}
	
	/**
	 * items must be non-null because its size is read here. matchedItems starts empty and matched
	 * stays false until matchLocalContacts runs.
	 */
	public ContactItems(List<ContactItem> items) {
		this.items = items;
		this.target = null;
		this.matchedItems = new ArrayList<ContactItem>(items.size());
		matched = false;
	}
	
	private static Uri toPhotoUri(String photoUri){
		return photoUri == null ? null : ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI,
				Long.parseLong(photoUri));		
	}

	/**
	 * Returns a contact built from the first PhoneLookup row for the number, or null when the
	 * cursor is null or empty.
	 */
	private static ContactItem lookupContact(ContentResolver contentResolver, String number){
		Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));		
		Cursor contactLookup = contentResolver.query(uri, new String[] {
				ContactsContract.Data.DISPLAY_NAME }, null, null, null);
		ContactItem matchedContact = null;
		if(contactLookup!=null){
			if(contactLookup.moveToFirst()){
				String name = contactLookup.getString(contactLookup
			            .getColumnIndex(ContactsContract.Data.DISPLAY_NAME));
				matchedContact = new ContactItem(name,number,
						findPhotoUri(contentResolver, name));
			}
			if(!contactLookup.isClosed()){
				contactLookup.close();
			}
		}
		return matchedContact;
	}	
	
	/**
	 * Groups phone rows by trimmed display name. The first row for a name creates the item, and
	 * later rows add their number and fill the photo only if it is still missing. For example,
	 * rows (Ann, 111, no photo) and (Ann, 222, photo 7) give one Ann item with both numbers and
	 * photo .../data/7. Any exception empties the map, so the caller gets an empty collection
	 * instead of partial results.
	 */
	static Collection<ContactItem> queryContacts(Activity parentActivity, ContactFilter contactFilter) {
	    
		Cursor cursor = null;
		HashMap<String,ContactItem> contactMap = new HashMap<String,ContactItem>(3);
		try{
			cursor = parentActivity.getContentResolver().query(Phone.CONTENT_URI, null,
					contactFilter.buildSelection(), 
					contactFilter.getSelectionArgs(), null);
			parentActivity.startManagingCursor(cursor);
			boolean hasRow = cursor.moveToFirst();
			
			int numberColumn = cursor.getColumnIndex(Phone.NUMBER);
			int nameColumn = cursor.getColumnIndex(Contacts.DISPLAY_NAME);
			int photoIdColumn = cursor.getColumnIndex(Contacts.PHOTO_ID);

			while( hasRow ){
				String number = cursor.getString(numberColumn).trim();
				String name = cursor.getString(nameColumn).trim();
				Uri photoId = toPhotoUri(cursor.getString(photoIdColumn));
				
				if(contactMap.containsKey(name)){
					ContactItem existingContact = contactMap.get(name);
					existingContact.addPhone(number);
					if(existingContact.getPhotoUri()==null){ 
						existingContact.setPhotoUri(photoId);
					}
				}
				else{
					contactMap.put(name, new ContactItem(name, number, photoId));

				}

				hasRow = cursor.moveToNext();
			}
			
			parentActivity.stopManagingCursor(cursor);
			cursor.close();
		}
		catch(Exception e){
			MyLog.error("ContactItem: error occurred while running contact filter: " + Log.getStackTraceString(e));
			contactMap.clear();			
		}		
		return contactMap.values();
	}

	
	/**
	 * Scans phone rows with exactly this display name and returns the URI of the first non-null
	 * photo id, or null if none has one.
	 */
	private static Uri findPhotoUri(ContentResolver contentResolver, String name){
		// Pull out the photo
		int photoIdColumn;
		boolean result;
		Uri photo = null;		

		// Query the phone rows of the contact with this display name
		Cursor photoCur = contentResolver.query(Phone.CONTENT_URI, null,
		    Phone.DISPLAY_NAME + "=?", new String[] {name}, null);
		photoIdColumn = photoCur.getColumnIndex(Contacts.PHOTO_ID);
		result = photoCur.moveToFirst();
		while(result && (photo == null)){
			// Since the PHOTO_ID is a data ID, just pull this URI
	        photo = toPhotoUri(photoCur.getString(photoIdColumn));
	        result = photoCur.moveToNext();
		}		
		
		if (photoCur != null && !photoCur.isClosed()){
			photoCur.close();
		}

		return photo;
	}	
	
	/**
	 * Rebuilds matchedItems from scratch with one entry per item, in order, so it ends up the same
	 * size as items. If any of an item's numbers resolves to a local contact, the last such hit
	 * replaces the server item; otherwise, including when the phone list is null, the server item
	 * is kept.
	 */
	public final ContactItems matchLocalContacts(Context context){
		Set<String> addressSet = new HashSet<String>(items.size());
		Cursor contactLookup;
		
		ContentResolver resolver = context.getContentResolver();
		matchedItems.clear();
		
		for(ContactItem contactItem : items){
			ContactItem matchedContact = null;
			List<String> parentPhones = contactItem.getPhones();
			if(parentPhones!=null){
				for(String number : parentPhones){
					ContactItem foundContact = null;
					Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
					contactLookup = resolver.query(uri, new String[] {
							ContactsContract.Data.DISPLAY_NAME }, null, null, null);
					if(contactLookup!=null){
						if(contactLookup.moveToFirst()){
							String name = contactLookup.getString(contactLookup
						            .getColumnIndex(ContactsContract.Data.DISPLAY_NAME));
							foundContact = new ContactItem(name,number,findPhotoUri(resolver, name));
						}
						if(!contactLookup.isClosed()){
							contactLookup.close();
						}
					}
					if(foundContact!=null){
						// number was found, save parent address as well
						foundContact.setAddress(contactItem.getAddress());
						addressSet.add(foundContact.getName());
						matchedContact = foundContact;
					}
				}			
			}

			if(matchedContact==null){
				MyLog.info("ContactItems: associated parent was not found in local contacts: "+contactItem.getName());
				matchedItems.add(contactItem);
			}
			else{
				MyLog.info("ContactItems: associated parent was found in local contacts: "+matchedContact.getName());
				matchedItems.add(matchedContact);
			}				
		}
		
		matched = true;
		return this;
	}
	
	public final ContactItems setTarget(Target target){
		this.target = target; return this;
	}
	
	public final Target getTarget(){
		return this.target;
	}
	
	public final List<ContactItem> getMatchedItems(){
		return this.matchedItems;
	}
		
	public final boolean isMatched(){
		return matched;
	}
	
	public static final Parcelable.Creator<ContactItems> CREATOR = new ContactItemsCreator();
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * The write order must match the Parcel constructor's read order.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeParcelable(target, 0);		
		out.writeList(items);
		out.writeList(matchedItems);
		out.writeByte((byte) (matched ? 1 : 0));
	}
}

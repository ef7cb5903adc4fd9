/*
 * Serves the phone's contacts to code under test from an in-memory SQLite table of phone rows.
 * insert returns the given URI with the new row id appended. query sends phone-lookup filter URIs
 * to an exact match on the number taken from the URI's last segment, and passes selection,
 * arguments and sort order through for anything else. Each cursor is recorded, so a test can check
 * afterwards that every one was closed. onCreate clears the list, so it covers only the current
 * provider.
 */
package com.zaltator;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.List;

/** The phone's contacts for tests: phone rows in SQLite, answering the phone and lookup URIs. */
public class PhoneContactsProvider extends ContentProvider {
    /** Every cursor handed out since the provider was created. */
    static final List<Cursor> cursors = new ArrayList<Cursor>();
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        cursors.clear();
        // Passing null to create gives an in-memory database, which lasts only as long as this
        // provider.
        db = SQLiteDatabase.create(null);
        // display_name and data1 are the names of ContactsContract's display-name and phone-number
        // columns, so rows inserted with those constants land in the right columns.
        db.execSQL("create table phones (_id integer primary key, display_name text, data1 text, photo_id text)");
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, db.insert("phones", null, values));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // The lookup branch ignores the caller's selection and sort order and matches only on
        // data1.
        Cursor cursor = uri.toString().startsWith(ContactsContract.PhoneLookup.CONTENT_FILTER_URI.toString())
                ? db.query("phones", projection, "data1 = ?", new String[] {uri.getLastPathSegment()}, null, null, null)
                : db.query("phones", projection, selection, args, null, null, sortOrder);
        cursors.add(cursor);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // getType has no type to give; delete and update change no rows and report 0.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}

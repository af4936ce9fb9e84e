package com.android.launcher3;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;

/**
 * The device's contacts, for the tests: the given number of starred contacts "Contact 1"...,
 * each with the numbers 555-00N1 and 555-00N2 and no photo.
 */
public class TestContacts extends ContentProvider {
    private static int starred;

    public static void register(int starredContacts) {
        starred = starredContacts;
        ProviderInfo info = new ProviderInfo();
        info.authority = ContactsContract.AUTHORITY;
        Robolectric.buildContentProvider(TestContacts.class).create(info);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (uri.equals(ContactsContract.Contacts.CONTENT_URI)) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "display_name", "starred"});
            for (int i = 1; i <= starred; i++) cursor.addRow(new Object[]{i, "Contact " + i, 1});
            return cursor;
        }
        MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
        if (uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI)) {
            String id = selection.substring(selection.indexOf('=') + 1);
            cursor.addRow(new Object[]{"555-00" + id + "1"});
            cursor.addRow(new Object[]{"555-00" + id + "2"});
        }
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}

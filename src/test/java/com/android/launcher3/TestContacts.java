/*
 * Answers the app's contact queries under the contacts authority from a static count set by
 * register. It handles a contact list, a photo lookup and a phone lookup, and builds each as a
 * MatrixCursor on demand. Writes do nothing: insert returns null, and delete and update report
 * zero rows.
 */
package com.android.launcher3;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;

import java.io.ByteArrayOutputStream;

/**
 * The device's contacts, for the tests: the given number of starred contacts "Contact 1"...,
 * each with the numbers 555-00N1 and 555-00N2. Contact N's one raw contact has the id 100 + N;
 * only contact 1 has a photo.
 */
public class TestContacts extends ContentProvider {
    /**
     * TodayPageTest checks the avatar width against this size.
     */
    public static final int PHOTO_SIZE = 7;
    /**
     * Static because Robolectric creates the provider instance itself; register must set it before
     * the app queries.
     */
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
        if (uri.equals(ContactsContract.Data.CONTENT_URI)) {
            MatrixCursor photo = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Photo.PHOTO});
            // The trailing space keeps contact 10 and raw contact 1010 from matching: "contact_id
            // = 10 …" does not start with "contact_id = 1 ".
            if (selection.startsWith("contact_id = 1 ") || selection.startsWith("raw_contact_id = 101 ")) {
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                // Encodes a blank PHOTO_SIZE-square PNG, so the app decodes a bitmap of that
                // width.
                Bitmap.createBitmap(PHOTO_SIZE, PHOTO_SIZE, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
                photo.addRow(new Object[]{png.toByteArray()});
            }
            return photo;
        }
        // Any other URI gets an empty cursor with only the number column.
        MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
        if (uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI)) {
            // Everything after the first '=' is taken as the id, so the selection must end in the
            // bare id; for "contact_id=3" the rows are 555-0031 and 555-0032.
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

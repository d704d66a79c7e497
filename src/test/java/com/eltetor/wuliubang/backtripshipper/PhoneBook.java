/*
 * Serves the phone's contacts under the com.android.contacts authority, so the app's contact reads
 * in tests get fixed rows. install registers it with Robolectric and must run before the app
 * queries contacts; AppHarness.phone calls it. A query whose last path segment is the photo
 * directory gets one row holding an app PNG's bytes. Any other query gets one row per contact,
 * shaped to the asked projection, and that cursor is kept in lastCursor.
 */
package com.eltetor.wuliubang.backtripshipper;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/** The phone's contacts provider, holding a few contacts and a photo, as a phone would. */
public class PhoneBook extends ContentProvider {
    /**
     * Each entry is a name, the number as the phone stores it (two with spaces), and a contact id.
     */
    private static final Object[][] CONTACTS = {
            {"张三", "137 0000 0001", 1}, {"王五", "136 0000 0003", 3}, {"赵六", "13500000004", 4}};
    /** The contacts cursor handed out last. */
    public static Cursor lastCursor;

    public static void install() {
        Robolectric.setupContentProvider(PhoneBook.class, "com.android.contacts");
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        if (Contacts.Photo.CONTENT_DIRECTORY.equals(uri.getLastPathSegment())) {
            try {
                // The path is relative to the working directory, so tests must run from the
                // project root; a failed read fails the query rather than giving an empty photo.
                cursor.addRow(new Object[]{Files.readAllBytes(Paths.get("src/main/res/mipmap/back_arrows.png"))});
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return cursor;
        }
        for (Object[] contact : CONTACTS) {
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                // Any column other than name and number, such as the id, gets the contact id.
                row[i] = projection[i].equals(Phone.DISPLAY_NAME) ? contact[0]
                        : projection[i].equals(Phone.NUMBER) ? contact[1] : contact[2];
            }
            cursor.addRow(row);
        }
        // Only contact queries are recorded here, not photo queries, so a test can check that the
        // app closed the contacts cursor.
        return lastCursor = cursor;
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

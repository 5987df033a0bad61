package stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the phone's contacts, the provider of com.android.contacts. It holds the contacts
 * that a run or a test adds, one phone row each, and answers a query on a row's URI with the
 * columns asked for. Register it with Robolectric.setupContentProvider(ContactsProvider.class,
 * ContactsContract.AUTHORITY).
 */
public class ContactsProvider extends ContentProvider {
    private final List<ContentValues> rows = new ArrayList<>();

    /** Adds a contact with one number and returns its phone row's URI, as a picker would. */
    public Uri add(String name, String number) {
        ContentValues row = new ContentValues();
        row.put(ContactsContract.Contacts.DISPLAY_NAME, name);
        row.put(Phone.NUMBER, number);
        rows.add(row);
        return ContentUris.withAppendedId(Phone.CONTENT_URI, rows.size());
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        ContentValues row = rows.get((int) ContentUris.parseId(uri) - 1);
        MatrixCursor cursor = new MatrixCursor(projection);
        MatrixCursor.RowBuilder values = cursor.newRow();
        for (String column : projection) {
            values.add(row.get(column));
        }
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return Phone.CONTENT_ITEM_TYPE;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}

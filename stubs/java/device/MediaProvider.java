/*
 * Stand-in for the device's media store (Android's media provider, which is not part of the app):
 * each file it is asked to scan gets a content URI that answers the file's path in the DATA column.
 * The host and the tests register it under the authority "media", as a device has it.
 */
package device;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MediaProvider extends ContentProvider {
    private final List<File> files = new CopyOnWriteArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    /** MediaStore.scanFile: the file named by arg gets a content URI. */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        files.add(new File(arg));
        Bundle out = new Bundle();
        out.putParcelable(Intent.EXTRA_STREAM, ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, files.size() - 1));
        return out;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Projection and selection are ignored, unlike in Android's provider.
        MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.ImageColumns.DATA});
        cursor.addRow(new Object[] {file(uri).getPath()});
        return cursor;
    }

    private File file(Uri uri) {
        return files.get((int) ContentUris.parseId(uri));
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Android's media provider returns the new row's URI; this stub returns null.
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

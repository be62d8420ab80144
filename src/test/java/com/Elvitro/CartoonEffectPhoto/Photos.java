/*
 * Content provider that the tests register as both the gallery and the media store. It answers
 * every query with one _data row and every open with the same photo file. photo writes that JPEG
 * and resets data to its path, so tests change data afterwards to cover a null or missing path.
 * forgetFileProviderRoots clears FileProvider's static cache between tests.
 */
package com.Elvitro.CartoonEffectPhoto;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;

/** The device's gallery and media store for tests: one photo, with or without a _data path. */
public class Photos extends ContentProvider
{
    /**
     * Green 40 against 240 splits the halves for the tests' dark check. In brightness the two
     * colours come to 87 and 235.
     */
    static final int DARK = Color.rgb(200, 40, 40);
    static final int LIGHT = Color.rgb(240, 240, 200);
    static String data;
    static File file;

    /** FileProvider keeps its roots for the process, but each test has its own storage. */
    static void forgetFileProviderRoots() throws ReflectiveOperationException
    {
        // Reads FileProvider's private static cache by field name; getDeclaredField throws if the
        // library has no field of that name.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Writes a JPEG, its left half DARK and right half LIGHT, and serves it. */
    static File photo(File dir, int width, int height) throws IOException
    {
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++)
            pixels[i] = i % width < width / 2 ? DARK : LIGHT;
        Bitmap bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        file = new File(dir, "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        data = file.getPath();
        return file;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order)
    {
        // Returns a single _data column whatever Uri, projection or selection is asked for. A null
        // data gives a row holding null.
        MatrixCursor cursor = new MatrixCursor(new String[] {"_data"});
        cursor.addRow(new Object[] {data});
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values)
    {
        // Any insert answers with row 1 under the given Uri and stores nothing.
        return ContentUris.withAppendedId(uri, 1);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException
    {
        // Serves the photo read-only for any Uri and mode, so streams open even when data is null
        // or names another file.
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public boolean onCreate()
    {
        return true;
    }

    @Override
    public String getType(Uri uri)
    {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args)
    {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args)
    {
        return 0;
    }
}

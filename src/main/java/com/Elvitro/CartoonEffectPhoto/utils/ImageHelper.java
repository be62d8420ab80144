/*
 * Decodes image files into bitmaps turned upright from their EXIF orientation, either at full size
 * or scaled down by a power of two, and saves bitmaps as JPEG files under the public Pictures
 * folder. decodeOriented and decodeSampledOriented map the EXIF tag to an angle, then hand off to
 * decodeRotated or decodeSampled, which read the file and rotate the pixels. createImageFile picks
 * the folder and file name used by saveBitmapToAlbum and by getPathFromUri, which copies content
 * that has no file path into a real file. One shared instance is made on first use of getInstance.
 */
package com.Elvitro.CartoonEffectPhoto.utils;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public  class ImageHelper
{
    private static ImageHelper instance;
    public final String jpgExtension;
    public final String mp4Extension;

    /**
     * Decodes the whole file with no downscaling, turns it by degree without filtering, and
     * returns a mutable ARGB_8888 copy, or null when the stream yields no bitmap.
     */
    private Bitmap decodeRotated(String imagePath, int degree)
            throws IOException
    {
        File localFile = new File(imagePath);
        BitmapFactory.Options localOptions = new BitmapFactory.Options();
        localOptions.inSampleSize = 1;
        localOptions.inPurgeable = true;
        FileInputStream localInputStream = new FileInputStream(localFile);
        Bitmap localBitmap = BitmapFactory.decodeStream(localInputStream, null, localOptions);
        localInputStream.close();
        if (localBitmap != null)
        {
            int width = localBitmap.getWidth();
            int height = localBitmap.getHeight();
            Matrix localMatrix = new Matrix();
            localMatrix.postRotate(degree);
            Bitmap rotatedBitmap = Bitmap.createBitmap(localBitmap, 0, 0, width, height, localMatrix, false);
            // With a zero angle createBitmap can hand back the source itself, so the source is
            // recycled only when a new bitmap was made.
            if (rotatedBitmap != localBitmap)
                localBitmap.recycle();
            // The copy makes the result mutable so it can be drawn on; the rotated bitmap is no
            // longer needed once copied.
            Bitmap mutableBitmap = rotatedBitmap.copy(Bitmap.Config.ARGB_8888, true);
            rotatedBitmap.recycle();
            localBitmap = mutableBitmap;
        }
        return localBitmap;
    }

    private ImageHelper()
    {
        this.jpgExtension = ".jpg";
        this.mp4Extension = ".mp4";
    }

    /**
     * The instance is created on the first call and the same one is returned from then on.
     */
    public static ImageHelper getInstance()
    {
        if (instance == null)
            instance = new ImageHelper();
        return instance;
    }

    /**
     * Returns a power of two by which to shrink the image, taken from the bounds in opts, chosen
     * so neither half side divided by it exceeds the requested size. For 4000 by 3000 and a
     * request of 1080 by 1080, the halves are 2000 and 1500; at 1, 1500 is above 1080, so the
     * factor becomes 2, giving 750 and 1000, and 2 is returned for a 2000 by 1500 decode. An image
     * already within the request gives 1.
     */
    public int calculateInSampleSize(BitmapFactory.Options opts, int reqWidth, int reqHeight)
    {
        int height = opts.outHeight;
        int width = opts.outWidth;
        int inSampleSize = 1;
        if ((width > reqWidth) || (height > reqHeight))
        {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            while ((halfHeight / inSampleSize > reqHeight) || (halfWidth / inSampleSize > reqWidth))
                inSampleSize *= 2;
        }
        return inSampleSize;
    }

    public Bitmap decodeOriented(String imagePath)
    {
        if (imagePath == null)
        {
            return null;
        }
        Bitmap localBitmap = null;
        try
        {
            ExifInterface localExifInterface = new ExifInterface(imagePath);
            int degree = -1;
            // Mirrored and transposed EXIF orientations are turned like their unmirrored ones,
            // without the mirroring. Unknown values leave degree at -1, so null is returned.
            switch (localExifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL))
            {
                default:
                    break;
                case ExifInterface.ORIENTATION_UNDEFINED:
                case ExifInterface.ORIENTATION_NORMAL:
                case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                    degree = 0;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_TRANSPOSE:
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_TRANSVERSE:
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
            }
            // The angle is logged before decoding, including -1 for an orientation that is not
            // mapped.
            Log.i("Exif", "Exif:rotation " + degree);
            if (degree != -1)
                localBitmap = decodeRotated(imagePath, degree);
        }
        catch (IOException localIOException)
        {
            localIOException.printStackTrace();
        }
        return localBitmap;
    }

    /**
     * Maps the EXIF orientation to an angle in the same way as decodeOriented, then decodes no
     * larger than needed for the requested size; an unmapped orientation or a read error gives
     * null.
     */
    public Bitmap decodeSampledOriented(String imagePath, int reqWidth, int reqHeight)
    {
        Bitmap localBitmap = null;
        try
        {
            ExifInterface localExifInterface = new ExifInterface(imagePath);
            int degree = -1;
            switch (localExifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL))
            {
                default:
                    break;
                case ExifInterface.ORIENTATION_UNDEFINED:
                case ExifInterface.ORIENTATION_NORMAL:
                case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                    degree = 0;
                break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_TRANSPOSE:
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_TRANSVERSE:
                case ExifInterface.ORIENTATION_ROTATE_270:
                   degree = 270;
            }
            if (degree != -1)
                localBitmap = decodeSampled(imagePath, reqWidth, reqHeight, degree);
        }
        catch (IOException localIOException)
        {
            localIOException.printStackTrace();
        }
        return localBitmap;
    }

    /**
     * Reads the file twice: first only its bounds to pick the sample size, then the pixels at that
     * size. The result is mutable and ARGB_8888, turned by rotation when it isn't 0, and null when
     * decoding fails or an IOException is thrown.
     */
    public Bitmap decodeSampled(String imagePath, int reqWidth, int reqHeight, int rotation)
    {
        try
        {
            File localFile = new File(imagePath);
            BitmapFactory.Options localOptions = new BitmapFactory.Options();
            localOptions.inDither = false;
            localOptions.inPurgeable = true;
            localOptions.inInputShareable = true;
            localOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
            // With inJustDecodeBounds set, the first pass fills outWidth and outHeight without
            // allocating pixels.
            localOptions.inJustDecodeBounds = true;
            FileInputStream localInputStream = new FileInputStream(localFile);
            BitmapFactory.decodeStream(localInputStream, null, localOptions);
            localInputStream.close();
            int sampleSize = calculateInSampleSize(localOptions, reqWidth, reqHeight);
            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            decodeOptions.inSampleSize = sampleSize;
            decodeOptions.inPurgeable = true;
            decodeOptions.inJustDecodeBounds = false;
            decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
            decodeOptions.inMutable = true;
            if (rotation != 0)
            {
                localInputStream = new FileInputStream(localFile);
                Bitmap sampledBitmap = BitmapFactory.decodeStream(localInputStream, null, decodeOptions);
                localInputStream.close();
                if (sampledBitmap == null)
                    return null;
                Matrix matrix = new Matrix();
                matrix.preRotate(rotation);
                // Filtering smooths the turned pixels; a 90 or 270 angle swaps width and height.
                Bitmap rotatedBitmap = Bitmap.createBitmap(sampledBitmap, 0, 0, sampledBitmap.getWidth(), sampledBitmap.getHeight(), matrix, true);
                // The sampled bitmap is freed only when createBitmap made a new one, so the
                // returned bitmap is never recycled.
                if (rotatedBitmap != sampledBitmap)
                    sampledBitmap.recycle();
                return rotatedBitmap;
            }
            localInputStream = new FileInputStream(localFile);
            Bitmap localBitmap = BitmapFactory.decodeStream(localInputStream, null, decodeOptions);
            localInputStream.close();
            return localBitmap;
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns a file under Pictures/CartoonEffect, in the dirName subfolder when one is given, or
     * null when the folder can't be created. The file itself is not created here.
     */
    public File createImageFile(String name , String dirName, String ext)
    {
        File dir;
        if (dirName != null)
        {
            dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "CartoonEffect" + File.separator + dirName);
        }
        else
        {
            dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "CartoonEffect");
        }
        if (!dir.exists() && !dir.mkdirs())
        {
            Log.d("MyCameraApp", "failed to create directory");
            return null;
        }
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        if (name != null) {
            name = name + ext;
        }
        else {
            // Without a name the file is called img_ plus the time as yyyyMMdd_HHmmss plus ext, so
            // two calls in the same second give the same path.
            name = "img_" + timeStamp + ext;
        }
        return new File(dir.getPath() + File.separator + name);
    }

    /**
     * Looks up the file path behind a content URI; when the provider gives none, the content is
     * decoded and saved as a new file in the Images folder, and that file's path is returned.
     */
    public String getPathFromUri(Context context, Uri imgUri, String ext)
    {
        String filePath = null;
        try
        {
            String[] arrayOfString = { "_data" };
            Cursor cursor = context.getContentResolver().query(imgUri, arrayOfString, null, null, null);
            cursor.moveToFirst();
            // The _data column holds a file path for media the provider stores as files; it can be
            // null for content with no backing file.
            filePath = cursor.getString(cursor.getColumnIndex(arrayOfString[0]));

            if(filePath == null){
                File imageFile = createImageFile(null, "Images", ext);

                if(imageFile != null){
                    filePath = imageFile.getAbsolutePath();
                    ParcelFileDescriptor parcelFileDescriptor = context.getContentResolver().openFileDescriptor(imgUri, "r");
                    FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                    Bitmap image = BitmapFactory.decodeFileDescriptor(fileDescriptor);
                    parcelFileDescriptor.close();
                    // The decoded picture is written as JPEG by saveBitmap, which returns null if
                    // the write fails.
                    filePath = saveBitmap(image, filePath);
                }
            }
            cursor.close();
        }
        catch (Exception localException)
        {
            localException.printStackTrace();
        }


        // A path is returned only if a file really exists there; this covers an exception thrown
        // after filePath was set but before the copy was written.
        return filePath != null && !new File(filePath).exists() ? null : filePath;
    }

    /**
     * Writes bm as a quality 100 JPEG to filePath and returns that path, or null if any exception
     * is thrown.
     */
    public String saveBitmap(Bitmap bm, String filePath)
    {
        String savedPath = null;
        try
        {
            File localFile = new File(filePath);
            FileOutputStream localFileOutputStream = new FileOutputStream(localFile);
            bm.compress(Bitmap.CompressFormat.JPEG, 100, localFileOutputStream);
            localFileOutputStream.flush();
            localFileOutputStream.close();
            savedPath = localFile.toString();
        }
        catch (Exception localException)
        {
            localException.printStackTrace();
            return savedPath;
        }
        return savedPath;
    }

    /**
     * Asks the media scanner to index the file so it shows up in gallery apps.
     */
    public void scanMediaFile(Context context, String path)
    {
        Intent localIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        localIntent.setData(Uri.fromFile(new File(path)));
        context.sendBroadcast(localIntent);
    }

    /**
     * Only builds the path of the Temp folder under Pictures/CartoonEffect; it doesn't create it.
     */
    public File getTempDirectory()
    {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "CartoonEffect" + File.separator + "Temp");
    }

    /**
     * Saves bm as a quality 100 JPEG under a new time-stamped name in the album folder. When
     * createImageFile returns null, opening the stream throws, the exception is caught, and null
     * is returned.
     */
    public String saveBitmapToAlbum(Bitmap bm, String albumName)
    {
        String savedPath = null;
        try
        {
            File localFile = createImageFile(null, albumName, ".jpg");
            FileOutputStream localFileOutputStream = new FileOutputStream(localFile);
            bm.compress(Bitmap.CompressFormat.JPEG, 100, localFileOutputStream);
            localFileOutputStream.flush();
            localFileOutputStream.close();
            savedPath = localFile.toString();
        }
        catch (Exception localException)
        {
            localException.printStackTrace();
            return savedPath;
        }
        return savedPath;
    }
}

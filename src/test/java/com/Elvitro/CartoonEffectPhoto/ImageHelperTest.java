/*
 * Robolectric tests of ImageHelper on a fresh 60×40 photo whose left half is dark. They cover
 * decoding with an EXIF turn, sample sizes, resolving content Uris to file paths, and naming and
 * saving files under the CartoonEffect album in public Pictures.
 */
package com.Elvitro.CartoonEffectPhoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;

import com.Elvitro.CartoonEffectPhoto.utils.ImageHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ImageHelperTest
{
    ImageHelper helper = ImageHelper.getInstance();
    Application app = RuntimeEnvironment.getApplication();
    File album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "CartoonEffect");
    File photo;

    @Before
    public void setUp() throws Exception
    {
        photo = Photos.photo(app.getCacheDir(), 60, 40);
    }

    /**
     * Rewrites the photo's EXIF orientation tag in place; the pixels stay as written.
     */
    private void orient(String orientation) throws Exception
    {
        ExifInterface exif = new ExifInterface(photo.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, orientation);
        exif.saveAttributes();
    }

    @Test
    public void exifOrientationSixAndItsMirrorDecodeTurnedAQuarter() throws Exception
    {
        // Both orientations must swap width and height, 60×40 to 40×60, and bring the dark half to
        // the top rows.
        for (String orientation : new String[] {"6", "5"})
        {
            orient(orientation);
            // A 100×100 target is above the photo's size, so the sampled decode must also keep
            // full size.
            for (Bitmap turned : new Bitmap[] {helper.decodeOriented(photo.getPath()), helper.decodeSampledOriented(photo.getPath(), 100, 100)})
            {
                assertEquals(40, turned.getWidth());
                assertEquals(60, turned.getHeight());
                assertTrue(Color.green(turned.getPixel(20, 5)) < 128);
            }
        }
    }

    @Test
    public void sampleSizeHalvesUntilTheTargetFits()
    {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = 4000;
        options.outHeight = 3000;
        // A 4000×3000 image against a 1080×1080 target gives 2, which decodes 2000×1500, still
        // above the target on both sides. A target equal to the image size gives 1.
        assertEquals(2, helper.calculateInSampleSize(options, 1080, 1080));
        assertEquals(1, helper.calculateInSampleSize(options, 4000, 3000));
    }

    @Test
    public void pathFromUriIsTheProvidersPathOrACopyOrNull()
    {
        Robolectric.setupContentProvider(Photos.class, "test.gallery");
        Uri uri = Uri.parse("content://test.gallery/1");
        // With _data set, the path comes straight from the provider row.
        assertEquals(photo.getPath(), helper.getPathFromUri(app, uri, ".jpg"));
        Photos.data = null;
        // A null _data makes the helper copy the stream into album/Images. Photos.openFile serves
        // that stream from the photo.
        File copy = new File(helper.getPathFromUri(app, uri, ".jpg"));
        assertEquals(new File(album, "Images"), copy.getParentFile());
        assertEquals(60, BitmapFactory.decodeFile(copy.getPath()).getWidth());
        Photos.data = new File(app.getCacheDir(), "gone.jpg").getPath();
        // A _data that names a missing file gives null rather than a copy.
        assertNull(helper.getPathFromUri(app, uri, ".jpg"));
    }

    @Test
    public void imageFilesAreNamedUnderTheAlbum()
    {
        assertEquals(new File(album, "Frames/shot.png"), helper.createImageFile("shot", "Frames", ".png"));
        // Naming the file also creates its folder.
        assertTrue(new File(album, "Frames").isDirectory());
        File unnamed = helper.createImageFile(null, null, ".jpg");
        // With a null name and folder, the file goes straight into the album under an img_ name
        // made of two digit groups.
        assertEquals(album, unnamed.getParentFile());
        assertTrue(unnamed.getName().matches("img_\\d{8}_\\d{6}\\.jpg"));
    }

    @Test
    public void albumSaveWritesAJpegInItsFolder()
    {
        String saved = helper.saveBitmapToAlbum(BitmapFactory.decodeFile(photo.getPath()), "Saved");
        // The folder argument names the album subfolder, and the saved JPEG keeps the 40-pixel
        // height.
        assertEquals(new File(album, "Saved"), new File(saved).getParentFile());
        assertEquals(40, BitmapFactory.decodeFile(saved).getHeight());
    }
}

/*
 * End-to-end Robolectric tests that drive MainActivity and SubActivity as a user would, then check
 * results on disk, in Intents and in the fragments. Photos is registered as the provider for both
 * the gallery and the media store, so every picked or captured Uri resolves to the one 60×40 photo
 * whose left half is dark. pick drives the gallery round trip, and crop looks up the resulting
 * fragment. Storage is redirected before MainActivity is built, so the album and Temp folders lie
 * under what the file provider serves.
 */
package com.Elvitro.CartoonEffectPhoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.app.ActionBar;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.Menu;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/** The photo flow from the start screen: pick, crop, cartoon, Done, Home and Up. */
@RunWith(RobolectricTestRunner.class)
public class FlowTest
{
    Application app;
    MainActivity main;

    @Before
    public void setUp() throws Exception
    {
        app = RuntimeEnvironment.getApplication();
        // The camera test expects its output Uri under the "media" authority, so queries on that
        // Uri are answered by Photos as well.
        Robolectric.setupContentProvider(Photos.class, "media");
        Robolectric.setupContentProvider(Photos.class, "test.gallery");
        Photos.photo(app.getCacheDir(), 60, 40);
        // Clearing the cached roots makes the file provider rebuild them on first use, against
        // this test's storage directory set below.
        Photos.forgetFileProviderRoots();
        // As on a device, the album lies under the external storage that the file provider serves.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toPath().getParent());
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private CropFragment crop()
    {
        // Idling commits the transaction started in onActivityResult. The lookup is by class name
        // and returns null when no crop fragment is up.
        shadowOf(Looper.getMainLooper()).idle();
        return (CropFragment) main.getSupportFragmentManager().findFragmentByTag(CropFragment.class.getName());
    }

    private CropFragment pick()
    {
        main.findViewById(R.id.gallery).performClick();
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        assertEquals("image/*", request.getType());
        // Delivered to onActivityResult as if the picker returned row 1. Photos answers any row
        // with the photo's path.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://test.gallery/1")));
        return crop();
    }

    private static boolean dark(int color)
    {
        // Green separates the halves clearly: DARK has 40 and LIGHT has 240. Both are far enough
        // from 128 that JPEG loss does not flip them.
        return Color.green(color) < 128;
    }

    @Test
    public void startShowsTheButtonsUnderTheActionBarWithAds()
    {
        assertTrue(main.getSupportActionBar().isShowing());
        assertTrue(main.findViewById(R.id.gallery).isShown());
        assertTrue(main.findViewById(R.id.camera).isShown());
        assertTrue(main.showInterstitialAd());
    }

    @Test
    public void galleryPickOpensTheCropScreenWithThatImage()
    {
        CropFragment crop = pick();
        assertEquals(Photos.file.getPath(), crop.imagePath);
        assertEquals(60, crop.currentBitmap.getWidth());
        assertTrue(crop.isVisible());
        // The crop screen hides the action bar. Other tests use the bar still showing as the sign
        // that crop never opened.
        assertFalse(main.getSupportActionBar().isShowing());
    }

    @Test
    public void cameraCaptureOpensTheCropScreen()
    {
        main.findViewById(R.id.camera).performClick();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());
        // The capture uses MainActivity.REQUEST_CAMERA, which onActivityResult checks before
        // reading the Uri saved at the click.
        assertEquals(202, request.requestCode);
        assertEquals("media", request.intent.<Uri>getParcelableExtra(MediaStore.EXTRA_OUTPUT).getAuthority());
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertEquals(Photos.file.getPath(), crop().imagePath);
    }

    @Test
    public void pickWithoutPathLeavesTheStartScreen()
    {
        // A _data path to a file that does not exist makes the path lookup return null, so no crop
        // fragment appears.
        Photos.data = new File(Photos.file.getParent(), "gone.jpg").getPath();
        assertNull(pick());
        assertTrue(main.getSupportActionBar().isShowing());
    }

    @Test
    public void rotateTurnsTheImageAQuarterEachWay()
    {
        CropFragment crop = pick();
        main.findViewById(R.id.rightrotate).performClick();
        assertEquals(40, crop.currentBitmap.getWidth());
        // The right turn makes the 60×40 photo 40 wide. The dark left columns move to the top
        // rows, as a clockwise turn does, so pixel (20,5) is dark.
        assertTrue(dark(crop.currentBitmap.getPixel(20, 5)));
        // The image view must show the very bitmap the fragment holds after each turn.
        assertSame(crop.currentBitmap, ((BitmapDrawable) crop.imageView.getDrawable()).getBitmap());
        main.findViewById(R.id.leftrotate).performClick();
        // Two left turns net one left turn from the original. The height is 60 again and the dark
        // half now sits at the bottom, so pixel (20,5) is light.
        main.findViewById(R.id.leftrotate).performClick();
        assertEquals(60, crop.currentBitmap.getHeight());
        assertFalse(dark(crop.currentBitmap.getPixel(20, 5)));
    }

    @Test
    public void aTurnedPhotoThatFailsToDecodeLeavesTheSquareEmptyAndRotateDoesNothing() throws Exception
    {
        ExifInterface exif = new ExifInterface(Photos.file.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
        exif.saveAttributes();
        // Keep the start marker and the EXIF segment after it, and end the image there.
        byte[] jpeg = Files.readAllBytes(Photos.file.toPath());
        // The first segment's big-endian length in bytes 4–5 counts its own two bytes, so the
        // segment ends at 4+length. Copying 6+length leaves two spare bytes at the end for the
        // marker written next.
        byte[] cut = Arrays.copyOf(jpeg, 6 + ((jpeg[4] & 0xff) << 8 | jpeg[5] & 0xff));
        cut[cut.length - 2] = (byte) 0xff;
        cut[cut.length - 1] = (byte) 0xd9;
        Files.write(Photos.file.toPath(), cut);
        CropFragment crop = pick();
        // An undecodable file leaves no bitmap. Both rotate buttons must then leave it null
        // without throwing.
        assertNull(crop.currentBitmap);
        main.findViewById(R.id.rightrotate).performClick();
        main.findViewById(R.id.leftrotate).performClick();
        assertNull(crop.currentBitmap);
    }

    @Test
    public void cancelGoesBackToTheStartScreen()
    {
        pick();
        main.findViewById(R.id.cancel).performClick();
        assertNull(crop());
        // Cancel removes the crop fragment but keeps the start activity alive.
        assertFalse(main.isFinishing());
    }

    @Test
    public void nextSavesTheSquareAndOpensStylize()
    {
        CropFragment crop = pick();
        main.findViewById(R.id.next).performClick();
        // Next writes a square of side screenWidth to Temp/Image.jpg under external storage.
        File saved = new File(Environment.getExternalStorageDirectory(), "Temp/Image.jpg");
        Bitmap square = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(crop.screenWidth, square.getWidth());
        assertEquals(crop.screenWidth, square.getHeight());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SubActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(StylizeActivity.class.getName(), next.getAction());
        // The path travels as a single String extra, not as a list.
        assertEquals(saved.getPath(), next.getStringExtra("SELECTED_IMAGES"));
    }

    @Test
    public void nextStaysOnTheCropScreenWhenTheSquareCannotBeWritten()
    {
        pick();
        // A directory at the target path makes the write fail. The only activity started is then
        // still the gallery request from pick, and the crop fragment stays.
        new File(Environment.getExternalStorageDirectory(), "Temp/Image.jpg").mkdirs();
        main.findViewById(R.id.next).performClick();
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(main).getNextStartedActivity().getAction());
        assertNotNull(crop());
    }

    private SubActivity stylize()
    {
        Intent intent = new Intent(app, SubActivity.class).setAction(StylizeActivity.class.getName())
                .putExtra("SELECTED_IMAGES", Photos.file.getPath());
        // Launched the way Next launches it: the fragment class as the action and the photo path
        // as the String extra StylizeActivity reads.
        SubActivity sub = Robolectric.buildActivity(SubActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return sub;
    }

    private static boolean doneVisible(Activity activity)
    {
        // Uses a fresh menu on each call, so visibility reflects only what onCreateOptionsMenu
        // sets.
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        return menu.findItem(R.id.action_done).isVisible();
    }

    @Test
    public void stylizeShowsACartoonWithFewColoursAndDarkEdges()
    {
        SubActivity sub = stylize();
        Bitmap cartoon = ((BitmapDrawable) ((ImageView) sub.findViewById(R.id.cartoon)).getDrawable()).getBitmap();
        // Away from the middle columns, DARK (200,40,40) snaps to (224,32,32) and LIGHT
        // (240,240,200) snaps to (224,224,224).
        assertEquals(Color.rgb(224, 32, 32), cartoon.getPixel(5, 20));
        assertEquals(Color.rgb(224, 224, 224), cartoon.getPixel(55, 20));
        boolean edge = false;
        // The brightness jump from about 87 to 235 lies between columns 29 and 30. A few columns
        // of slack on each side absorb JPEG blur.
        for (int x = 26; x < 34; x++)
            edge |= cartoon.getPixel(x, 20) == Color.BLACK;
        assertTrue(edge);
        assertTrue(doneVisible(sub));
    }

    @Test
    public void doneSavesToTheAlbumScansAndShares() throws Exception
    {
        SubActivity sub = stylize();
        assertTrue(shadowOf(sub).clickMenuItem(R.id.action_done));
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "CartoonEffect").listFiles();
        // Exactly one file in Pictures/CartoonEffect means one click saved once.
        assertEquals(1, saved.length);
        assertNotNull(BitmapFactory.decodeFile(saved[0].getPath()));
        Intent scan = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(saved[0]), scan.getData());
        Intent chooser = shadowOf(sub).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(app.getString(R.string.share_using), chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The chooser wraps the send Intent. Its stream Uri must open through the content
        // resolver, which needs the file provider to cover the album.
        Uri stream = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        assertNotNull(BitmapFactory.decodeStream(app.getContentResolver().openInputStream(stream)));
    }

    @Test
    public void homeReturnsToTheStartAndUpGoesBack()
    {
        SubActivity sub = stylize();
        // The start activity's menu shows no Done.
        assertFalse(doneVisible(main));
        assertTrue(shadowOf(sub).clickMenuItem(R.id.action_home));
        Intent home = shadowOf(sub).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // Home starts MainActivity with CLEAR_TOP as its only flag.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags());
        assertTrue((sub.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // Up, the action bar's home item, finishes SubActivity.
        assertTrue(shadowOf(sub).clickMenuItem(android.R.id.home));
        assertTrue(sub.isFinishing());
    }
}

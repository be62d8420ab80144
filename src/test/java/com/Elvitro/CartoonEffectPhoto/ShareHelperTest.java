/*
 * Robolectric tests of ShareHelper's share and link methods, run from a set-up MainActivity. The
 * photo is written under external storage and the file provider's cached roots are cleared, so a
 * share can hand out a content Uri for it. A share to an installed package must start a targeted
 * send. A share to an absent package must start nothing and show a snackbar. openUrl must start a
 * view only when some activity resolves it.
 */
package com.Elvitro.CartoonEffectPhoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.Elvitro.CartoonEffectPhoto.utils.ShareHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ShareHelperTest
{
    /**
     * Matches the share methods' signature, so method references to each of them can run in a
     * single loop.
     */
    interface Share
    {
        boolean to(Context context, String path, View view);
    }

    ShareHelper helper = ShareHelper.getInstance();
    MainActivity main;
    View view;
    File photo;

    @Before
    public void setUp() throws Exception
    {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        view = main.findViewById(R.id.gallery);
        // Written under external storage so the file provider can serve it.
        photo = Photos.photo(Environment.getExternalStorageDirectory(), 60, 40);
        Photos.forgetFileProviderRoots();
    }

    @Test
    public void shareToAnInstalledAppSendsItTheImage() throws Exception
    {
        PackageInfo instagram = new PackageInfo();
        instagram.packageName = "com.instagram.android";
        // Installing a package with this name is enough for the share to treat the app as present.
        shadowOf(main.getPackageManager()).installPackage(instagram);
        assertTrue(helper.shareToInstagram(main, photo.getPath(), view));
        Intent sent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.instagram.android", sent.getPackage());
        // This flag gives the receiver read access to the content Uri.
        assertTrue((sent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream comes from the app's own file provider rather than a file path.
        assertEquals("com.Elvitro.CartoonEffectPhoto.fileProvider", stream.getAuthority());
        assertNotNull(BitmapFactory.decodeStream(main.getContentResolver().openInputStream(stream)));
    }

    @Test
    public void shareToAMissingAppStartsNothingAndSaysSo()
    {
        // The two arrays pair by index: each share method with its not-installed text.
        Share[] shares = {helper::shareToInstagram, helper::shareToFacebook, helper::shareToWhatsapp, helper::shareToTwitter,
                helper::shareToAllo, helper::shareToMessenger, helper::shareToGmail};
        int[] texts = {R.string.instagram_not_installed, R.string.facebook_not_installed, R.string.whatsapp_not_installed,
                R.string.twitter_not_installed, R.string.allo_not_installed, R.string.messanger_not_installed, R.string.gmail_not_installed};
        for (int i = 0; i < shares.length; i++)
        {
            assertFalse(shares[i].to(main, photo.getPath(), view));
            // A missing app must start no activity at all.
            assertNull(shadowOf(main).getNextStartedActivity());
            // The snackbar before goes first; then this one shows.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // The design library's snackbar text view. After the idle it holds the newest message.
            TextView shown = main.findViewById(android.support.design.R.id.snackbar_text);
            assertEquals(main.getString(texts[i]), shown.getText().toString());
        }
    }

    @Test
    public void openUrlStartsAViewOnlyWhenAnAppTakesIt()
    {
        String url = "https://example.org/";
        helper.openUrl(main, url);
        // With no activity resolving the view Intent, openUrl starts nothing.
        assertNull(shadowOf(main).getNextStartedActivity());
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Registering a resolver for this exact view Intent lets the second call start it.
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), browser);
        helper.openUrl(main, url);
        assertEquals(url, shadowOf(main).getNextStartedActivity().getDataString());
    }
}

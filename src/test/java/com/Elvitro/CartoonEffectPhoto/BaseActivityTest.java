/*
 * Robolectric tests of the shared activity behaviour, run through MainActivity. They check three
 * things: showFragment keeps a single fragment in content_main and back returns to the earlier
 * one; isOnline reads the mobile and Wi-Fi entries; and showInterstitialAd follows the app's ads
 * setting. Each test gets a freshly set-up MainActivity and a 60×40 photo in its cache directory.
 */
package com.Elvitro.CartoonEffectPhoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest
{
    /** The app with its ads setting off. */
    public static class AdsOff extends App
    {
        /**
         * Picked up through the Config annotation on noInterstitialWhenAdsAreOff, so only that
         * test sees ads as off.
         */
        @Override
        public boolean isAdsEnabled()
        {
            return false;
        }
    }

    MainActivity main;
    File photo;

    @Before
    public void setUp() throws Exception
    {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        photo = Photos.photo(main.getCacheDir(), 60, 40);
    }

    private String shown()
    {
        // Fragment transactions are posted to the main looper. Idling the looper commits them
        // before the view count is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one child means the new fragment replaced the old view instead of stacking on
        // top of it.
        assertEquals(1, ((ViewGroup) main.findViewById(R.id.content_main)).getChildCount());
        return main.getSupportFragmentManager().findFragmentById(R.id.content_main).getTag();
    }

    @Test
    public void showFragmentKeepsOneCopyPerTagAndBackReturnsToTheOneBefore()
    {
        Bundle stylize = new Bundle();
        stylize.putString("SELECTED_IMAGES", photo.getPath());
        main.showFragment(StylizeActivity.class.getName(), null, stylize);
        // Showing the same class a second time must still leave a single view, which shown()
        // checks.
        main.showFragment(StylizeActivity.class.getName(), null, stylize);
        assertEquals(StylizeActivity.class.getName(), shown());
        Bundle crop = new Bundle();
        // putStringArrayList needs an ArrayList, so the immutable singleton list is copied into
        // one.
        crop.putStringArrayList("SELECTED_IMAGES", new ArrayList<>(Collections.singletonList(photo.getPath())));
        main.showFragment(CropFragment.class.getName(), "crop", crop);
        assertEquals(CropFragment.class.getName(), shown());
        main.onBackPressed();
        assertEquals(StylizeActivity.class.getName(), shown());
    }

    private void network(int type, NetworkInfo.State state)
    {
        // Registers an available entry in the given state for this network type, replacing any
        // earlier entry for that type.
        shadowOf(main.getSystemService(ConnectivityManager.class)).setNetworkInfo(type,
                ShadowNetworkInfo.newInstance(null, type, 0, true, state));
    }

    @Test
    public void onlineWhenMobileOrWifiIsConnected()
    {
        network(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.CONNECTED);
        network(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.DISCONNECTED);
        assertTrue(main.isOnline());
        network(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.DISCONNECTED);
        assertFalse(main.isOnline());
        network(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.CONNECTED);
        assertTrue(main.isOnline());
        // A Wi-Fi-only device has no mobile network entry.
        shadowOf(main.getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        // A null mobile entry must neither throw nor hide the connected Wi-Fi.
        assertTrue(main.isOnline());
    }

    @Test
    public void interstitialShowsAndTheListenerLoadsTheNext()
    {
        assertTrue(main.showInterstitialAd());
        // A second call right after the first must also report a shown ad.
        assertTrue(main.showInterstitialAd());
    }

    @Test
    @Config(application = AdsOff.class)
    public void noInterstitialWhenAdsAreOff()
    {
        assertFalse(main.showInterstitialAd());
    }
}

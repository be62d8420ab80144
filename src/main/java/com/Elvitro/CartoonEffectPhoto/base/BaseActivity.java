/*
 * Base activity that supplies the shared pieces used by the app's screens: an interstitial ad that
 * is loaded once and reloaded after each close, navigation to SubActivity or to a fragment in the
 * content area, visibility of the done and share menu items, a connectivity check, and handling of
 * the done, home and up menu actions. Every ad step first asks the App object whether ads are
 * enabled. onCreateOptionsMenu must have run before setDoneItemVisible has any effect, because it
 * is what stores the done item.
 */
package com.Elvitro.CartoonEffectPhoto.base;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.Elvitro.CartoonEffectPhoto.App;
import com.Elvitro.CartoonEffectPhoto.MainActivity;
import com.Elvitro.CartoonEffectPhoto.R;
import com.Elvitro.CartoonEffectPhoto.StylizeActivity;
import com.Elvitro.CartoonEffectPhoto.SubActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class BaseActivity extends AppCompatActivity
{
    public static int resultCode;

    protected InterstitialAd interstitialAd;
    protected MenuItem doneMenuItem;
    protected MenuItem shareMenuItem;

    public void initInterstitialAd()
    {
        // Ads are set up only when isAdsEnabled() returns true, and the same rule is applied in
        // showInterstitialAd.
        if(!((App) getApplicationContext()).isAdsEnabled()) {
            return;
        }
        // Creating and loading only while the field is null means repeated calls, from onCreate
        // and from fragments, reuse one ad instead of starting new loads.
        if(this.interstitialAd == null) {
            this.interstitialAd = new InterstitialAd(this);
            this.interstitialAd.setAdUnitId(getString(R.string.interstitialAdUnitId));
            this.interstitialAd.loadAd(new AdRequest.Builder().addTestDevice(getString(R.string.testDeviceId)).build());
            this.interstitialAd.setAdListener(new AdListener() {
                public void onAdClosed() {
                    // Loading the next ad as soon as one is closed keeps an ad ready for the next
                    // showInterstitialAd call.
                    BaseActivity.this.interstitialAd.loadAd(new AdRequest.Builder().addTestDevice(BaseActivity.this.getString(R.string.testDeviceId)).build());
                }
            });
        }
    }

    public void openSubActivity(String classname, Bundle bundle)
    {
        // The screen to show always runs inside SubActivity; the requested class name travels as
        // the intent action.
        Intent intent = new Intent(this, SubActivity.class);
        intent.setAction(classname);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    public void showFragment(String classname, String backStateName, Bundle args)
    {
        // Any fragment already tagged with this class name is removed in its own transaction
        // before a fresh instance is made.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(classname);
        if (fragment != null)
            getSupportFragmentManager().beginTransaction().remove(fragment).commit();

        // The class name doubles as the fragment's tag, so the lookup above finds it next time;
        // only a non-null backStateName puts the swap on the back stack. commitAllowingStateLoss
        // lets the swap go through even after the activity has saved its state.
        fragment = Fragment.instantiate(this, classname, args);
        (backStateName != null
                ? getSupportFragmentManager().beginTransaction().replace(R.id.content_main, fragment, classname).addToBackStack(backStateName)
                : getSupportFragmentManager().beginTransaction().replace(R.id.content_main, fragment, classname)).commitAllowingStateLoss();
    }

    protected void attachBaseContext(Context paramContext) {
        // Wrapping the base context lets the Calligraphy library apply its fonts to every view
        // this activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(paramContext));
    }

    public void setDoneItemVisible(boolean visible)
    {
        // The item is null until onCreateOptionsMenu has run, so earlier calls do nothing.
        if (this.doneMenuItem != null)
            this.doneMenuItem.setVisible(visible);
    }
    public void setShareItemVisible(boolean visible)
    {
        if (this.shareMenuItem != null)
            this.shareMenuItem.setVisible(visible);
    }

    /**
     * Returns true only when an ad was actually shown; callers get false when ads are off, not set
     * up, or still loading.
     */
    public boolean showInterstitialAd()
    {
        if (!((App)getApplicationContext()).isAdsEnabled())
        {
            return false;
        } else if (this.interstitialAd != null && this.interstitialAd.isLoaded()) {

            this.interstitialAd.show();
            return true;
        }

        return false;
    }

    public boolean isOnline()
    {
        ConnectivityManager localConnectivityManager = (ConnectivityManager)getSystemService("connectivity");
        // Mobile or Wi-Fi being connected counts as online.
        // A device without a mobile radio has no mobile entry.
        NetworkInfo localNetworkInfo = localConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if ((localNetworkInfo != null && localNetworkInfo.getState() == NetworkInfo.State.CONNECTED) || (localConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED)) {
            return true;
        }
        return false;
    }

    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        initInterstitialAd();
    }

    public boolean onCreateOptionsMenu(Menu paramMenu) {
        getMenuInflater().inflate(R.menu.menu_main, paramMenu);
        // Only the done item is stored here; it is looked up once per menu creation.
        this.doneMenuItem = paramMenu.findItem(R.id.action_done);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem paramMenuItem)
    {
        int itemId = paramMenuItem.getItemId();
        Intent localIntent;
        if (itemId == R.id.action_done) {
            // The stylize screen is found by the tag that showFragment gives it, its class name,
            // and it is told it is done only while it is visible.
            StylizeActivity localStylizeActivity = (StylizeActivity) getSupportFragmentManager().findFragmentByTag(StylizeActivity.class.getName());
            if ((localStylizeActivity != null) && (localStylizeActivity.isVisible())) {
                localStylizeActivity.onDone();
            }
        }
        else if (itemId == R.id.action_home) {
            localIntent = new Intent(this, MainActivity.class);
            // It clears the activities above an existing MainActivity instead of stacking a new one.
            localIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(localIntent);
        } else if (itemId == android.R.id.home) {
            onBackPressed();
        }
        else {
            // Returning true above marks the item as handled; unknown items fall through to the
            // platform.
            return super.onOptionsItemSelected(paramMenuItem);
        }
        return true;
    }
}

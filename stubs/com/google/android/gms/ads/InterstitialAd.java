// Stand-in for the ads library's InterstitialAd: no network, no ad shown.
// A load makes the ad ready; a show closes it at once and tells the listener.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd
{
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context)
    {
    }

    public void setAdUnitId(String adUnitId)
    {
    }

    public void loadAd(AdRequest request)
    {
        loaded = true;
    }

    public void setAdListener(AdListener listener)
    {
        this.listener = listener;
    }

    public boolean isLoaded()
    {
        return loaded;
    }

    public void show()
    {
        // Closes even when never loaded, unlike the real ad.
        loaded = false;
        if (listener != null)
            listener.onAdClosed();
    }
}

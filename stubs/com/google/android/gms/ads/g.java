// Stand-in for the ads library's InterstitialAd (obfuscated as g): no network, no ad shown.
// A load makes the ad ready; a show closes it at once and tells the listener.
package com.google.android.gms.ads;

import android.content.Context;

public class g
{
    private a_2 listener;
    private boolean loaded;

    public g(Context context)
    {
    }

    /** setAdUnitId */
    public void a(String adUnitId)
    {
    }

    /** loadAd */
    public void a(c_2 request)
    {
        loaded = true;
    }

    /** setAdListener */
    public void a(a_2 listener)
    {
        this.listener = listener;
    }

    /** isLoaded */
    public boolean a()
    {
        return loaded;
    }

    /** show */
    public void b()
    {
        loaded = false;
        if (listener != null)
            listener.a();
    }
}

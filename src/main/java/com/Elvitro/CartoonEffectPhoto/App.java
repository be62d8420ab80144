package com.Elvitro.CartoonEffectPhoto;

import android.app.Application;

/**
 * The application. Whether ads run is a resource setting.
 */
public class App extends Application
{
    /**
     * Read on every call, so a subclass can override it to run the app with ads off.
     */
    public boolean isAdsEnabled()
    {
        return getResources().getBoolean(R.bool.ads_enabled);
    }
}

// Stand-in for the ads library's AdListener (obfuscated as a_2).
package com.google.android.gms.ads;

public abstract class a_2
{
    /** onAdClosed */
    public void a()
    {
    }
}

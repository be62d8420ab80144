// Stand-in for the ads library's AdRequest (obfuscated as c_2) and its builder (a).
package com.google.android.gms.ads;

public class c_2
{
    public static class a
    {
        /** addTestDevice */
        public a b(String deviceId)
        {
            return this;
        }

        /** build */
        public c_2 a()
        {
            return new c_2();
        }
    }
}

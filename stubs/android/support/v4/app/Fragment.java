// Stand-in for the support library's Fragment, handing on to the platform's android.app.Fragment.
package android.support.v4.app;

import android.content.Context;
import android.os.Bundle;

public class Fragment extends android.app.Fragment
{
    /** Instantiates the fragment class of that name with those arguments. */
    public static Fragment instantiate(Context context, String classname, Bundle args)
    {
        return (Fragment) android.app.Fragment.instantiate(context, classname, args);
    }
}

// Stand-in for the support library's Fragment (obfuscated as g), handing on to the platform's android.app.Fragment.
package android.support.v4.app;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class g extends Fragment
{
    /** Instantiates the fragment class of that name with those arguments. */
    public static g a(Context context, String classname, Bundle args)
    {
        return (g) instantiate(context, classname, args);
    }

    /** onCreate */
    public void a(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    /** onCreateView */
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return null;
    }

    public Activity m()
    {
        return getActivity();
    }

    public Bundle i()
    {
        return getArguments();
    }

    public boolean t()
    {
        return isVisible();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        a(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return a(inflater, container, savedInstanceState);
    }
}

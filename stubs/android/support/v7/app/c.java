// Stand-in for the support library's AppCompatActivity (obfuscated as c), handing on to the platform's Activity.
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.app.FragmentManager;

public class c extends Activity
{
    /** getSupportFragmentManager */
    public FragmentManager g()
    {
        return new FragmentManager(getFragmentManager());
    }

    /** As the support activity does, Back first pops the fragment back stack. */
    @Override
    public void onBackPressed()
    {
        if (!getFragmentManager().popBackStackImmediate())
            super.onBackPressed();
    }

    /** getSupportActionBar */
    public ActionBar i()
    {
        return new ActionBar(getActionBar());
    }
}

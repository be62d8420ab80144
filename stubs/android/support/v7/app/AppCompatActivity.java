// Stand-in for the support library's AppCompatActivity, handing on to the platform's Activity.
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.app.FragmentManager;

public class AppCompatActivity extends Activity
{
    public FragmentManager getSupportFragmentManager()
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

    public ActionBar getSupportActionBar()
    {
        return new ActionBar(getActionBar());
    }
}

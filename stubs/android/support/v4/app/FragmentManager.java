// Stand-in for the support library's fragment manager, handing on to the platform's android.app.FragmentManager.
package android.support.v4.app;

public class FragmentManager
{
    private final android.app.FragmentManager manager;

    public FragmentManager(android.app.FragmentManager manager)
    {
        this.manager = manager;
    }

    public Fragment findFragmentByTag(String tag)
    {
        return (Fragment) manager.findFragmentByTag(tag);
    }

    public FragmentTransaction beginTransaction()
    {
        return new FragmentTransaction(manager.beginTransaction());
    }
}

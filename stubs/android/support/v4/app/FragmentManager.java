// Stand-in for the support library's fragment manager, handing on to the platform's android.app.FragmentManager.
package android.support.v4.app;

public class FragmentManager
{
    private final android.app.FragmentManager manager;

    public FragmentManager(android.app.FragmentManager manager)
    {
        this.manager = manager;
    }

    /** findFragmentByTag */
    public g a(String tag)
    {
        return (g) manager.findFragmentByTag(tag);
    }

    /** beginTransaction */
    public FragmentTransaction a()
    {
        return new FragmentTransaction(manager.beginTransaction());
    }
}

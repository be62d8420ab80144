// Stand-in for the support library's fragment transaction, handing on to the platform's android.app.FragmentTransaction.
package android.support.v4.app;

public class FragmentTransaction
{
    private final android.app.FragmentTransaction transaction;

    FragmentTransaction(android.app.FragmentTransaction transaction)
    {
        this.transaction = transaction;
    }

    /** remove */
    public FragmentTransaction a(g fragment)
    {
        transaction.remove(fragment);
        return this;
    }

    /** replace */
    public FragmentTransaction b(int containerViewId, g fragment, String tag)
    {
        transaction.replace(containerViewId, fragment, tag);
        return this;
    }

    /** addToBackStack */
    public FragmentTransaction a(String name)
    {
        transaction.addToBackStack(name);
        return this;
    }

    /** commit */
    public int c()
    {
        return transaction.commit();
    }

    /** commitAllowingStateLoss */
    public int d()
    {
        return transaction.commitAllowingStateLoss();
    }
}

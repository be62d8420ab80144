// Stand-in for the support library's action bar, handing on to the platform's android.app.ActionBar.
package android.support.v7.app;

public class ActionBar
{
    private final android.app.ActionBar actionBar;

    ActionBar(android.app.ActionBar actionBar)
    {
        this.actionBar = actionBar;
    }

    /** hide */
    public void c()
    {
        actionBar.hide();
    }

    /** setDisplayHomeAsUpEnabled */
    public void a(boolean showHomeAsUp)
    {
        actionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }
}

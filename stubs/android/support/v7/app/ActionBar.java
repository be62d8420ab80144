// Stand-in for the support library's action bar, handing on to the platform's android.app.ActionBar.
package android.support.v7.app;

public class ActionBar
{
    private final android.app.ActionBar actionBar;

    ActionBar(android.app.ActionBar actionBar)
    {
        this.actionBar = actionBar;
    }

    public void hide()
    {
        actionBar.hide();
    }

    public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp)
    {
        actionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }
}

// Stand-in for the design library's Snackbar: shows its text as a toast.
package android.support.design.widget;

import android.view.View;
import android.widget.Toast;

public class Snackbar
{
    private final Toast toast;

    private Snackbar(Toast toast)
    {
        this.toast = toast;
    }

    /** make; a duration of -1 is short, any other long. */
    public static Snackbar a(View view, String text, int duration)
    {
        return new Snackbar(Toast.makeText(view.getContext(), text, duration == -1 ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG));
    }

    /** show */
    public void d()
    {
        toast.show();
    }
}

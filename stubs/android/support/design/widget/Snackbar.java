// Stand-in for the design library's Snackbar: shows its text as a toast.
package android.support.design.widget;

import android.view.View;
import android.widget.Toast;

public class Snackbar
{
    public static final int LENGTH_SHORT = -1;

    private final Toast toast;

    private Snackbar(Toast toast)
    {
        this.toast = toast;
    }

    /** A duration of LENGTH_SHORT is short, any other long. */
    public static Snackbar make(View view, String text, int duration)
    {
        return new Snackbar(Toast.makeText(view.getContext(), text, duration == LENGTH_SHORT ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG));
    }

    public void show()
    {
        toast.show();
    }
}

// Stand-in for com.sdsmdg.tastytoast.TastyToast: only makeText, which shows a plain Toast,
// and the two constants the app passes to it.
package com.sdsmdg.tastytoast;

import android.content.Context;
import android.widget.Toast;

public class TastyToast {
    public static final int LENGTH_LONG = 1;
    public static final int ERROR = 3;

    /** The type (ERROR ...) is not drawn. */
    public static Toast makeText(Context context, String msg, int length, int type) {
        Toast toast = Toast.makeText(context, msg, length == LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.show();
        return toast;
    }
}

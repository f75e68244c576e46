// Stand-in for androidx.core.content.ContextCompat: only the members this app calls.
package androidx.core.content;

import android.content.Context;
import android.os.Process;

public class ContextCompat {

    public static int getColor(Context context, int id) {
        return context.getColor(id);
    }

    /** PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED for the calling process. */
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}

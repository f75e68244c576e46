// Stand-in for the minified androidx permission helper b.h.d.a_2: only a(Context, String), the
// permission check of the calling process.
package b.h.d;

import android.content.Context;
import android.os.Process;

public class a_2 {

    /** PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED. */
    public static int a(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}

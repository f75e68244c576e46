// Stand-in for the minified c.c.a.f, a first-start hint sequence: j() shows its hints one after
// another (each after the config's delay, the next once the last is tapped away), once per
// sequence id: the number of hints seen is kept in SharedPreferences.
package c.c.a;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class f {
    private final Activity activity;
    private final String id;
    private final List<g> hints = new ArrayList<>();
    private long delay;

    public f(Activity activity, String id) {
        this.activity = activity;
        this.id = id;
    }

    /** Sets the config. */
    public void f(n config) {
        delay = config.delay;
    }

    /** Adds a hint. */
    public void d(g hint) {
        hints.add(hint);
    }

    /** Starts the sequence. */
    public void j() {
        final SharedPreferences prefs = activity.getSharedPreferences("hint_sequences", Activity.MODE_PRIVATE);
        final int seen = prefs.getInt(id, 0);
        if (seen >= hints.size()) {
            return;
        }
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                if (!hints.get(seen).show(new Runnable() {
                    @Override
                    public void run() {
                        prefs.edit().putInt(id, seen + 1).apply();
                        j();
                    }
                })) {
                    j();
                }
            }
        }, Math.max(delay, 100));
    }
}

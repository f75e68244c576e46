// Stand-in for uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence, a first-start hint
// sequence: start() shows its hints one after another (each after the config's delay, the next
// once the last is tapped away), once per sequence id: the number of hints seen is kept in
// SharedPreferences.
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class MaterialShowcaseSequence {
    private final Activity activity;
    private final String id;
    private final List<MaterialShowcaseView> hints = new ArrayList<>();
    private long delay;

    public MaterialShowcaseSequence(Activity activity, String id) {
        this.activity = activity;
        this.id = id;
    }

    public void setConfig(ShowcaseConfig config) {
        delay = config.delay;
    }

    public void addSequenceItem(MaterialShowcaseView hint) {
        hints.add(hint);
    }

    public void start() {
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
                        start();
                    }
                })) {
                    start();
                }
            }
        }, Math.max(delay, 100));
    }
}

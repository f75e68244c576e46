// Stand-in for androidx.fragment.app.FragmentManager: only the members this app calls,
// over the activity's framework android.app.FragmentManager, with the AndroidX back stack that the
// FragmentActivity keeps (the framework back stack stays empty).
package androidx.fragment.app;

public class FragmentManager {
    final android.app.FragmentManager fm;
    final FragmentActivity activity;

    FragmentManager(FragmentActivity activity) {
        this.activity = activity;
        this.fm = activity.getFragmentManager();
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    public Fragment findFragmentById(int id) {
        android.app.Fragment f = fm.findFragmentById(id);
        return f instanceof Fragment ? (Fragment) f : null;
    }

    public int getBackStackEntryCount() {
        return activity.backStack.size();
    }

    /** Undoes the last transaction put on the back stack. */
    public void popBackStack() {
        FragmentTransaction last = activity.backStack.pollLast();
        if (last != null) {
            last.undo();
        }
    }
}

// Stand-in for the minified androidx.fragment.app.FragmentManager: only the members this app calls,
// over the activity's framework android.app.FragmentManager (one back stack for both).
package androidx.fragment.app;

public class FragmentManager {
    final android.app.FragmentManager fm;

    FragmentManager(android.app.FragmentManager fm) {
        this.fm = fm;
    }

    /** Begins a transaction. */
    public FragmentTransaction a() {
        return new FragmentTransaction(fm.beginTransaction());
    }

    public Fragment findFragmentById(int id) {
        android.app.Fragment f = fm.findFragmentById(id);
        return f instanceof Fragment ? (Fragment) f : null;
    }

    /** Pops the back stack. */
    public void f() {
        fm.popBackStack();
    }
}

// Stand-in for the minified androidx.fragment.app.FragmentTransaction: only the members this app
// calls, over a framework android.app.FragmentTransaction.
package androidx.fragment.app;

public class FragmentTransaction {
    private final android.app.FragmentTransaction t;

    FragmentTransaction(android.app.FragmentTransaction t) {
        this.t = t;
    }

    /** Replaces the container's fragment. */
    public FragmentTransaction i(int containerViewId, Fragment fragment) {
        t.replace(containerViewId, fragment);
        return this;
    }

    public FragmentTransaction d(String name) {
        return addToBackStack(name);
    }

    public FragmentTransaction addToBackStack(String name) {
        t.addToBackStack(name);
        return this;
    }

    /** Commits. */
    public int e() {
        return t.commit();
    }
}

// Stand-in for androidx.fragment.app.FragmentTransaction: only the members this app
// calls. It runs as a framework android.app.FragmentTransaction; one added to the back stack is
// remembered by the activity, with the fragment it replaced, so that popping it can put that back.
package androidx.fragment.app;

public class FragmentTransaction {
    private final FragmentManager manager;
    private int containerViewId;
    private Fragment fragment;
    private android.app.Fragment replaced;
    private boolean onBackStack;

    FragmentTransaction(FragmentManager manager) {
        this.manager = manager;
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        this.containerViewId = containerViewId;
        this.fragment = fragment;
        return this;
    }

    public FragmentTransaction addToBackStack(String name) {
        onBackStack = true;
        return this;
    }

    public int commit() {
        replaced = manager.fm.findFragmentById(containerViewId);
        if (onBackStack) {
            manager.activity.backStack.add(this);
        }
        return manager.fm.beginTransaction().replace(containerViewId, fragment).commit();
    }

    /** Removes the fragment this transaction put in and puts back the one it replaced. */
    void undo() {
        android.app.FragmentTransaction t = manager.fm.beginTransaction();
        if (replaced != null) {
            t.replace(containerViewId, replaced);
        } else {
            t.remove(fragment);
        }
        t.commit();
    }
}

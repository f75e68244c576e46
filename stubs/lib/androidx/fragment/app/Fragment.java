// Stand-in for androidx.fragment.app.Fragment: only the members this app calls, on the framework's
// android.app.Fragment so the activity's FragmentManager runs it (the view, resume and destroy
// hooks, context, activity, resources and arguments are the framework's own).
package androidx.fragment.app;

public class Fragment extends android.app.Fragment {

    public FragmentManager getParentFragmentManager() {
        return ((FragmentActivity) getActivity()).getSupportFragmentManager();
    }
}

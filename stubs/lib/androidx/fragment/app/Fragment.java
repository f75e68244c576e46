// Stand-in for the minified androidx.fragment.app.Fragment: only the members this app calls,
// on the framework's android.app.Fragment so the activity's FragmentManager runs it.
package androidx.fragment.app;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment extends android.app.Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return d0(inflater, container, savedInstanceState);
    }

    /** The view hook under its second name; fragments override either this or onCreateView. */
    public View d0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        v0();
    }

    /** Runs on resume. */
    public void v0() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        e0();
    }

    /** Runs on destroy. */
    public void e0() {
    }

    public Context p() {
        return getContext();
    }

    public FragmentActivity h() {
        return (FragmentActivity) getActivity();
    }

    public Resources C() {
        return getResources();
    }

    public Bundle n() {
        return getArguments();
    }

    public void g1(Bundle args) {
        setArguments(args);
    }

    public FragmentManager u() {
        return h().getSupportFragmentManager();
    }
}

// Stand-in for androidx.fragment.app.FragmentActivity: only the members this app calls; its
// fragment manager is the framework one that getFragmentManager() returns.
package androidx.fragment.app;

import android.app.Activity;

public class FragmentActivity extends Activity {

    public FragmentManager getSupportFragmentManager() {
        return new FragmentManager(getFragmentManager());
    }
}

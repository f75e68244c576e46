// Stand-in for androidx.fragment.app.FragmentActivity: only the members this app calls. Its
// fragments live in the framework FragmentManager; the AndroidX back stack is kept here, apart
// from the framework one, as the real library does.
package androidx.fragment.app;

import android.app.Activity;

import java.util.ArrayDeque;

public class FragmentActivity extends Activity {
    final ArrayDeque<FragmentTransaction> backStack = new ArrayDeque<>();

    public FragmentManager getSupportFragmentManager() {
        return new FragmentManager(this);
    }
}

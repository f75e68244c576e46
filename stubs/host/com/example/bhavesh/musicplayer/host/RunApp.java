// The start, standing in for a phone's launcher: runs the app under Robolectric over the audio
// files of -Dmusic=<folder>, prints what the main screen shows and draws it to target/screen.png.
// Run it with: mvn -q test -Dtest=RunApp -Dmusic=<folder>
package com.example.bhavesh.musicplayer.host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.example.bhavesh.musicplayer.MainActivity;
import com.example.bhavesh.musicplayer.SplashScreen;
import com.freetopmusicplayer.videoplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(sdk = 35, qualifiers = "w360dp-h640dp-xxhdpi")
public class RunApp {

    @Test
    public void run() throws Exception {
        String music = System.getProperty("music", "");
        if (music.isEmpty()) {
            throw new IllegalArgumentException("give the folder of audio files: -Dmusic=<folder>");
        }
        MediaStoreStandIn.install(new File(music));
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, SplashScreen.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Activity splash = Robolectric.buildActivity(SplashScreen.class, launch).setup().get();
        // Robolectric only records the intent that the splash screen starts and does not launch
        // it, so unlike on a phone the main screen is built here from that intent.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, nextStartedActivity(splash)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Song: " + ((TextView) main.findViewById(R.id.song_name)).getText());
        System.out.println("Artist: " + ((TextView) main.findViewById(R.id.song_artist)).getText());
        System.out.println("Count: " + ((TextView) main.findViewById(R.id.count_song)).getText());

        View root = main.getWindow().getDecorView();
        int width = main.getResources().getDisplayMetrics().widthPixels;
        int height = main.getResources().getDisplayMetrics().heightPixels;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("buildDir", "target"), "screen.png");
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + png.getPath());
    }

    /**
     * Runs the main looper, moving the clock on, while background tasks finish, until the activity
     * starts another; returns that activity's intent.
     */
    public static Intent nextStartedActivity(Activity activity) throws InterruptedException {
        // Gives up after 300 rounds, about 30 seconds of looper clock at 100 ms each.
        for (int i = 0; i < 300; i++) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        throw new AssertionError(activity.getClass().getSimpleName() + " started no activity");
    }
}

package com.easy.jetmusicplayer;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.easy.customlibrary.widget.HorizontalView;
import com.easy.jetmusicplayer.activity.MainActivity;
import com.easy.jetmusicplayer.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: MusicApplication and WelcomeActivity under Robolectric with the music API stand-in,
 * the splash countdown, then the main screen printed and saved as target/main-screen.png.
 * Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppTestSupport.startHost();
        // One native bitmap operation on the main thread before the first screen: a bitmap first
        // decoded on one of Glide's threads could otherwise abort the JVM in native graphics mode.
        Bitmap first = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // Copying pixels out and back, then compressing, runs the native read, write and encode
        // paths on this thread.
        ByteBuffer pixels = ByteBuffer.allocate(first.getByteCount());
        first.copyPixelsToBuffer(pixels);
        pixels.rewind();
        first.copyPixelsFromBuffer(pixels);
        first.compress(Bitmap.CompressFormat.PNG, 100, new ByteArrayOutputStream());
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        System.out.println("Welcome: " + ((TextView) welcome.findViewById(R.id.version)).getText());
        // Five seconds is past the splash countdown, which fires between 2.5 s and 4.5 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent next = shadowOf(welcome).getNextStartedActivity();
        // Built from the intent WelcomeActivity started, so MainActivity sees the same extras.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        AppTestSupport.waitFor(() -> true);
        System.out.println("Title: " + ((TextView) main.findViewById(R.id.base_title)).getText());
        // Child 1 of each tab view is its label.
        for (int id : new int[]{R.id.home, R.id.songlist, R.id.collection, R.id.mine}) {
            System.out.println("Tab: " + ((TextView) ((HorizontalView) main.findViewById(id)).getChildAt(1)).getText());
        }
        // Measured at an exact 1080 x 1920, so the drawing fills the bitmap below.
        View root = main.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Written under the buildDir system property when it is set, otherwise under target.
        File png = new File(System.getProperty("buildDir", "target"), "main-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + png.getAbsolutePath());
    }
}

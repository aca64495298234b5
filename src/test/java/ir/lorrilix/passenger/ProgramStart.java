/*
 * Starts a BackendServer and then the launcher Activity, prints the visible texts of its window
 * and saves a PNG of it, stopping the server in finally even if a step throws. NATIVE graphics
 * mode makes the window's draw produce real pixels.
 */
package ir.lorrilix.passenger;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The program's start (README): the backend stand-in, then App and the launcher Activity under
 * Robolectric. Prints what the screen shows and writes a picture of it to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProgramStart {

    @Test
    public void start() throws Exception {
        BackendServer server = new BackendServer().start(BackendServer.port());
        try {
            Activity screen = Phone.launch().get();
            // The condition is never true, so waitFor runs all 200 rounds and returns false: about
            // 10 s of sleeps, each round also running the main looper. This gives network answers
            // time to reach the screen.
            Phone.waitFor(() -> false);
            View window = screen.getWindow().getDecorView();
            System.out.println("Screen: " + screen.getClass().getSimpleName());
            for (String text : Phone.texts(window)) {
                System.out.println("  " + text);
            }
            // The bitmap is sized to the decor view, so the window must already be laid out and
            // have a nonzero width and height.
            Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(bitmap));
            File file = new File("target/screen.png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Picture: " + file.getAbsolutePath());
        } finally {
            server.stop();
        }
    }
}

package com.norvario.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): starts the app in Robolectric with the CDN stand-in serving, prints
 * the home screen and writes target/home.png; starts it again with the stand-in down (built from
 * the cache), then with no cache either (the connection toast). Not part of the test run.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    @Test
    public void startsTheApp() throws Exception {
        System.out.println("== Started with the CDN stand-in serving stubs/cdn");
        show();
        screenshot(new File("target/home.png"));

        serve(false);
        newProcess();
        act.finish();
        System.out.println("== Started again with the stand-in down: built from the cache");
        show();

        newProcess();
        for (File f : act.getFilesDir().listFiles()) {
            f.delete();
        }
        act.finish();
        start(false);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        System.out.println("== Started with neither: toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
    }

    private void show() {
        start();
        settle(3000);
        for (String key : builder().currentManifest.getLayout()) {
            View v = builder().get(key);
            System.out.println(key + ": " + v.getClass().getSimpleName() + " " + texts(v));
        }
    }

    private void screenshot(File file) {
        try {
            View decor = act.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + file);
        } catch (Throwable e) {
            System.out.println("No screenshot here: " + e);
        }
    }
}

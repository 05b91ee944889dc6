package com.norvario.core;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norvario.core.dialog.OCVDialog;
import com.norvario.core.manifest.ManifestActivity;
import com.norvario.core.manifest.builders.ManifestBuilder;
import com.norvario.core.models.Manifest;
import com.norvario.core.transactions.Delegate;
import com.norvario.core.widget.DrawerView;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import cdn.CdnServer;

/**
 * Starts the app as it runs: ManifestActivity under Robolectric, with the CDN stand-in serving
 * stubs/cdn on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected HttpServer cdn;
    protected ManifestActivity act;

    @Before
    public void startCdn() throws Exception {
        newProcess();
        // Section 0 lays its buttons out again on every layout pass, as on a device; paused, the
        // frames run only as idle() advances the clock, not all at once.
        ShadowChoreographer.setPaused(true);
        serve(true);
    }

    /**
     * Forgets what the app kept in memory, as a new process would.
     */
    protected static void newProcess() throws Exception {
        Field instance = ManifestBuilder.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        OCVDialog.currentDialog = null;
    }

    @After
    public void stopCdn() {
        serve(false);
    }

    protected void serve(boolean on) {
        if (on && cdn == null) {
            try {
                String host = RuntimeEnvironment.getApplication().getString(R.string.cdnHost);
                cdn = CdnServer.start(new File("stubs/cdn"), Uri.parse(host).getPort());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        } else if (!on && cdn != null) {
            cdn.stop(0);
            cdn = null;
        }
    }

    /**
     * Starts the launcher activity and waits until the home screen is built and laid out.
     */
    protected ManifestActivity start() {
        return start(true);
    }

    protected ManifestActivity start(boolean waitForHome) {
        act = Robolectric.buildActivity(ManifestActivity.class).setup().get();
        if (waitForHome) {
            waitFor(() -> builder().get("toolbar") != null && builder().get("toolbar").isLaidOut());
        }
        return act;
    }

    protected static ManifestBuilder builder() {
        return ManifestBuilder.getInstance();
    }

    protected ConstraintLayout root() {
        return (ConstraintLayout) act.findViewById(R.id.manifest_fill).getParent();
    }

    /**
     * Builds the given manifest as the current one, the way a sub-manifest is built.
     */
    protected void rebuild(Manifest m, boolean hideToolbar) {
        builder().currentManifest = m;
        builder().buildAfterParse(act, root(), new Delegate() {
            @Override
            public void execute() {
            }
        }, hideToolbar);
        idle();
    }

    /**
     * The sample's English manifest, with each of the changes (a field name, then its JSON value).
     */
    protected static Manifest sample(String... changes) {
        try {
            JsonObject m = JsonParser.parseString(new String(Files.readAllBytes(new File("stubs/cdn/manifest.json").toPath())))
                    .getAsJsonObject().getAsJsonObject("manifests").getAsJsonObject("English");
            for (int i = 0; i < changes.length; i += 2) {
                JsonElement value = JsonParser.parseString(changes[i + 1]);
                m.add(changes[i], value);
            }
            Manifest manifest = new Gson().fromJson(m, Manifest.class);
            manifest.setJson(m.toString());
            return manifest;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The page that shows in place of the home screen, or the home screen itself.
     */
    protected Fragment shown() {
        idle();
        return act.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /**
     * The side drawer that the toolbar added.
     */
    protected DrawerView drawer() {
        ViewGroup content = act.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof DrawerView) {
                return (DrawerView) content.getChildAt(i);
            }
        }
        return null;
    }

    protected Intent started() {
        return shadowOf(act).getNextStartedActivity();
    }

    /**
     * A feed in a local file, as a file: URL.
     */
    protected static String feed(String json) {
        try {
            File file = File.createTempFile("feed", ".json");
            file.deleteOnExit();
            Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
            return file.toURI().toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /**
     * Runs the main looper until the condition holds; the downloads answer on it.
     */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            idle();
        }
    }

    /**
     * Lets the downloads answer for a while, where no view tells that they have.
     */
    protected static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    protected static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /**
     * Every text that the view and its children show, in order.
     */
    protected static String texts(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText() + " | ";
        }
        StringBuilder s = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                s.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return s.toString();
    }
}

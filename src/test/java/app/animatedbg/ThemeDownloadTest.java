/*
 * Drives ChooseBgActivity's GIF and background pages against a loopback HTTP server. The server
 * answers only paths ending in /snow.gif, sending the bytes of the bundled rain.gif asset, and
 * sends 404 for every other path. Each request path is recorded in asked, so the test can check
 * which URL was built and how many fetches happened. Every grid tap is confirmed in the apply
 * dialog, and waitFor polls until the fragment's progress dialog closes. The steps share state and
 * must run in order: a GIF that succeeds, a GIF and a background that fail, then two offline taps
 * that must reach no server.
 */
package app.animatedbg;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.keyboard.config.KeyboardSettings;

import com.qualera.neon.leds.R;
import com.qualera.neon.leds.keyboard.activity.ChooseBgActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * An online entry in the GIF or background grid is fetched into the giftheme folder from the
 * server the downloadBaseUrl setting names (here a small server on this machine).
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeDownloadTest {
    /**
     * Created inside the test and stopped after it; binding port 0 lets the system choose a free
     * port.
     */
    private HttpServer server;

    @After
    public void stop() {
        // A delay of 0 stops the server without waiting for open exchanges.
        server.stop(0);
    }

    @Test
    public void onlineEntryIsFetchedIntoTheFolderTheGridListsAndAMissingOneLeavesNothing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Fills KeyboardSettings' statics from the saved file before any screen reads them.
        KeyboardSettings.loadPreferences(app);
        byte[] gif;
        // The served bytes are the app's own asset, so the downloaded file can be compared byte
        // for byte with what was sent.
        try (InputStream in = app.getAssets().open("gif/rain.gif")) {
            gif = in.readAllBytes();
        }
        // The server's handler thread adds to this list while the test thread reads it, so a
        // copy-on-write list is used.
        List<String> asked = new CopyOnWriteArrayList<>();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            asked.add(path);
            boolean known = path.endsWith("/snow.gif");
            // A known path gets 200 with the GIF's exact length; any other path gets 404 with
            // length -1, which HttpServer takes to mean no body follows.
            exchange.sendResponseHeaders(known ? 200 : 404, known ? gif.length : -1);
            if (known) {
                exchange.getResponseBody().write(gif);
            }
            exchange.close();
        });
        server.start();
        app.getSharedPreferences(KeyboardSettings.prefsFileName, 0).edit()
                .putString("downloadBaseUrl", "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/").commit();
        // Downloads must land in this folder, and the grids list its files.
        String folder = Environment.getExternalStorageDirectory() + "/Android/data/" + app.getPackageName() + "/giftheme/";

        ChooseBgActivity chooser = Robolectric.buildActivity(ChooseBgActivity.class, new Intent()).setup().get();
        ViewPager pager = chooser.findViewById(R.id.viewpager);
        pager.setCurrentItem(1);
        // Idling lets the pager attach the GIF page, so page() can find it.
        shadowOf(Looper.getMainLooper()).idle();
        AnimatedBgFragment gifs = page(chooser, AnimatedBgFragment.class);
        // Only the file name of this entry is used: the request is expected under
        // /app/assets/android/hindikeyboard/bg/ on the configured server, not at this entry's
        // host.
        gifs.gifPaths.add("http://themes.example/gif/snow.gif");
        apply(gifs.themeGrid, gifs.gifPaths.size() - 1);
        // The dialog closes once the download callback has run on the main thread.
        waitFor(() -> !gifs.progressDialog.isShowing());
        assertEquals("/app/assets/android/hindikeyboard/bg/snow.gif", asked.get(0));
        assertArrayEquals(gif, Files.readAllBytes(new File(folder + "snow.gif").toPath()));
        // After the download the grid lists the local copy, and the keyboard's GIF now points at
        // it.
        assertTrue(gifs.gifPaths.contains(folder + "snow.gif"));
        assertEquals(folder + "snow.gif", KeyboardSettings.selectedGifPath);
        // A GIF the server lacks leaves the one chosen before.
        gifs.gifPaths.add("http://themes.example/gif/missing.gif");
        // This is the second request (asked index 1); the server answers 404.
        apply(gifs.themeGrid, gifs.gifPaths.size() - 1);
        waitFor(() -> !gifs.progressDialog.isShowing());
        assertEquals(folder + "snow.gif", KeyboardSettings.selectedGifPath);

        pager.setCurrentItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        BackgroundFragment backgrounds = page(chooser, BackgroundFragment.class);
        // Remembered so the test can check that a failed fetch leaves it unchanged.
        String background = KeyboardSettings.selectedBgPath;
        backgrounds.imagePaths.add("http://themes.example/bg/missing.png");
        apply(backgrounds.gridView, backgrounds.imagePaths.size() - 1);
        waitFor(() -> !backgrounds.progressDialog.isShowing());
        // Index 2 is the third request: snow.gif, missing.gif, then missing.png.
        assertEquals("/app/assets/android/hindikeyboard/bg/missing.png", asked.get(2));
        assertFalse(new File(folder + "missing.png").exists());
        assertFalse(backgrounds.imagePaths.contains(folder + "missing.png"));
        // The GIF downloaded earlier shows in the background grid too, because both grids list the
        // same folder.
        assertTrue(backgrounds.imagePaths.contains(folder + "snow.gif"));
        // The keyboard keeps the background it had.
        assertEquals(background, KeyboardSettings.selectedBgPath);
        // The saved preference keeps the old background, not just the static.
        assertEquals(background, app.getSharedPreferences(KeyboardSettings.prefsFileName, 0).getString("SelectedBgPath", null));

        // Offline nothing is asked for, and the wait closes at once.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        backgrounds.imagePaths.add("http://themes.example/bg/offline.png");
        apply(backgrounds.gridView, backgrounds.imagePaths.size() - 1);
        // No waitFor is needed here: offline, the dialog is already closed when apply returns.
        assertFalse(backgrounds.progressDialog.isShowing());
        gifs.gifPaths.add("http://themes.example/gif/offline.gif");
        apply(gifs.themeGrid, gifs.gifPaths.size() - 1);
        assertFalse(gifs.progressDialog.isShowing());
        // Three requests are the three made above; the offline taps added none.
        assertEquals(3, asked.size());
    }

    /**
     * Returns the first attached fragment of the type, or null if the pager has not attached one.
     */
    private static <T extends Fragment> T page(ChooseBgActivity chooser, Class<T> type) {
        for (Fragment fragment : chooser.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    // A grid tap, then Yes on the apply dialog.
    private static void apply(AdapterView<?> grid, int position) {
        // No row view is passed; the position is also used as the item id.
        grid.performItemClick(null, position, position);
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_yes).performClick();
    }

    // The download runs on its own thread and answers on the main looper.
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about 5 s. Each round idles the main looper so the posted
        // callback can run; the final assert fails the test if it never finishes.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}

/*
 * Serves a small body and a 404 from a local JDK HttpServer, then loads those and some local
 * sources through DefaultAdRepository. Each load waits on a CompletableFuture because a download
 * answers on its own thread. The tests check the downloaded file's folder and bytes, the
 * pass-through of non-http sources and the 404 error text.
 */
package io.bidmachine.rendering.internal.repository;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.net.Uri;

import com.sun.net.httpserver.HttpServer;

import io.bidmachine.rendering.model.Error;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DefaultAdRepositoryTest {

    private static final byte[] CLIP = {0, 1, 2, 3, 4, 5, 6, 7};

    private final Context context = RuntimeEnvironment.getApplication();
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, and url reads the actual port back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/clip.mp4", exchange -> {
            exchange.sendResponseHeaders(200, CLIP.length);
            exchange.getResponseBody().write(CLIP);
            exchange.close();
        });
        server.createContext("/missing.mp4", exchange -> {
            // A length of -1 sends no body.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        // Stops at once, with no grace delay for open exchanges.
        server.stop(0);
    }

    @Test
    public void downloadsHttpSourceIntoTheCacheAndHandsOtherSourcesBack() throws Exception {
        Uri uri = (Uri) load(url("/clip.mp4"));
        File file = new File(uri.getPath());
        // The copy lands directly in the cache folder, not in a subfolder.
        assertEquals(context.getCacheDir(), file.getParentFile());
        assertArrayEquals(CLIP, Files.readAllBytes(file.toPath()));

        // Local paths and content sources come back as their parsed Uri without touching the
        // server.
        assertEquals(Uri.parse("/sdcard/clip.mp4"), load("/sdcard/clip.mp4"));
        assertEquals(Uri.parse("content://media/clip"), load("content://media/clip"));
    }

    @Test
    public void failedDownloadGivesAnError() throws Exception {
        assertEquals("Download failed with HTTP 404", load(url("/missing.mp4")).toString());
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private Object load(String source) throws Exception {
        // Completed with a Uri or an Error, whichever callback fires, from any thread.
        CompletableFuture<Object> result = new CompletableFuture<>();
        new DefaultAdRepository().loadSource(context, source, new RepositoryCallback<Uri>() {
            @Override
            public void onSuccess(Uri data) {
                result.complete(data);
            }

            @Override
            public void onError(Error error) {
                result.complete(error);
            }
        });
        // Gives up after 10 s and fails the test with a timeout if neither callback has come.
        return result.get(10, TimeUnit.SECONDS);
    }

}

/*
 * Chooses by the source's scheme: http and https, in any letter case, are copied to a cache file
 * on a new thread, and every other source is answered at once on the caller's thread. For remote
 * sources the download thread calls the callback itself.
 */
package io.bidmachine.rendering.internal.repository;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import io.bidmachine.rendering.model.Error;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Hands an http(s) source back as the Uri of its copy in the app's cache folder, downloaded off
 * the calling thread; any other source (a path, file:// or content://) as its own Uri.
 */
public class DefaultAdRepository
        implements AdRepository {

    @Override
    public void loadSource(
            @NonNull Context context,
            @NonNull String source,
            @NonNull RepositoryCallback<Uri> callback
    ) {
        Uri uri = Uri.parse(source);
        // A plain path such as /sdcard/clip.mp4 has no scheme, so getScheme returns null,
        // equalsIgnoreCase is false and the else branch runs.
        String scheme = uri.getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            // The name is the source's hash in hex, so a given URL always maps to the same file
            // and a later download overwrites it; a hash of -1 becomes ffffffff, with no minus
            // sign.
            File file = new File(context.getCacheDir(), Integer.toHexString(source.hashCode()));
            new Thread(() -> download(source, file, callback)).start();
        } else {
            callback.onSuccess(uri);
        }
    }

    private static void download(
            @NonNull String source,
            @NonNull File file,
            @NonNull RepositoryCallback<Uri> callback
    ) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(source).openConnection();
            int code = connection.getResponseCode();
            // Any status outside 200 to 299, such as 404, ends the load here before the file is
            // opened; the finally block still disconnects.
            if (code < 200 || code >= 300) {
                callback.onError(new Error("Download failed with HTTP " + code));
                return;
            }
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int read;
                // read returns -1 at the end of the stream and may fill only part of the buffer,
                // so only the bytes read are written.
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
            // This runs only after both streams have closed, so the file is complete when its Uri
            // is handed over.
            callback.onSuccess(Uri.fromFile(file));
        } catch (Exception e) {
            // Removes a partly written file so that a failed download leaves no truncated copy
            // behind.
            file.delete();
            callback.onError(Error.create(e));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

}

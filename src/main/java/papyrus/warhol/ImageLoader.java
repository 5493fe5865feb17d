package papyrus.warhol;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.papyrus.util.UIExecutor;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

/**
 * Loads one task's image on a background thread: a URL from the disk cache when it has it,
 * otherwise from the network into the cache; a file from disk. The result reaches the task's
 * target on the main thread: the image, or the error placeholder unless the task skips errors.
 */
public class ImageLoader implements Runnable {

    private final TaskRef ref;
    private final DiskCache cache;
    private volatile boolean cancelled;

    ImageLoader(TaskRef ref, DiskCache cache) {
        this.ref = ref;
        this.cache = cache;
    }

    /**
     * Nothing reaches the target afterwards. A download under way runs to its end either way.
     */
    public void cancel(boolean mayInterruptIfRunning) {
        cancelled = true;
    }

    @Override
    public void run() {
        final Bitmap bitmap = cancelled ? null : decode(read());
        UIExecutor.get().execute(new Runnable() {
            @Override
            public void run() {
                // The target is read now: a cancelled task has swapped in a DummyTarget.
                if (bitmap != null) {
                    ref.target.onImageLoaded(bitmap);
                } else if (!ref.skipError) {
                    ref.target.setPlaceholder(ref.error.resId);
                }
            }
        });
    }

    /**
     * The image's bytes, or null when they can't be had.
     */
    private byte[] read() {
        try {
            String url = ref.source.url;
            if (ref.source.file != null) {
                return readAll(Okio.source(ref.source.file));
            } else if (url == null) {
                return null;
            } else if (cache != null && cache.exists(url)) {
                return readAll(Okio.source(cache.cacheFile(url)));
            }
            byte[] bytes = download(url);
            if (bytes != null && cache != null) {
                BufferedSink out = Okio.buffer(Okio.sink(cache.cacheFile(url)));
                try {
                    out.write(bytes);
                } finally {
                    out.close();
                }
            }
            return bytes;
        } catch (IOException e) {
            return null;
        }
    }

    private static byte[] download(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            return readAll(Okio.source(connection.getInputStream()));
        } finally {
            connection.disconnect();
        }
    }

    private static byte[] readAll(okio.Source source) throws IOException {
        BufferedSource in = Okio.buffer(source);
        try {
            return in.readByteArray();
        } finally {
            in.close();
        }
    }

    /**
     * Reads the size first, so the target can choose the sampling.
     */
    private Bitmap decode(byte[] bytes) {
        if (bytes == null || cancelled) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        ref.target.configureOptions(options);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
    }
}

package papyrus.warhol;

import java.io.File;

/**
 * Where Warhol keeps downloaded images: one file per URL.
 */
public interface DiskCache {

    /**
     * Whether the image at this URL is on disk already.
     */
    boolean exists(String url);

    /**
     * The file for this URL, created empty when it is not there yet.
     */
    File cacheFile(String url);
}

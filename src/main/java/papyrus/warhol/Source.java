package papyrus.warhol;

import java.io.File;

/**
 * Where an image comes from: a URL, a file, or a drawable resource (placeholders; 0 is none).
 * Two sources are equal when they name the same image.
 */
public class Source {

    final String url;
    final File file;
    final int resId;

    private Source(String url, File file, int resId) {
        this.url = url;
        this.file = file;
        this.resId = resId;
    }

    static Source url(String url) {
        return new Source(url, null, 0);
    }

    static Source file(File file) {
        return new Source(null, file, 0);
    }

    static Source res(int resId) {
        return new Source(null, null, resId);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Source)) {
            return false;
        }
        Source other = (Source) o;
        return resId == other.resId
                && (url == null ? other.url == null : url.equals(other.url))
                && (file == null ? other.file == null : file.equals(other.file));
    }

    @Override
    public int hashCode() {
        return 31 * (31 * (url == null ? 0 : url.hashCode()) + (file == null ? 0 : file.hashCode())) + resId;
    }
}

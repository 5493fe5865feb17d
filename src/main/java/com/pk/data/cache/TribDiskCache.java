package com.pk.data.cache;

import android.content.Context;

import com.pk.data.cache.table.ImagesTable;

import java.io.File;
import java.io.IOException;

import papyrus.warhol.DiskCache;

import timber.log.Timber;

public class TribDiskCache implements DiskCache {

    private String rootPath;

    public TribDiskCache(Context context) {
        // Images live under the app's files dir. The directory is created here so later
        // createNewFile calls have a parent.
        rootPath = String.format("%s/images", context.getFilesDir().getAbsolutePath());
        File checker = new File(rootPath);
        if (!checker.exists()) { checker.mkdirs(); }
    }

    private String id(String url) {
        // The file name is the hex of String.hashCode. For example, hash 255 gives "ff" and hash
        // -1 gives "ffffffff". URLs with equal hashes map to one file.
        return Integer.toHexString(url.hashCode());
    }

    private File file(String url) {
        return new File(String.format("%s/%s", rootPath, id(url)));
    }

    @Override
    public boolean exists(String url) {
        File file = file(url);
        boolean exists = file.exists();
        if (exists) {
            Timber.wtf("Found %s in disk cache", url);
            // A hit also records the id, so cleanup() keeps this file.
            ImagesTable.get().insert(id(url));
        }
        return exists;
    }

    @Override
    public File cacheFile(String url) {
        File file = file(url);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        ImagesTable.get().insert(id(url));
        return file;
    }

    public void remove(String image) {
        // A post without a thumbnail hands on a null key, which has no record.
        if (image == null) return;
        // Only drops the record. The file stays on disk until a later cleanup() deletes it.
        ImagesTable.get().delete(id(image));
    }

    public void cleanup() {
        File root = new File(rootPath);
        for (File image : root.listFiles()) {
            Timber.wtf(image.getName());
            if (!ImagesTable.get().contains(image.getName())) {
                // Files with no ImagesTable entry are deleted now.
                image.delete();
            }
        }
    }
}

/*
 * Stores Java-serialized objects as files named by their key under cacheDir/object_cache. Each get
 * call makes a new instance holding only the folder, so instances share data through the files
 * alone. put overwrites an entry and getAsObject reads it back; both print errors and swallow
 * them.
 */
package com.quadalio.xingfushu.cache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Keeps objects on disk, one file per key in the app's cache folder, so they survive the process.
 */
public class CacheManager {
    private final File dir;

    private CacheManager(File dir) {
        this.dir = dir;
    }

    public static CacheManager get(Context context) {
        return new CacheManager(new File(context.getCacheDir(), "object_cache"));
    }

    /**
     * Replaces what was stored under key. A failed write is only printed.
     */
    public void put(String key, Serializable value) {
        // Creates the folder on first use; does nothing if it already exists.
        dir.mkdirs();
        ObjectOutputStream out = null;
        try {
            // The key becomes the file name, so it must be valid as one. FileOutputStream
            // truncates an older entry.
            out = new ObjectOutputStream(new FileOutputStream(new File(dir, key)));
            // Every object reachable from value must be Serializable, or the
            // NotSerializableException is caught and printed.
            out.writeObject(value);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(out);
        }
    }

    /**
     * @return the object stored under key, or null when there is none or it can't be read
     */
    public Object getAsObject(String key) {
        File file = new File(dir, key);
        if (!file.exists()) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            // The caller casts the result. A class whose serial form has changed fails here and
            // yields null.
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            close(in);
        }
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

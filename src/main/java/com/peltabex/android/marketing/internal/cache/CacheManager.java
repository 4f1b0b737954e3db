/*
 * Downloads a URL's content into a peltabex folder under the app cache and returns that file again
 * on later requests for the same URL.
 */
package com.peltabex.android.marketing.internal.cache;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;

public class CacheManager {

    private final File mDirectory;

    public CacheManager(Context context) {
        mDirectory = new File(context.getCacheDir(), "peltabex");
    }

    public File fetch(String url) throws IOException {
        // The URL-encoded URL serves as the file name, so each distinct URL gets its own file in
        // one flat folder.
        File file = new File(mDirectory, URLEncoder.encode(url, "UTF-8"));
        if (!file.exists()) {
            mDirectory.mkdirs();
            try (InputStream input = new URL(url).openStream()) {
                Files.copy(input, file.toPath());
            }
        }
        return file;
    }
}

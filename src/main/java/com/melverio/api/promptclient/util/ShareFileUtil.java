package com.melverio.api.promptclient.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies an asset to external storage, where the app a share goes to can read it.
 */
public class ShareFileUtil {

    public static File getShareFileFromAsset(Context context, String assetName) {
        // Overwrites any earlier copy with the same asset name in the external cache.
        File file = new File(context.getExternalCacheDir(), assetName);
        try (InputStream in = context.getAssets().open(assetName);
                OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0;) {
                out.write(buf, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }
}

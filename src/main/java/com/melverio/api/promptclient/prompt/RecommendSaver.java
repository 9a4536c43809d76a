package com.melverio.api.promptclient.prompt;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Keeps the last recommendation (fields in preferences, icon in a file) and the last notify id
 * shown for each package.
 */
public class RecommendSaver {

    private static final String PREFS = "recommend";
    /**
     * One icon file for the one kept entry; each save with an icon overwrites it.
     */
    private static final String ICON = "r_icon_0.png";

    /**
     * Returns the kept entry, with its icon when {@code withIcon}, or null if none is kept.
     * Entries are kept at index 0.
     */
    public static RecommendEntry retrieveEntry(Context context, int index, boolean withIcon) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // The package key marks presence: without it the entry counts as not kept, whatever else
        // is stored.
        String pkg = prefs.getString("package" + index, null);
        if (pkg == null) {
            return null;
        }
        RecommendEntry entry = new RecommendEntry(pkg, prefs.getString("title" + index, null),
                prefs.getString("description" + index, null), prefs.getInt("notifyId" + index, 0),
                prefs.getBoolean("needNotify" + index, false), prefs.getString("notifyUrl" + index, null));
        if (withIcon) {
            // A missing or unreadable file leaves the icon null rather than failing.
            entry.icon = BitmapFactory.decodeFile(new File(context.getFilesDir(), ICON).getPath());
        }
        return entry;
    }

    /**
     * Keeps the entry at index 0; its icon is written too when {@code withIcon}.
     */
    public static void save(Context context, RecommendEntry entry, boolean withIcon) {
        // The keys always end in 0, matching retrieveEntry at index 0; commit writes before
        // returning, so a retrieveEntry right after sees the new values.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("package0", entry.getPackage())
                .putString("title0", entry.getTitle())
                .putString("description0", entry.getDescription())
                .putInt("notifyId0", entry.getNotifyId())
                .putBoolean("needNotify0", entry.isNeedNotify())
                .putString("notifyUrl0", entry.getNotifyUrl())
                .commit();
        if (withIcon) {
            try (FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), ICON))) {
                // entry.icon must be non-null when withIcon is true. PNG is lossless, so the
                // quality 100 is ignored.
                entry.icon.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static int retrieveNotifyId(Context context, String pkg) {
        // 0 when no id was saved for the package; each package has its own "notify_" + package
        // key.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt("notify_" + pkg, 0);
    }

    public static void saveNotifyId(Context context, String pkg, int id) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt("notify_" + pkg, id).commit();
    }
}

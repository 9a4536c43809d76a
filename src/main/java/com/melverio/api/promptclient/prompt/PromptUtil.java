package com.melverio.api.promptclient.prompt;

import android.app.Activity;
import android.graphics.BitmapFactory;

import com.melverio.api.promptclient.PublisherType;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * The prompt at game over: the kept recommendation as a notification, then a new one from the
 * prompt page as a dialog.
 */
public class PromptUtil {

    /**
     * Shows the kept entry's notification unless a prompt came within the hour, marks this prompt,
     * and asks the prompt page off the main thread. The page answers with a JSON object: package,
     * title, description, icon (an image URL, relative to the page or absolute), notify_id, notify,
     * notify_url. An answer that is missing or broken shows nothing.
     */
    public static void show(final Activity activity) {
        // Runs before delayNotifyPrompt, so the within-the-hour check sees the previous prompt's
        // mark and not this one's.
        Utils.showNotification(activity);
        Utils.delayNotifyPrompt();
        // The page and the icon are network reads that block, so they load here; saving and the
        // dialog go back to the main thread.
        new Thread() {
            @Override
            public void run() {
                try {
                    URL page = new URL(PublisherType.CURRENT.getPromptUrl());
                    JSONObject json = new JSONObject(read(page));
                    final RecommendEntry entry = new RecommendEntry(json.getString("package"),
                            json.getString("title"), json.getString("description"),
                            json.getInt("notify_id"), json.getBoolean("notify"), json.getString("notify_url"));
                    // The icon URL resolves against the page URL, so a relative "icons/a.png"
                    // takes the page's host and folder, while an absolute URL stands as is.
                    try (InputStream in = new URL(page, json.getString("icon")).openStream()) {
                        entry.icon = BitmapFactory.decodeStream(in);
                    }
                    // A missing or undecodable icon drops the whole answer: nothing is saved and
                    // no dialog shows.
                    if (entry.icon == null) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The new entry replaces the kept one at index 0 before any dialog
                            // shows.
                            RecommendSaver.save(activity, entry, true);
                            // An app the player already has gets no dialog, but it is still kept.
                            if (!Utils.isTargetInstalled(activity, entry.getPackage())) {
                                Utils.showDialog(activity, entry);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    private static String read(URL url) throws Exception {
        try (InputStream in = url.openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // A read into a non-empty buffer returns at least one byte or -1, so > 0 stops only at
            // the end of the stream.
            for (int n; (n = in.read(buf)) > 0;) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}

package com.melverio.api.promptclient.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.melverio.api.promptclient.PublisherType;
import com.melverio.api.promptclient.R;

import java.io.File;

/**
 * Shares the game's page, with the score when there is one, and a picture.
 */
public class ShareUtil {

    /**
     * Opens a chooser for an ACTION_SEND of the share text and the picture file; a null score
     * shares the plain text.
     */
    public static void share(Activity activity, String score, File file) {
        // The shared link has the same store-page form as the recommendation's, for this app's own
        // package.
        String page = PublisherType.CURRENT.getSharePrefix() + activity.getPackageName();
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The type is always JPEG, whatever the file holds.
        intent.setType("image/jpeg");
        intent.putExtra(Intent.EXTRA_TEXT, score == null ? activity.getString(R.string.share_content, page)
                : activity.getString(R.string.share_content_score, score, page));
        // A file URI: the receiving app reads the file straight from external storage.
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        activity.startActivity(Intent.createChooser(intent, null));
    }
}

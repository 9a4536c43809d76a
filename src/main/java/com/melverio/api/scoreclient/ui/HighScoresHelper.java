package com.melverio.api.scoreclient.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.Window;
import android.widget.EditText;

import com.melverio.api.scoreclient.R;

import java.io.IOException;

/**
 * Entry points for the high score screen, for score submission and for the name dialog.
 */
public class HighScoresHelper {

    /** The id the activity's onCreateDialog answers with createInputNameDialog. */
    public static final int INPUT_NAME_DIALOG = 1111;

    static final String EXTRA_MODE = "mode";
    static final String EXTRA_LOCAL = "local";
    static final String EXTRA_COLORS = "colors";

    // The submission that waits for the name dialog.
    private static int pendingMode;
    /**
     * Only one submission can wait: a second call before a name is typed replaces these.
     */
    private static long pendingScore;
    private static OnSubmitListener pendingListener;

    /**
     * Opens the high scores of a mode on the local list, or on today's online board when local
     * is false; a null theme takes the registered one.
     */
    public static void showHighScores(Activity activity, Theme theme, int mode, boolean local) {
        if (theme == null) {
            theme = ScoreClientManagerSingleton.get().theme;
        }
        activity.startActivity(new Intent(activity, HighScoresActivity.class)
                .putExtra(EXTRA_MODE, mode).putExtra(EXTRA_LOCAL, local)
                .putExtra(EXTRA_COLORS, new int[] { theme.headerColor, theme.backgroundColor }));
    }

    /**
     * Sends the score under the given name, or under the stored one when name is null; with no
     * name stored the activity's name dialog asks for one first. Success reaches the listener on
     * the main thread; a failure offers retry and close.
     */
    public static void submitHighScore(final Activity activity, final String name, final int mode,
            final long score, final OnSubmitListener listener) {
        final ScoreClientManager manager = ScoreClientManagerSingleton.get();
        // A name passed in skips the stored-name check, so a typed name is sent even while none is
        // stored.
        if (name == null && manager.getUserName().length() == 0) {
            pendingMode = mode;
            pendingScore = score;
            pendingListener = listener;
            // Activity.showDialog keeps the dialog once it is made, so later calls reuse it with
            // its typed text.
            activity.showDialog(INPUT_NAME_DIALOG);
            return;
        }
        new Thread() {
            @Override
            public void run() {
                boolean submitted;
                try {
                    // The stored name is read at send time, on this thread.
                    manager.submitScore(mode, name != null ? name : manager.getUserName(), score);
                    submitted = true;
                } catch (IOException e) {
                    submitted = false;
                }
                final boolean sent = submitted;
                activity.runOnUiThread(() -> {
                    if (sent) {
                        // Passes the name given to this call, which is null when the stored name
                        // was used.
                        listener.OnSubmit(name);
                    } else {
                        new AlertDialog.Builder(activity)
                                .setMessage(R.string.dialog_submit_failed_message)
                                .setPositiveButton(R.string.dialog_btn_retry, (dialog, which) ->
                                        submitHighScore(activity, name, mode, score, listener))
                                .setNegativeButton(R.string.dialog_btn_close, null).show();
                    }
                });
            }
        }.start();
    }

    /**
     * The name dialog: its submit button sends the waiting score under the typed name, and an
     * empty name keeps the dialog open.
     */
    public static Dialog createInputNameDialog(final Activity activity) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_input_name);
        final EditText edit = (EditText) dialog.findViewById(R.id.username_edit);
        dialog.findViewById(R.id.dialog_submit_btn).setOnClickListener(v -> {
            // Trimmed, so a name of only spaces counts as empty.
            String name = edit.getText().toString().trim();
            if (name.length() > 0) {
                dialog.dismiss();
                // The typed name is sent for this score only; nothing here stores it as the
                // player's name.
                submitHighScore(activity, name, pendingMode, pendingScore, pendingListener);
            }
        });
        return dialog;
    }
}

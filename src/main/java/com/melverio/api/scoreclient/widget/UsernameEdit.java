package com.melverio.api.scoreclient.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.melverio.api.scoreclient.ui.ScoreClientManagerSingleton;

/**
 * The player's name field. It shows the stored name, stores a name typed into it when it loses
 * focus (an empty one is refused and the stored name comes back), and saves scores under the
 * stored name.
 */
public class UsernameEdit extends EditText {

    public UsernameEdit(Context context) {
        this(context, null);
    }

    public UsernameEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine();
        // ScoreClientManagerSingleton.init must have run before this view is made, or the lookup
        // has no manager.
        setText(ScoreClientManagerSingleton.get().getUserName());
    }

    public void saveScore(long score, int mode) {
        // Saves under the stored name, not the field's text, which may still be mid-edit.
        ScoreClientManagerSingleton.get().saveLocalScore(mode,
                ScoreClientManagerSingleton.get().getUserName(), score);
    }

    public void startInput() {
        setSelection(getText().length());
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(this, 0);
    }

    /**
     * Stores and shows the name; false, with nothing changed, for an empty name.
     */
    public boolean changeUserName(String name) {
        // Trimmed before storing, so " player1 " is stored as "player1".
        name = name.trim();
        if (name.length() == 0) {
            return false;
        }
        ScoreClientManagerSingleton.get().setUserName(name);
        setText(name);
        return true;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // A typed name is stored only when focus leaves; an empty field is refused and refilled
        // with the stored name.
        if (!focused && !changeUserName(getText().toString())) {
            setText(ScoreClientManagerSingleton.get().getUserName());
        }
    }
}

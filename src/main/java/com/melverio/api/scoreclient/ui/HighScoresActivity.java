/*
 * Shows one mode's high scores in three tabs. onCreate reads the mode, the header and background
 * colours, and whether to open on the local or the daily tab from the intent. showTab then takes
 * the local list straight from the manager, while daily and history lists load on a worker thread
 * and return to showScores on the main thread. shownTab is the state that lets showScores drop a
 * list for a tab the user has already left.
 */
package com.melverio.api.scoreclient.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melverio.api.scoreclient.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A mode's high scores under three tabs: the local list, and the online board's daily and history
 * lists, which load off the main thread.
 */
public class HighScoresActivity extends Activity implements View.OnClickListener {

    /**
     * The three tab buttons. Each gets the same click listener, and showTab enables all but the
     * shown one.
     */
    private static final int[] TABS = { R.id.local_highscores, R.id.daily_highscores,
            R.id.history_highscores };

    private ScoreClientManager manager;
    private int mode;
    private int shownTab;
    private ListView list;
    private TextView noScoreTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.highscores);
        manager = ScoreClientManagerSingleton.get();
        mode = getIntent().getIntExtra(HighScoresHelper.EXTRA_MODE, 0);
        int[] colors = getIntent().getIntArrayExtra(HighScoresHelper.EXTRA_COLORS);
        TextView header = (TextView) findViewById(R.id.score_header);
        // mode indexes the manager's modes array, so it must lie within that array's range.
        header.setText(manager.modes[mode]);
        header.setBackgroundColor(colors[0]);
        findViewById(R.id.highscores_layout).setBackgroundColor(colors[1]);
        list = (ListView) findViewById(R.id.highscores_list);
        noScoreTip = (TextView) findViewById(R.id.no_score_tip);
        for (int tab : TABS) {
            findViewById(tab).setOnClickListener(this);
        }
        // Local is the default when the extra is absent, so only an explicit false opens the daily
        // tab.
        showTab(getIntent().getBooleanExtra(HighScoresHelper.EXTRA_LOCAL, true)
                ? R.id.local_highscores : R.id.daily_highscores);
    }

    @Override
    public void onClick(View v) {
        showTab(v.getId());
    }

    /**
     * The shown tab's button is disabled; a list that arrives after another tab was chosen is
     * dropped.
     */
    private void showTab(final int tab) {
        // Set before any load starts, so a list that arrives later is checked against the latest
        // choice.
        shownTab = tab;
        for (int id : TABS) {
            findViewById(id).setEnabled(id != tab);
        }
        if (tab == R.id.local_highscores) {
            showScores(tab, manager.getLocalScores(mode));
            return;
        }
        // Clears the previous tab's rows and tip while the online list loads.
        list.setAdapter(null);
        noScoreTip.setVisibility(View.GONE);
        final String period = tab == R.id.daily_highscores ? "daily" : "history";
        new Thread() {
            @Override
            public void run() {
                List<String[]> scores;
                try {
                    scores = manager.getOnlineScores(mode, period);
                } catch (IOException e) {
                    scores = new ArrayList<String[]>();
                }
                final List<String[]> loaded = scores;
                runOnUiThread(() -> showScores(tab, loaded));
            }
        }.start();
    }

    private void showScores(int tab, final List<String[]> scores) {
        // For example, tapping daily and then history quickly: the daily list arrives with tab set
        // to daily while shownTab is history, so it is dropped.
        if (tab != shownTab) {
            return;
        }
        noScoreTip.setVisibility(scores.isEmpty() ? View.VISIBLE : View.GONE);
        list.setAdapter(new ArrayAdapter<String[]>(this, R.layout.list_item_score, scores) {
            @Override
            public View getView(int position, View row, ViewGroup parent) {
                // Rank is the row's position plus one, so it is right only when the list comes
                // best first.
                if (row == null) {
                    row = getLayoutInflater().inflate(R.layout.list_item_score, parent, false);
                }
                ((TextView) row.findViewById(R.id.score_rank)).setText(String.valueOf(position + 1));
                ((TextView) row.findViewById(R.id.player_name)).setText(scores.get(position)[0]);
                ((TextView) row.findViewById(R.id.score_info)).setText(scores.get(position)[1]);
                return row;
            }
        });
    }
}

/*
 * Lists achievements from the shared ScoreClientManager. onCreate counts the unlocked ones over
 * the whole map, keeps only those not hidden, sorts them by seq and colours the header and list
 * with the manager's theme. Each row's icon shows whether that achievement is unlocked.
 */
package com.melverio.api.scoreclient.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melverio.api.scoreclient.R;
import com.melverio.api.scoreclient.ui.ScoreClientManager.Achievement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The achievements that are not hidden, by seq, under a header with the achievement name and the
 * count of those achieved.
 */
public class AchievementListActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.achievements_list);
        ScoreClientManager manager = ScoreClientManagerSingleton.get();

        final List<Achievement> shown = new ArrayList<Achievement>();
        // Unlocked ones are counted among all achievements, hidden ones included, and so is the
        // total. With five achievements, one hidden and three unlocked, the header reads 3/5 over
        // four rows.
        int achieved = 0;
        for (Achievement achievement : manager.achievements.values()) {
            if (achievement.unlocked) {
                achieved++;
            }
            if (!achievement.hidden) {
                shown.add(achievement);
            }
        }
        // Ascending seq. Collections.sort is stable, so equal seq values keep the map's insertion
        // order.
        Collections.sort(shown, (a, b) -> Integer.compare(a.seq, b.seq));

        findViewById(R.id.achievements_header_layout).setBackgroundColor(manager.theme.headerColor);
        ((TextView) findViewById(R.id.achievement_name)).setText(manager.achievementName);
        ((TextView) findViewById(R.id.achievement_count))
                .setText(achieved + "/" + manager.achievements.size());
        ListView list = (ListView) findViewById(R.id.achievements_list);
        list.setBackgroundColor(manager.theme.backgroundColor);
        list.setAdapter(new ArrayAdapter<Achievement>(this, R.layout.list_item_achievement, shown) {
            @Override
            public View getView(int position, View row, ViewGroup parent) {
                // Inflates only when the list offers no recycled row to reuse.
                if (row == null) {
                    row = getLayoutInflater().inflate(R.layout.list_item_achievement, parent, false);
                }
                // Reads from shown, the list the adapter was built on, so positions follow the
                // sorted order.
                Achievement achievement = shown.get(position);
                ((ImageView) row.findViewById(R.id.image)).setImageResource(achievement.unlocked
                        ? R.drawable.default_achieved_icon : R.drawable.default_unachieved_icon);
                ((TextView) row.findViewById(R.id.achievement_title)).setText(achievement.title);
                ((TextView) row.findViewById(R.id.achievement_description))
                        .setText(achievement.description);
                return row;
            }
        });
    }
}

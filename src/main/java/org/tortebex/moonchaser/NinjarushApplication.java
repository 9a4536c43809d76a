/*
 * Sets up the score client once when the application starts. It configures one play mode, a local
 * list of 50 scores, a two-colour theme and an achievement group label. It then loads mission
 * state and registers every mission as an achievement. MissionManager.init must run before the
 * loop, because the loop reads its missions and currentMissionIndex.
 */
package org.tortebex.moonchaser;

import android.app.Application;
import android.graphics.Color;

import com.melverio.api.scoreclient.ui.ScoreClientManager;
import com.melverio.api.scoreclient.ui.ScoreClientManagerSingleton;
import com.melverio.api.scoreclient.ui.Theme;
import com.ralvalor.game.mission.Mission;
import com.ralvalor.game.mission.MissionManager;

public class NinjarushApplication extends Application {

	private static final String _modeTitles[] = new String[] { "Classic" };

	@Override
	public void onCreate() {
		super.onCreate();

		ScoreClientManager scoreClientManager = ScoreClientManagerSingleton
				.init(this);

		scoreClientManager.setModes(_modeTitles);
		scoreClientManager.setLocalScoreListSize(50);

		// Both theme colours are fully opaque, with alpha 255.
		scoreClientManager.setTheme(new Theme(Color.argb(255, 0x37, 0xad, 0xda),
				Color.argb(255, 0x57, 0x4c, 0xc1)));

		scoreClientManager.setAchievementName("Missions");

		MissionManager.init(this.getApplicationContext());
		for (int i = 0; i < MissionManager.missions.length; i++) {
			// Missions past the current one are registered hidden. The current mission and all
			// earlier ones are shown, and all of them once the index is -1 (all completed).
			boolean hideAchievement = MissionManager.currentMissionIndex >= 0
					&& i > MissionManager.currentMissionIndex;
			Mission mission = MissionManager.missions[i];
			// The current mission passes 0 as the seventh argument, and every other mission passes
			// i * 2 + 1, so a non-current mission 3 passes 7.
			if (i == MissionManager.currentMissionIndex) {
				scoreClientManager.addAchievement(mission.id, mission.title,
						mission.description, null, null, null, 0,
						hideAchievement);
			} else {
				scoreClientManager.addAchievement(mission.id, mission.title,
						mission.description, null, null, null, i * 2 + 1,
						hideAchievement);
			}
		}
	}

}

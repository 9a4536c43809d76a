/*
 * Runs a single ordered chain of missions, where only the entry at currentMissionIndex is ever
 * checked. init must run first: it loads the saved index and completion times from
 * SharedPreferences and relabels the finished entries. The game feeds values into checkMission.
 * When the current mission's threshold is met, it unlocks the achievement on the score client and
 * calls missionComplete, which persists the time, notifies the bound Handler and advances the
 * index. The shared _missionCompleted flag lets at most one mission finish per game until newGame
 * clears it.
 */
package com.ralvalor.game.mission;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.format.Time;

import com.melverio.api.scoreclient.ui.ScoreClientManager;
import com.melverio.api.scoreclient.ui.ScoreClientManagerSingleton;

import org.tortebex.moonchaser.R;

public class MissionManager {

	/**
	 * Achievement ids sent to the score client; they identify achievements, while the missions
	 * table below decides play order, so ids and table positions differ.
	 */
	public static final int ACHIEVEMENT_GAIN_POINTS_20000_ID						= 0;
	public static final int ACHIEVEMENT_GAIN_POINTS_50000_ID						= 1;
	public static final int ACHIEVEMENT_GAIN_POINTS_80000_ID						= 2;
	public static final int ACHIEVEMENT_GAIN_POINTS_120000_ID						= 3;
	public static final int ACHIEVEMENT_GAIN_POINTS_160000_ID						= 4;
	public static final int ACHIEVEMENT_GAIN_POINTS_200000_ID						= 5;
	public static final int ACHIEVEMENT_GAIN_POINTS_240000_ID						= 6;
	public static final int ACHIEVEMENT_COLLECT_COINS_100_ID						= 7;
	public static final int ACHIEVEMENT_COLLECT_COINS_200_ID						= 8;
	public static final int ACHIEVEMENT_COLLECT_COINS_300_ID						= 9;
	public static final int ACHIEVEMENT_COLLECT_COINS_400_ID						= 10;
	public static final int ACHIEVEMENT_GAIN_POINTS_18000_ON_MOUNTAIN_1_ID			= 11;
	public static final int ACHIEVEMENT_DO_1_PERFECT_SLIDE_ID						= 12;
	public static final int ACHIEVEMENT_DO_5_PERFECT_SLIDE_ID						= 13;
	public static final int ACHIEVEMENT_DO_10_PERFECT_SLIDE_ID						= 14;
	public static final int ACHIEVEMENT_DO_20_PERFECT_SLIDE_ID						= 15;
	public static final int ACHIEVEMENT_DO_30_PERFECT_SLIDE_ID						= 16;
	public static final int ACHIEVEMENT_DO_5_PERFECT_SLIDE_ON_MOUNTAIN_1_ID			= 17;
	public static final int ACHIEVEMENT_DO_1_PERFECT_SLIDE_DIRECTLY_ID				= 18;
	public static final int ACHIEVEMENT_BE_IN_FEVER_MODE_1_ID						= 19;
	public static final int ACHIEVEMENT_BE_IN_FEVER_MODE_3_ID						= 20;
	public static final int ACHIEVEMENT_BE_IN_FEVER_MODE_5_ID						= 21;
	public static final int ACHIEVEMENT_REACH_MOUNTAIN_2_ID							= 22;
	public static final int ACHIEVEMENT_REACH_MOUNTAIN_3_ID							= 23;
	public static final int ACHIEVEMENT_REACH_MOUNTAIN_4_ID							= 24;
	public static final int ACHIEVEMENT_REACH_MOUNTAIN_5_ID							= 25;
	public static final int ACHIEVEMENT_REACH_MOUNTAIN_6_ID							= 26;
	public static final int ACHIEVEMENT_REACH_MOUNTAIN_7_ID							= 27;
	public static final int ACHIEVEMENT_REACH_MOUNTAIN_8_ID							= 28;
	public static final int ACHIEVEMENT_REACH_MOUNTAIN_9_ID							= 29;
	public static final int ACHIEVEMENT_REACH_MOUNTAIN_10_ID						= 30;
	public static final int ACHIEVEMENT_REACH_MOUNTAIN_5_WITHOUT_SPEEDSHOES_ID		= 31;
	
	public static final String MISSION_FILE_NAME = "mission";
	public static final String MISSION_CURRENT_INDEX_KEY = "current";
	public static final String MISSION_COMPLETE_TIME_KEY = "mission://";
	
	/**
	 * Stays null until init runs, so missionComplete depends on init having been called first.
	 */
	private static SharedPreferences _preferences;
	private static Handler _handler;
	/**
	 * Set when a mission finishes and checked first in checkMission; only newGame or init clear
	 * it.
	 */
	private static boolean _missionCompleted;
	
	/**
	 * Array order is play order, and positions in it are what get persisted, so inserting or
	 * reordering entries changes which mission a saved index or completion key refers to. With 32
	 * entries, valid saved indexes are 0 to 31, or -1 once all are done.
	 */
	public static final Mission [] missions = {
		new Mission(ACHIEVEMENT_REACH_MOUNTAIN_2_ID, 			MissionType.REACH_MOUNTAINS, 2, 		"Next Mission", 	"Reach the 2nd Mountain"),
		new Mission(ACHIEVEMENT_DO_1_PERFECT_SLIDE_ID, 			MissionType.PERFECT_SLIDES, 1, 			"Next Mission", 	"Do 1 perfect slide in one game"),
		new Mission(ACHIEVEMENT_GAIN_POINTS_20000_ID, 			MissionType.POINTS, 		20000, 		"Next Mission", 	"Gain 20000 points"),
		new Mission(ACHIEVEMENT_BE_IN_FEVER_MODE_1_ID,			MissionType.FEVER_MODES,	1,			"Next Mission",		"Be 1x in fever mode in one game"),
		new Mission(ACHIEVEMENT_REACH_MOUNTAIN_3_ID, 			MissionType.REACH_MOUNTAINS, 3, 		"Next Mission", 	"Reach the 3rd Mountain"),
		new Mission(ACHIEVEMENT_GAIN_POINTS_50000_ID, 			MissionType.POINTS, 		50000, 		"Next Mission", 	"Gain 50000 points"),
		new Mission(ACHIEVEMENT_DO_5_PERFECT_SLIDE_ID, 			MissionType.PERFECT_SLIDES, 5, 			"Next Mission", 	"Do 5 perfect slides in one game"),
		new Mission(ACHIEVEMENT_COLLECT_COINS_100_ID,			MissionType.COINS,			100, 		"Next Mission",		"Collect 100 coins"),
		new Mission(ACHIEVEMENT_REACH_MOUNTAIN_4_ID, 			MissionType.REACH_MOUNTAINS, 4, 		"Next Mission", 	"Reach the 4th Mountain"),
		new Mission(ACHIEVEMENT_COLLECT_COINS_200_ID,			MissionType.COINS,			200, 		"Next Mission",		"Collect 200 coins"),
		new Mission(ACHIEVEMENT_DO_10_PERFECT_SLIDE_ID, 		MissionType.PERFECT_SLIDES, 10, 		"Next Mission", 	"Do 10 perfect slides in one game"),
		new Mission(ACHIEVEMENT_DO_1_PERFECT_SLIDE_DIRECTLY_ID,	MissionType.SPECIAL,		1,			"Next Mission",		"Do 1 perfect slide directly after an mountain jump"),
		new Mission(ACHIEVEMENT_GAIN_POINTS_80000_ID, 			MissionType.POINTS, 		80000, 		"Next Mission", 	"Gain 80000 points"),
		new Mission(ACHIEVEMENT_BE_IN_FEVER_MODE_3_ID,			MissionType.FEVER_MODES,	3,			"Next Mission",		"Be 3x in fever mode in one game"),
		new Mission(ACHIEVEMENT_GAIN_POINTS_18000_ON_MOUNTAIN_1_ID,	MissionType.SPECIAL,	18000,		"Next Mission",		"Gain 18000 points on the 1st Mountain"),
		new Mission(ACHIEVEMENT_REACH_MOUNTAIN_5_ID,			MissionType.REACH_MOUNTAINS, 5, 		"Next Mission", 	"Reach the 5th Mountain"),
		new Mission(ACHIEVEMENT_DO_5_PERFECT_SLIDE_ON_MOUNTAIN_1_ID, MissionType.SPECIAL, 5, 			"Next Mission", 	"Do 5 perfect slides on the 1st Mountain"),
		new Mission(ACHIEVEMENT_REACH_MOUNTAIN_6_ID,			MissionType.REACH_MOUNTAINS, 6, 		"Next Mission", 	"Reach the 6th Mountain"),
		new Mission(ACHIEVEMENT_GAIN_POINTS_120000_ID,			MissionType.POINTS, 		120000,		"Next Mission",		"Gain 120000 points"),
		new Mission(ACHIEVEMENT_DO_20_PERFECT_SLIDE_ID,			MissionType.PERFECT_SLIDES, 20, 		"Next Mission", 	"Do 20 perfect slides in one game"),
		new Mission(ACHIEVEMENT_REACH_MOUNTAIN_5_WITHOUT_SPEEDSHOES_ID,	MissionType.SPECIAL,	5,			"Next Mission",		"Reach the 5th Mountain without speedshoes"),
		new Mission(ACHIEVEMENT_BE_IN_FEVER_MODE_5_ID,			MissionType.FEVER_MODES,	5,			"Next Mission",		"Be 5x in fever mode in one game"),
		new Mission(ACHIEVEMENT_COLLECT_COINS_300_ID,			MissionType.COINS,			300,		"Next Mission",		"Collect 300 coins"),
		new Mission(ACHIEVEMENT_REACH_MOUNTAIN_7_ID,			MissionType.REACH_MOUNTAINS, 7, 		"Next Mission", 	"Reach the 7th Mountain"),
		new Mission(ACHIEVEMENT_DO_30_PERFECT_SLIDE_ID, 		MissionType.PERFECT_SLIDES, 30, 		"Next Mission", 	"Do 30 perfect slides in one game"),
		new Mission(ACHIEVEMENT_GAIN_POINTS_160000_ID,			MissionType.POINTS, 		160000, 	"Next Mission",		"Gain 160000 points"),
		new Mission(ACHIEVEMENT_REACH_MOUNTAIN_8_ID,			MissionType.REACH_MOUNTAINS, 8, 		"Next Mission", 	"Reach the 8th Mountain"),
		new Mission(ACHIEVEMENT_COLLECT_COINS_400_ID,			MissionType.COINS,			400,		"Next Mission",		"Collect 400 coins"),
		new Mission(ACHIEVEMENT_GAIN_POINTS_200000_ID, 			MissionType.POINTS, 		200000, 	"Next Mission", 	"Gain 200000 points"),
		new Mission(ACHIEVEMENT_REACH_MOUNTAIN_9_ID,			MissionType.REACH_MOUNTAINS, 9, 		"Next Mission", 	"Reach the 9th Mountain"),
		new Mission(ACHIEVEMENT_GAIN_POINTS_240000_ID, 			MissionType.POINTS, 		240000, 	"Next Mission", 	"Gain 240000 points"),
		new Mission(ACHIEVEMENT_REACH_MOUNTAIN_10_ID,			MissionType.REACH_MOUNTAINS, 10, 		"Next Mission", 	"Reach the 10th Mountain")	
	};
	
	public static int currentMissionIndex = 0;
	/**
	 * Points at the first mission until init replaces it with the saved one.
	 */
	public static Mission currentMission = missions[currentMissionIndex];
	
	public static void init(Context context)
	{
		_preferences = context.getSharedPreferences(MISSION_FILE_NAME, Context.MODE_PRIVATE);
		
		// Without a stored value the chain starts at the first mission.
		currentMissionIndex = _preferences.getInt(MISSION_CURRENT_INDEX_KEY, 0);
		
		// a negative index means every mission has been completed
		int loopCount;
		if(currentMissionIndex < 0)
		{
			currentMission = null;
			// With everything finished, all 32 entries get their completion titles in the loop
			// below.
			loopCount = missions.length;
		}
		else
		{
			currentMission = missions[currentMissionIndex];
			// Mission objects are shared static instances, so this relabel is seen by anything
			// that displays the table.
			currentMission.title = "Current Mission";
			loopCount = currentMissionIndex;
		}
		
		// Only entries before the current index are finished; for example, with index 3, entries
		// 0, 1 and 2 get their stored time text, or "Completed" when no time was saved.
		for(int i = 0; i < loopCount; i++)
		{
			String time = _preferences.getString(MISSION_COMPLETE_TIME_KEY+i, "Completed");
			missions[i].title = time;
		}
		
		_missionCompleted = false;
	}
	
	public static void bindHandler(Handler handler)
	{
		_handler = handler;
	}
	
	/**
	 * Requires a non-null currentMission. The time is stored under the index before it is
	 * incremented so the key matches the finished mission, and the Handler message is built before
	 * advancing so it carries the finished mission's description. Finishing the last entry (index
	 * 31 becomes 32) stores -1, the same sentinel init reads as all done.
	 */
	public static void missionComplete(String time)
	{
		SharedPreferences.Editor editor = _preferences.edit();
		editor.putString(MISSION_COMPLETE_TIME_KEY+currentMissionIndex, time);
		
		if(_handler != null)
		{
			_handler.sendMessage(_handler.obtainMessage(R.id.msg_mission_complete, currentMission.description));
		}
		
		currentMissionIndex++;
		
		if(currentMissionIndex >= missions.length)
		{
			currentMissionIndex = -1;
			currentMission = null;
		}
		else
		{
			currentMission = missions[currentMissionIndex];
		}
		
		editor.putInt(MISSION_CURRENT_INDEX_KEY, currentMissionIndex);
		// The index and time are written together in one commit, so they are saved as a pair.
		editor.commit();
		
		_missionCompleted = true;
	}
	
	/**
	 * Values for any type other than the current mission's are ignored. For example, with the
	 * current mission being POINTS with threshold 20000, a call with POINTS and 20500 completes
	 * it, while COINS with 500 does nothing. A match counts when the value reaches or exceeds the
	 * threshold.
	 */
	public static void checkMission(MissionType type, long value)
	{
		if(_missionCompleted)
		{
			return;
		}
		if(currentMission == null || currentMission.type != type)
		{
			return;
		}
		if(value >= currentMission.condition)
		{
			ScoreClientManager manager = ScoreClientManagerSingleton.get();
			
			manager.unlockAchievement(currentMission.id);
			
			Time t = new Time();
			t.set(System.currentTimeMillis());
			
			// The local time is formatted as year-month-day hours:minutes:seconds, and the same
			// text goes to the score client and to the saved completion key.
			String completeTime = "Completed at " + t.format("%Y-%m-%d %H:%M:%S");
			
			manager.updateAchievementTitle(currentMission.id, completeTime);
			// Finished missions get odd sequence numbers that grow with play order; for example,
			// the mission at index 3 gets 7. The newly current mission is set to 0 below.
			manager.updateAchievementSeq(currentMission.id, currentMissionIndex*2+1);
			
			// This advances currentMission, so the block below acts on the next mission, or is
			// skipped after the last one because currentMission is then null.
			missionComplete(completeTime);
			
			if(currentMission != null)
			{
				manager.unhideAchievement(currentMission.id);
				manager.updateAchievementSeq(currentMission.id, 0);
			}
		}
	}
	
	/**
	 * Must be called at the start of each game so that checkMission can complete another mission.
	 * It also restores the score client title of the still-open mission.
	 */
	public static void newGame()
	{
		_missionCompleted = false;
		
		if(currentMission != null)
		{
			ScoreClientManager manager = ScoreClientManagerSingleton.get();
			manager.updateAchievementTitle(currentMission.id, "Current Mission");
		}
	}
	
}

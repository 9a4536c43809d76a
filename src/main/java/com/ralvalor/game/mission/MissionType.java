/*
 * Categories that checkMission matches against the current mission's type.
 */
package com.ralvalor.game.mission;

public enum MissionType {
	POINTS, COINS, PERFECT_SLIDES, FEVER_MODES, REACH_MOUNTAINS, SPECIAL
}

package com.ralvalor.game.global;

public class Constants {
	// constants count in GAME coordinates system：
	public static final int DESIGNED_SCREEN_WIDTH = 800;//800
	public static final int DESIGNED_SCREEN_HEIGHT = 480;//480
	public static final int FAR_MOUNTAIN_SCALE = 3;

	public static final boolean GAME_LANDSCAPE = true;//true
	public static final boolean DEBUG = false;//false

	/**
	 * Not final, so it can be changed at run time, unlike the other flags here.
	 */
	public static boolean CLIP_EXTRA_AREA = false; // whether the area out of the background image will be hidden
	public static final float MAX_FLY_HEIGHT_MULTIPLE = 3; // maximum height where the npc can fly to

	public static final long MOON_EAT_TIME = 50000;
	public static final long AWARD_TIME_STEP = 500;

	public static final long PASS_AWARD_TIME = 20000;
	/**
	 * Three pass awards: 20000 * 3 = 60000 ms.
	 */
	public static final long INIT_TIME = PASS_AWARD_TIME * 3;
	public static final long DARK_TIME = 20000;
	/**
	 * Kept above RATE_BTN_MIN_HIGHSCORE, so the rate button is shown from 30001 on, before the tip
	 * can appear at 40001.
	 */
	public static final long RATE_TIP_MIN_HIGHSCORE = 40000;
	public static final long RATE_BTN_MIN_HIGHSCORE = 30000;

	public static final long PASS_TIP_FADE_IN_TIME = 600;
	public static final long PASS_TIP_FADE_OUT_TIME = 1200;
	public static final long PERFECT_SLIDE_TIP_FADE_IN_TIME = 400;
	public static final long PERFECT_SLIDE_TIP_FADE_OUT_TIME = 800;

	/**
	 * Index values, not coordinates; unlike the floats in Constants2 they are never rescaled.
	 */
	public static final int PASS_SLOPE_ENTRANCE_INDEX = 1062;
	public static final int PASS_SLOPE_EXIT_INDEX = 90;
	public static final int PASS_SLOPE_LOWEST_INDEX = 360;

	
}

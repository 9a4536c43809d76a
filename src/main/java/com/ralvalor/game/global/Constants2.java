package com.ralvalor.game.global;

/**
 * Every public field here is rescaled in place by GlobalSession.updateScale, which reads each one
 * with getFloat, so a new public field must be a static float (or widen to one) and must also be
 * reset in init().
 */
public class Constants2 {
	// constants count by GAME coordinates system：
	
	public static float G = -0.0003f;
	/**
	 * When touch the screen, it has a upright acceleration while flying
	 */
	public static float AccByTouch = -0.001f;
	/**
	 * Units are pixel/ms^2 before scaling; after updateScale every field holds a game length,
	 * including speeds and accelerations.
	 */
	public static float AirFriction = -0.0001f; // coeff of the air friction;pixel/ms^2
	public static float MINI_SLIDE_SPEED = 0.1f; // minimum speed of sliding;pixel/ms
	public static float MAX_FLY_SPEED = 0.6f; // maximum speed upright while flying;pixel/ms
	public static float FLY_HEIGHT = 1f * 1; // the height the npc can reach while flying;pixel
	/**
	 * when the npc has no first acceleration and its speed is 0, but it is
	 * touching the screen, it will have a deceleration for dead
	 */
	public static float AccDead = -0.01f;
	public static float INIT_OFFSETX = 180f;
	public static float INIT_OFFSETY_DELTA = 5f;
	public static float MINI_GROUND_THICKNESS = 200f;
	public static float GROUND_THICKNESS = 512f; // the thickness of the
													// ground;pixel
	public static float MAX_OFFSETY = 380f; // the highest pixel the npc can
											// leap up to
	public static float MIN_SCALE_OFFSETY = 300f;
	/**
	 * Scaled like every other field here, even where it is used as a plain number rather than a
	 * length.
	 */
	public static float SCALE_PARAM = 1520f;

	public static float PASS_OFFSETY = 200f; // the offsetY of the part behind
												// Moon_man in the PASS screen
	public static float PASS_SPEEDX = 1.2f;
	public static float PASS_SPEEDY = 0.45f;
	public static float MAX_PASS_SPEEDY = 0.1f;
	public static float PASS_WIDTH = 720f;

	public static float BIRD_MAX_VIBRATIONY = 50f;
	public static float BIRD_MAX_SPEEDX = 6f;
	public static float BIRD_MIN_SPEEDX = 3f;
	public static float BIRD_INITY_AMEND = 18f;
	public static float BIRD_MIN_VIBRATIONY = 14f;

	public static float NUMBER_WIDTH = 20f;
	public static float PROP_JUDGE_WIDTH = 100f;
	public static float PROP_SKIP_HEIGHT = 50f;
	public static float PROP_SPEED = 0.4f;
	public static float COIN_DISTANCE = 50f;
	
	/**
	 * Negative, so the tip starts moving up, in the same sign convention as G.
	 */
	public static float PERFECT_SLIDE_INIT_SPEEDY = -0.5f;
	public static float PERFECT_SLIDE_MIN_DISTANCE = 50f;

	public static float FAR_MOUNTAIN_OFFSETX = 120f;
	public static float FAR_MOUNTAIN_OFFSETY = 100f;
	
	public static float OVER_BTN_DISTANCE = 21f;
	public static float RESUME_BTN_DISTANCE = 30f;
	public static float PAUSE_BTN_MARGIN = 10f;
	public static float RESUME_TEXT_HEIGHT = 42f;
	public static float OVER_TEXT_HEIGHT = 42f;
	
	public static float ACHIEVEMENT_BTN_MARGIN_TOP = 21f;
	public static float ACHIEVEMENT_BTN_MARGIN_RIGHT = 35f;
	public static float SHARE_BTN_MARGIN_LEFT = 28f;
	public static float SHARE_BTN_MARGIN_TOP = 15f;

	public static float HARD_LANDING_EFFECT_SPEEDY = -0.8f; // the vertical
															// speed of the
															// hard landing
															// effect
	public static float PERFECT_SLIDE_INITY = 400f; // the initial vertical position
											// of "PERFECT SLIDE"
	public static float MAP_X_INTERVAL = 4.5f; // the x interval between each two
										// cells in the map
	public static float ADORNMENT_OFFSET = 3f; // the offset of the adornments to
											// the top
	public static float MOON_CENTER_X = 152.5f; // the x of the Moon Center:pixel
	/**
	 * Reset together with MOON_CENTER_X in init(); both are scaled by the same mapper, so the
	 * centre keeps its place relative to the moon image.
	 */
	public static float MOON_CENTER_Y = 101.5f; // the y of the Moon Center:pixel
	public static float MOON_LIGHT_THRESHOLD = 5f; // the maximum deviation of
												// the ninja's position to the
												// moon center that the ninja
												// can be seemed to standing
												// within the light of the moon

	public static float PASS_TIP_NUM_DELTAY = 4f;

	/**
	 * Restores the unscaled design values so a later rescale starts from them; without this, each
	 * updateScale call would scale already scaled values again. Every field set here must match
	 * its declaration above.
	 */
	public static void init() {
		G = -0.0003f;
		AccByTouch = -0.001f;
		AirFriction = -0.0001f; 
		MINI_SLIDE_SPEED = 0.1f; 
		MAX_FLY_SPEED = 0.6f; 
		FLY_HEIGHT = 1f * 1; 
		AccDead = -0.01f;
		INIT_OFFSETX = 180f;
		INIT_OFFSETY_DELTA = 5f;
		MINI_GROUND_THICKNESS = 200f;
		GROUND_THICKNESS = 512f; // the thickness of the
														// ground;pixel
		MAX_OFFSETY = 380f; // the highest pixel the npc can
												// leap up to
		MIN_SCALE_OFFSETY = 300f;
		SCALE_PARAM = 1520f;

		PASS_OFFSETY = 200f; // the offsetY of the part behind
													// Moon_man in the PASS screen
		PASS_SPEEDX = 1.2f;
		PASS_SPEEDY = 0.45f;
		MAX_PASS_SPEEDY = 0.1f;
		PASS_WIDTH = 720f;

		BIRD_MAX_VIBRATIONY = 50f;
		BIRD_MAX_SPEEDX = 6f;
		BIRD_MIN_SPEEDX = 3f;
		BIRD_INITY_AMEND = 18f;
		BIRD_MIN_VIBRATIONY = 14f;

		NUMBER_WIDTH = 20f;
		PROP_JUDGE_WIDTH = 100f;
		PROP_SKIP_HEIGHT = 50f;
		PROP_SPEED = 0.4f;
		COIN_DISTANCE = 50f;
		
		PERFECT_SLIDE_INIT_SPEEDY = -0.5f;
		PERFECT_SLIDE_MIN_DISTANCE = 50f;
		
		FAR_MOUNTAIN_OFFSETX = 120f;
		FAR_MOUNTAIN_OFFSETY = 100f;
		
		OVER_BTN_DISTANCE = 21f;
		RESUME_BTN_DISTANCE = 30f;
		PAUSE_BTN_MARGIN = 10f;
		RESUME_TEXT_HEIGHT = 42f;
		OVER_TEXT_HEIGHT = 42f;
		
		ACHIEVEMENT_BTN_MARGIN_TOP = 21f;
		ACHIEVEMENT_BTN_MARGIN_RIGHT = 35f;
		SHARE_BTN_MARGIN_LEFT = 28f;
		SHARE_BTN_MARGIN_TOP = 15f;

		HARD_LANDING_EFFECT_SPEEDY = -0.8f; // the vertical
																// speed of the
																// hard landing
																// effect
		PERFECT_SLIDE_INITY = 400f; // the initial vertical position
												// of "PERFECT SLIDE"
		MAP_X_INTERVAL = 4.5f; // the x interval between each two
											// cells in the map
		ADORNMENT_OFFSET = 3f; // the offset of the adornments to
												// the top
		MOON_CENTER_X = 152.5f; // the x of the Moon Center:pixel
		MOON_CENTER_Y = 101.5f; // the y of the Moon Center:pixel
		MOON_LIGHT_THRESHOLD = 5f; // the maximum deviation of
													// the ninja's position to the
													// moon center that the ninja
													// can be seemed to standing
													// within the light of the moon

		PASS_TIP_NUM_DELTAY = 4f;
	}
}

package com.ralvalor.game.layout;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melverio.api.scoreclient.widget.UsernameEdit;
import com.ralvalor.game.global.Constants2;
import com.ralvalor.game.opengl.scale.ScaleFactory;

import org.tortebex.moonchaser.R;

/**
 * Builds the game screen in code: the holder of the GL view, the pause and achievement buttons,
 * the resume and game-over panels, the share button and the ad area. Both panels and the buttons
 * outside the game start hidden. Sizes are the Constants2 measures, which GlobalSession has
 * already scaled to the screen, so this must run after GlobalSession.init.
 */
public class GameLayout {
	/** Design lengths of the panel art: its padding, and the width of its label column. */
	private static final float PANEL_PADDING_X = 20f;
	private static final float PANEL_PADDING_Y = 16f;
	private static final float LABEL_WIDTH = 180f;

	private Activity _activity;

	public GameLayout(Activity activity) {
		_activity = activity;
	}

	/**
	 * Returns the root; the ids set here are how the activity finds each part later.
	 */
	public View gen() {
		// Children stack in the order they are added, so later ones draw on top: the GL holder at
		// the bottom, then the ad, pause, both panels, share and achievement.
		FrameLayout root = new FrameLayout(_activity);

		FrameLayout holder = new FrameLayout(_activity);
		holder.setId(R.id.game_holder);
		root.addView(holder, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		FrameLayout ad = new FrameLayout(_activity);
		ad.setId(R.id.ad_area);
		// INVISIBLE rather than GONE, so the ad area keeps its layout size while hidden.
		ad.setVisibility(View.INVISIBLE);
		root.addView(ad, place(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0));

		ImageView pause = new ImageView(_activity);
		pause.setId(R.id.pause_btn);
		pause.setImageResource(R.drawable.pause);
		root.addView(pause, place(Gravity.TOP | Gravity.RIGHT, Constants2.PAUSE_BTN_MARGIN,
				Constants2.PAUSE_BTN_MARGIN));

		// Both panels share the centre and start GONE, so whichever one is shown stands alone.
		root.addView(genResume(), place(Gravity.CENTER, 0, 0));
		root.addView(genOver(), place(Gravity.CENTER, 0, 0));

		ImageButton share = button(R.id.over_share_btn, R.drawable.btn_share);
		share.setVisibility(View.GONE);
		// place takes the top margin before the side one.
		root.addView(share, place(Gravity.TOP | Gravity.LEFT, Constants2.SHARE_BTN_MARGIN_TOP,
				Constants2.SHARE_BTN_MARGIN_LEFT));

		ImageButton achievement = button(R.id.achievement_btn, R.drawable.achievement);
		achievement.setVisibility(View.GONE);
		root.addView(achievement, place(Gravity.TOP | Gravity.RIGHT,
				Constants2.ACHIEVEMENT_BTN_MARGIN_TOP, Constants2.ACHIEVEMENT_BTN_MARGIN_RIGHT));

		return root;
	}

	/**
	 * The panel art labels the five rows, so each value row has the height the art gives it and
	 * shows its value at the right.
	 */
	private LinearLayout genResume() {
		float height = Constants2.RESUME_TEXT_HEIGHT;
		LinearLayout panel = panel(R.id.resume_layout, R.drawable.resume, height,
				R.id.resume_score_value, R.id.resume_perfect_slide_count, R.id.resume_coins_count,
				R.id.resume_distance, R.id.resume_mountain_index);
		panel.addView(buttons(height, Constants2.RESUME_BTN_DISTANCE,
				button(R.id.resume_btn, R.drawable.btn_resume_selector),
				button(R.id.resume_retry_btn, R.drawable.btn_retry_selector),
				button(R.id.resume_menu_btn, R.drawable.btn_menu_selector)));
		return panel;
	}

	/**
	 * Below the values a row holds the name field and the tip that opens input on it.
	 */
	private LinearLayout genOver() {
		float height = Constants2.OVER_TEXT_HEIGHT;
		LinearLayout panel = panel(R.id.gameover_layout, R.drawable.gameover_bg, height,
				R.id.over_score_value, R.id.over_perfect_slide_count, R.id.over_coins_count,
				R.id.over_distance, R.id.over_mountain_index);

		LinearLayout name = new LinearLayout(_activity);
		UsernameEdit username = new UsernameEdit(_activity);
		username.setId(R.id.over_username);
		// The text is half the row height in pixels; the height is already scaled to the screen.
		username.setTextSize(TypedValue.COMPLEX_UNIT_PX, height / 2);
		// Width 0 with weight 1 lets the field take the row width that the tip leaves.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, (int) height, 1);
		// The field starts after the label column the art draws.
		params.leftMargin = (int) ScaleFactory.COORD_MAPPER.genGameLength(LABEL_WIDTH);
		name.addView(username, params);
		ImageView tip = new ImageView(_activity);
		tip.setId(R.id.over_name_input_tip);
		tip.setImageResource(R.drawable.gameover_input_tip);
		name.addView(tip, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				(int) height));
		panel.addView(name, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		panel.addView(buttons(height, Constants2.OVER_BTN_DISTANCE,
				button(R.id.over_retry_btn, R.drawable.btn_retry_selector),
				button(R.id.over_menu_btn, R.drawable.btn_menu_selector),
				button(R.id.over_score_btn, R.drawable.btn_scores_selector),
				button(R.id.over_more_btn, R.drawable.btn_more_selector),
				button(R.id.over_submit_btn, R.drawable.btn_submit_selector)));
		return panel;
	}

	private LinearLayout panel(int id, int background, float rowHeight, int... valueIds) {
		LinearLayout panel = new LinearLayout(_activity);
		panel.setId(id);
		panel.setOrientation(LinearLayout.VERTICAL);
		panel.setBackgroundResource(background);
		// The int cast truncates: 20.7 becomes 20.
		int padX = (int) ScaleFactory.COORD_MAPPER.genGameLength(PANEL_PADDING_X);
		int padY = (int) ScaleFactory.COORD_MAPPER.genGameLength(PANEL_PADDING_Y);
		panel.setPadding(padX, padY, padX, padY);
		panel.setVisibility(View.GONE);

		for (int valueId : valueIds) {
			TextView value = new TextView(_activity);
			value.setId(valueId);
			// Right-aligned because the art draws each row's label on the left.
			value.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			value.setTextColor(Color.WHITE);
			// Text is 60% of the row: a 50 px row gives 30 px text.
			value.setTextSize(TypedValue.COMPLEX_UNIT_PX, rowHeight * 0.6f);
			// The fixed row height keeps each value on its line of the art.
			panel.addView(value, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, (int) rowHeight));
		}
		return panel;
	}

	/**
	 * Buttons are as high as a text row, keep the width of their art and stand distance apart.
	 */
	private LinearLayout buttons(float height, float distance, ImageButton... buttons) {
		LinearLayout row = new LinearLayout(_activity);
		row.setGravity(Gravity.CENTER_HORIZONTAL);
		for (int i = 0; i < buttons.length; i++) {
			// With a fixed height and WRAP_CONTENT width, adjustViewBounds makes the width follow
			// the art's aspect ratio.
			buttons[i].setAdjustViewBounds(true);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, (int) height);
			// The distance goes only between buttons, so five buttons get four gaps.
			params.leftMargin = i > 0 ? (int) distance : 0;
			row.addView(buttons[i], params);
		}
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The same distance separates the row from the content above it.
		params.topMargin = (int) distance;
		row.setLayoutParams(params);
		return row;
	}

	private ImageButton button(int id, int image) {
		ImageButton button = new ImageButton(_activity);
		button.setId(id);
		button.setImageResource(image);
		// No background and no padding, so the button's bounds are just its image.
		button.setBackgroundDrawable(null);
		button.setPadding(0, 0, 0, 0);
		return button;
	}

	private FrameLayout.LayoutParams place(int gravity, float top, float side) {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity);
		// The casts truncate toward zero: 12.9 becomes 12.
		params.topMargin = (int) top;
		// Both side margins get the value, so whichever side the gravity picks gets the gap;
		// centred views pass 0.
		params.leftMargin = (int) side;
		params.rightMargin = (int) side;
		return params;
	}
}

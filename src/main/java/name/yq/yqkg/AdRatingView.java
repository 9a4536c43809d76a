/*
 * Builds a horizontal row for one rated app: a 48 dp icon on the left, a column of title, small
 * read-only star bar and review count that takes the spare width, and an installed mark on the
 * right. The setters only push values into these child views, so a reused cell is refilled by
 * calling each of them.
 */
package name.yq.yqkg;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

/**
 * Rated cell of the two-column app list: icon, then title, stars and review count, and a mark for
 * an installed app.
 */
public class AdRatingView extends LinearLayout {

	ImageView mIcon;
	TextView mTitle;
	RatingBar mRating;
	TextView mReviewCount;
	TextView mInstalled;

	public AdRatingView(Context context){
		super(context);
		setGravity(Gravity.CENTER_VERTICAL);
		setBackgroundColor(Color.WHITE);
		int padding = AdFiles.dipToPx(context, 6);
		setPadding(padding, padding, padding, padding);
		mIcon = AppItemView.newIcon(context);
		addView(mIcon);
		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(VERTICAL);
		texts.setPadding(padding, 0, 0, 0);
		mTitle = AppItemView.newText(context, 14, Color.BLACK);
		texts.addView(mTitle);
		mRating = new RatingBar(context, null, android.R.attr.ratingBarStyleSmall);
		mRating.setNumStars(5);
		mRating.setStepSize(0.5f);
		// Indicator mode makes the stars display only, so a tap cannot change the shown rating.
		mRating.setIsIndicator(true);
		texts.addView(mRating, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		mReviewCount = AppItemView.newText(context, 11, Color.GRAY);
		texts.addView(mReviewCount);
		// Zero width with weight 1 gives the text column all width left after the icon and the
		// mark, so a long title is ellipsized instead of pushing the mark out.
		addView(texts, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		mInstalled = AppItemView.newInstalledMark(context);
		addView(mInstalled);
	}

	public void setIcon(Drawable icon){
		mIcon.setImageDrawable(icon);
	}

	public void setTitle(String title){
		mTitle.setText(title);
	}

	public void setReviewCount(int reviewCount){
		mReviewCount.setText(reviewCount + "人评价");
	}

	public void setRating(float rating){
		mRating.setRating(rating);
	}

	public void setInstalled(boolean installed){
		// INVISIBLE rather than GONE keeps the mark's space, so rows line up whether the app is
		// installed or not.
		mInstalled.setVisibility(installed ? View.VISIBLE : View.INVISIBLE);
	}
}

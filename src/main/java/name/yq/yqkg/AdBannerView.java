/*
 * Builds a horizontal row in code: the icon, then a weighted column of four text lines, then an
 * installed mark. The setters fill these views once the row exists.
 */
package name.yq.yqkg;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Banner row of the app list: icon, then title, tagline, description and category, and a mark
 * for an installed app.
 */
public class AdBannerView extends LinearLayout {

	ImageView mIcon;
	TextView mTitle;
	TextView mTagline;
	TextView mDescription;
	TextView mCategory;
	TextView mInstalled;

	public AdBannerView(Context context){
		super(context);
		setGravity(Gravity.CENTER_VERTICAL);
		// Six dip in pixels, used around the row and at the sides of the text column.
		int padding = AdFiles.dipToPx(context, 6);
		setPadding(padding, padding, padding, padding);
		mIcon = AppItemView.newIcon(context);
		addView(mIcon);
		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(VERTICAL);
		texts.setPadding(padding, 0, padding, 0);
		mTitle = AppItemView.newText(context, 16, Color.BLACK);
		mTitle.setTypeface(Typeface.DEFAULT_BOLD);
		texts.addView(mTitle);
		mTagline = AppItemView.newText(context, 13, 0xFF3A7BC8);
		texts.addView(mTagline);
		mDescription = AppItemView.newText(context, 12, Color.DKGRAY);
		texts.addView(mDescription);
		mCategory = AppItemView.newText(context, 11, Color.GRAY);
		texts.addView(mCategory);
		// Width 0 with weight 1 lets the text column take the width left over by the icon and the
		// mark.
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

	public void setDescription(String description){
		mDescription.setText(description);
	}

	public void setTagline(String tagline){
		mTagline.setText(tagline);
	}

	public void setCategory(String category){
		mCategory.setText(category);
	}

	public void setInstalled(boolean installed){
		// INVISIBLE rather than GONE keeps the mark's space, so the text column's width is the
		// same whether or not the app is installed.
		mInstalled.setVisibility(installed ? View.VISIBLE : View.INVISIBLE);
	}
}

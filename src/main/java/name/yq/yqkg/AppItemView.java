/*
 * Builds a vertical grid cell: a grey 48 dp icon square, a centered single-line title and a hidden
 * installed mark, stacked in that order. The static factories are shared with the rated row, so
 * both cells use the same icon size, text style and mark.
 */
package name.yq.yqkg;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Grid cell of the app list: icon, title below it, and a mark for an installed app.
 */
public class AppItemView extends LinearLayout {

	ImageView mIcon;
	TextView mTitle;
	TextView mInstalled;

	public AppItemView(Context context){
		super(context);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		int padding = AdFiles.dipToPx(context, 4);
		setPadding(padding, padding, padding, padding);
		mIcon = newIcon(context);
		addView(mIcon);
		mTitle = newText(context, 12, Color.BLACK);
		mTitle.setGravity(Gravity.CENTER);
		addView(mTitle);
		mInstalled = newInstalledMark(context);
		addView(mInstalled);
	}

	/**
	 * Clears icon and title so a recycled cell shows the grey placeholder instead of the previous
	 * app until new values are set; the installed mark keeps its last visibility.
	 */
	public void reset(){
		mIcon.setImageDrawable(null);
		mTitle.setText("");
	}

	public void setInstalled(boolean installed){
		mInstalled.setVisibility(installed ? View.VISIBLE : View.INVISIBLE);
	}

	public void setIcon(Drawable icon){
		mIcon.setImageDrawable(icon);
	}

	public void setTitle(String title){
		mTitle.setText(title);
	}

	/**
	 * A square of 48 dp, grey until the icon is set.
	 */
	static ImageView newIcon(Context context){
		ImageView icon = new ImageView(context);
		int size = AdFiles.dipToPx(context, 48);
		icon.setLayoutParams(new LinearLayout.LayoutParams(size, size));
		icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
		icon.setBackgroundColor(0xFFCCCCCC);
		return icon;
	}

	static TextView newText(Context context, int size, int color){
		TextView text = new TextView(context);
		// The size is in scaled pixels, the TextView default unit, so 12 follows the user's font
		// scale.
		text.setTextSize(size);
		text.setTextColor(color);
		text.setSingleLine(true);
		text.setEllipsize(TextUtils.TruncateAt.END);
		return text;
	}

	static TextView newInstalledMark(Context context){
		TextView mark = newText(context, 11, 0xFF2E9E3E);
		mark.setText("已安装");
		mark.setGravity(Gravity.CENTER);
		mark.setVisibility(View.INVISIBLE);
		return mark;
	}
}

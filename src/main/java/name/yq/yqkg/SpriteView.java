package name.yq.yqkg;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * The desktop sprite: a round badge floating over other windows, on a screen side (side style) or
 * at a point (free style). A tap opens the app list.
 */
public class SpriteView extends TextView {

	private WindowManager.LayoutParams mParams;

	public SpriteView(Context context, final KuguoAdsManager manager){
		super(context);
		GradientDrawable bg = new GradientDrawable();
		bg.setShape(GradientDrawable.OVAL);
		bg.setColor(0xFFFF8A00);
		// An oval drawn in the view's square bounds appears as a circle.
		setBackgroundDrawable(bg);
		setText("精品");
		setTextColor(Color.WHITE);
		setGravity(Gravity.CENTER);
		int size = AdFiles.dipToPx(context, 48);
		// TYPE_PHONE puts the badge above other apps' windows. FLAG_NOT_FOCUSABLE leaves key input
		// to the window beneath.
		mParams = new WindowManager.LayoutParams(size, size, WindowManager.LayoutParams.TYPE_PHONE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
		// One params object is kept for good, so later moves only need updateViewLayout.
		setLayoutParams(mParams);
		setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v){
				manager.showAppList(getContext());
			}
		});
	}

	/**
	 * x and y are pixels from the top left of the screen.
	 */
	public void setFreePosition(int x, int y){
		mParams.gravity = Gravity.LEFT | Gravity.TOP;
		mParams.x = x;
		mParams.y = y;
		update();
	}

	/**
	 * side true is the left edge, false the right.
	 */
	public void setSidePosition(boolean side, int y){
		mParams.gravity = (side ? Gravity.LEFT : Gravity.RIGHT) | Gravity.TOP;
		// x 0 sits flush with the chosen edge. With RIGHT gravity, x counts in from the right.
		mParams.x = 0;
		mParams.y = y;
		update();
	}

	private void update(){
		// With no parent, the params are only stored for addView; updateViewLayout on a view that
		// was never added would throw.
		if(getParent() != null)
			((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).updateViewLayout(this, mParams);
	}
}

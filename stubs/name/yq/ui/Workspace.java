package name.yq.ui;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Stands in for the ad SDK's paged view (name.yq.ui): its children are pages of its own width,
 * side by side; one shows at a time, and a horizontal drag of a quarter width or more turns to
 * the next or previous page.
 */
public class Workspace extends ViewGroup {

	private int mCurrentScreen;
	private int mTouchSlop;
	private float mDownX;
	private float mLastX;

	public Workspace(Context context){
		super(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int height = 0;
		for(int i = 0; i < getChildCount(); i++){
			View child = getChildAt(i);
			child.measure(childWidthSpec, heightMeasureSpec);
			height = Math.max(height, child.getMeasuredHeight());
		}
		if(MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY)
			height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b){
		int width = r - l;
		for(int i = 0; i < getChildCount(); i++){
			View child = getChildAt(i);
			child.layout(i * width, 0, (i + 1) * width, child.getMeasuredHeight());
		}
		scrollTo(mCurrentScreen * width, 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev){
		if(ev.getAction() == MotionEvent.ACTION_DOWN)
			mDownX = mLastX = ev.getX();
		return ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - mDownX) > mTouchSlop;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev){
		switch(ev.getAction()){
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastX = ev.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			scrollBy((int) (mLastX - ev.getX()), 0);
			mLastX = ev.getX();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			float dx = ev.getX() - mDownX;
			int screen = mCurrentScreen;
			if(dx < -getWidth() / 4)
				screen++;
			else if(dx > getWidth() / 4)
				screen--;
			mCurrentScreen = Math.max(0, Math.min(screen, getChildCount() - 1));
			scrollTo(mCurrentScreen * getWidth(), 0);
		}
		return true;
	}
}

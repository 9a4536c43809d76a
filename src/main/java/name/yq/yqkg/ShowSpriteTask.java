package name.yq.yqkg;

import android.content.Context;
import android.view.WindowManager;

/**
 * Adds the sprites asked of the manager that are not shown yet, at the positions it keeps, when
 * the kept list allows sprites.
 */
public class ShowSpriteTask implements Runnable {

	private KuguoAdsManager mManager;
	private Context mContext;

	public ShowSpriteTask(KuguoAdsManager manager, Context context){
		mManager = manager;
		// The application context keeps the task from holding an activity alive.
		mContext = context.getApplicationContext();
	}

	@Override
	public void run(){
		// Checked on each run against the kept list, so a list that disables sprites stops new
		// ones from appearing.
		if(!AdFiles.isSpriteEnabled(mContext))
			return;
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		// A null field means the sprite is not shown yet, so a second run never adds the same
		// sprite twice.
		if(mManager.showKuguoSide && mManager.kuguoSide == null){
			mManager.kuguoSide = new SpriteView(mContext, mManager);
			// The position is set before addView. The view has no parent yet, so update only fills
			// the params.
			mManager.kuguoSide.setSidePosition(mManager.kuzaiSide, mManager.kuzaiY);
			wm.addView(mManager.kuguoSide, mManager.kuguoSide.getLayoutParams());
		}
		if(mManager.showKuguoFree && mManager.kuguoFree == null){
			mManager.kuguoFree = new SpriteView(mContext, mManager);
			mManager.kuguoFree.setFreePosition(mManager.kuxuanX, mManager.kuxuanY);
			wm.addView(mManager.kuguoFree, mManager.kuguoFree.getLayoutParams());
		}
	}
}

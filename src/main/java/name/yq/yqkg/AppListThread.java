package name.yq.yqkg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Refreshes the kept app list from the ad network, then shows the sprites asked of the manager if
 * the new list allows them.
 */
public class AppListThread extends Thread {

	private KuguoAdsManager mManager;
	private Context mContext;

	public AppListThread(KuguoAdsManager manager, Context context){
		mManager = manager;
		// The application context keeps this thread from holding an activity alive.
		mContext = context.getApplicationContext();
	}

	@Override
	public void run(){
		// Sprites are shown only after a fresh list loads; on failure nothing is posted. The task
		// goes to the main looper because it adds views to the window manager.
		if(new AppListRequest(mContext).load() != null)
			new Handler(Looper.getMainLooper()).post(new ShowSpriteTask(mManager, mContext));
	}
}

package name.yq.yqkg;

import android.os.Handler;
import android.os.Looper;

/**
 * Marks the adapter's installed apps off the main thread, then refreshes its rows.
 */
public class InstalledAppsLoader extends Thread {

	private AdsAdapter mAdapter;

	public InstalledAppsLoader(AdsAdapter adapter){
		mAdapter = adapter;
	}

	@Override
	public void run(){
		mAdapter.markInstalledApps(mAdapter.mAds);
		// The marks are set off the main thread. Only the row refresh is posted to the main
		// looper.
		new Handler(Looper.getMainLooper()).post(new RefreshTask(mAdapter));
	}
}

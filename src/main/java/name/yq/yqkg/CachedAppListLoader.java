package name.yq.yqkg;

import org.json.JSONException;

import name.yq.common.Logger;

/**
 * Reads the kept app list off the main thread and hands it to the list screen.
 */
public class CachedAppListLoader extends Thread {

	private BoutiqueActivity mActivity;

	public CachedAppListLoader(BoutiqueActivity activity){
		mActivity = activity;
	}

	@Override
	public void run(){
		try {
			// onAppsLoaded is called on this thread, not the main one. An unreadable list is only
			// logged, and the screen gets no list.
			mActivity.onAppsLoaded(AdFiles.loadAppList(mActivity));
		} catch (JSONException e) {
			Logger.log("android__log", "kept app list unreadable: " + e);
		}
	}
}

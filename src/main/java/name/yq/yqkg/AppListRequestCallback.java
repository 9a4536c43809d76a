package name.yq.yqkg;

import android.widget.Toast;

/**
 * Closes the app list screen when its list cannot be had.
 */
public class AppListRequestCallback {

	private BoutiqueActivity mActivity;

	public AppListRequestCallback(BoutiqueActivity activity){
		mActivity = activity;
	}

	void onFailed(){
		// onFailed runs on the request thread. The toast and finish go through the activity's
		// handler.
		mActivity.handler.post(new Runnable(){
			@Override
			public void run(){
				Toast.makeText(mActivity, "网络连接失败", Toast.LENGTH_SHORT).show();
				mActivity.finish();
			}
		});
	}
}

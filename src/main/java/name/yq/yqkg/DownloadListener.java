package name.yq.yqkg;

import android.content.Context;
import android.os.Handler;

import name.yq.common.Logger;

/**
 * Reports the download of one ad's file to the handler given.
 */
public class DownloadListener {

	private AdInfo mAd;
	private Handler mHandler;

	public DownloadListener(Context context, AdInfo ad, Handler handler){
		mAd = ad;
		mHandler = handler;
	}

	void onFinished(){
		// Message what 0, with the ad as obj. UiHandler ignores both and refreshes every row.
		mHandler.obtainMessage(0, mAd).sendToTarget();
	}

	void onFailed(Exception e){
		// A failure is only logged. The handler hears nothing, so the rows are not refreshed.
		Logger.log("android__log", "download of " + mAd.downloadUrl + " failed: " + e);
	}
}

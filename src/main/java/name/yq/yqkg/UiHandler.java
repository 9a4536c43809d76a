package name.yq.yqkg;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Refreshes the adapter's rows on the main thread when a download reports.
 */
public class UiHandler extends Handler {

	private AdsAdapter mAdapter;

	public UiHandler(AdsAdapter adapter){
		// Bound to the main looper, so reports sent from the download thread are handled where the
		// adapter's views live.
		super(Looper.getMainLooper());
		mAdapter = adapter;
	}

	@Override
	public void handleMessage(Message msg){
		// Every message refreshes all rows; its what and obj are not read.
		mAdapter.notifyDataSetChanged();
	}
}

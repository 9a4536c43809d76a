package name.yq.yqkg;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import name.yq.download.AdDownloadTask;

/**
 * Runs downloads one after another off the main thread. A task whose tag is already waiting or
 * running is dropped.
 */
public class DownloadScheduler {

	/**
	 * One worker thread for all callers, so downloads never overlap and run in submit order.
	 */
	private static final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
	private static final Set<Object> mPending = new HashSet<Object>();

	public static void submit(Context context, final AdDownloadTask task, final DownloadListener listener){
		synchronized(mPending){
			// Tags are compared by equals and hashCode. A second submit of a tag that is waiting
			// or running is dropped, and its listener is never called.
			if(!mPending.add(task.getTag()))
				return;
		}
		mExecutor.execute(new Runnable(){
			@Override
			public void run(){
				try {
					task.download();
					listener.onFinished();
				} catch (Exception e) {
					listener.onFailed(e);
				} finally {
					// Removed in finally, so a tag whose download failed can be submitted again.
					synchronized(mPending){
						mPending.remove(task.getTag());
					}
				}
			}
		});
	}
}

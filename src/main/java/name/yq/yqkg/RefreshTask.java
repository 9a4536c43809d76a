/*
 * Posted to the main thread so the adapter redraws its rows there.
 */
package name.yq.yqkg;

public class RefreshTask implements Runnable {

	private AdsAdapter mAdapter;

	public RefreshTask(AdsAdapter adapter){
		mAdapter = adapter;
	}

	@Override
	public void run(){
		mAdapter.notifyDataSetChanged();
	}
}

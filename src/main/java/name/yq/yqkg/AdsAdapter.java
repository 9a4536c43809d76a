/*
 * Shows ad entries (AdInfo objects) as list rows in one of four layouts, chosen by an integer
 * layout type. The constructor starts a background load of installed apps, posts a refresh task to
 * the main thread, and registers for app install events. Each row looks for a cached icon file
 * under external storage, keyed by ad id. If the file exists the row shows it; if not, the row
 * starts a download that reports back through a UI handler. Installed state and launch activity
 * are stored on the AdInfo objects themselves, so changes made by markInstalledApps or
 * onAppInstalled show up the next time getView runs.
 */
package name.yq.yqkg;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import name.yq.download.AdDownloadTask;
import name.yq.download.AdsInit;
import name.yq.image.ImageUtils;

public class AdsAdapter extends BaseAdapter implements AppInstallListener{
	
	/**
	 * Value 1 gives a full-width AppItemView, 2 a banner row, 3 a rating row, and any other value
	 * a wrap-width AppItemView.
	 */
	private int layoutType = 0;
	Context mContext; 
	List mAds;
	/**
	 * Only the most recent download's listener is kept, because each startDownload call replaces
	 * it.
	 */
	private DownloadListener mDownloadListener;
	private Handler mainHandler = new Handler();
	/**
	 * Each DownloadListener is given this handler so that download results reach the adapter.
	 */
	private Handler uiHandler = new UiHandler(this);
	
	/**
	 * mAds must hold AdInfo objects, since every accessor casts to AdInfo. AdsInit.init runs
	 * before loading or scheduling starts.
	 */
	public AdsAdapter(Context ctx, List apps, int layoutType){
		mContext = ctx;
		mAds = apps;
		this.layoutType = layoutType;
		AdsInit.init(ctx);
		startLoadingApps();
		scheduleRefresh();
		KuguoAdsManager.addOnAppInstallListener(this);
	}
	
	private void startLoadingApps() {
		new InstalledAppsLoader(this).start();
	}
	
	/**
	 * For every installed package, every entry is checked by package name. A match is marked
	 * installed, and activityName is set to the last ACTION_MAIN activity in that package. If the
	 * query finds no activity, activityName is left unchanged. The cost grows as installed
	 * packages times entries.
	 */
	void markInstalledApps(List appInfos) {
    	PackageManager pm = mContext.getPackageManager();
    	List<PackageInfo> packs = pm.getInstalledPackages(0);
        for (PackageInfo pi : packs) {	        	
        	Intent intent = new Intent(Intent.ACTION_MAIN, null);
        	for(AdInfo app : (List<AdInfo>)appInfos){
        		if(app.packageName.equals(pi.packageName)){
        			app.installed = true;
        			intent.setPackage(app.packageName);
    				List<ResolveInfo> activities = mContext.getPackageManager().queryIntentActivities(intent, 0);
    	            for (ResolveInfo info : activities) {
    	            	app.activityName = info.activityInfo.name;
    	            }
        		}
        	}
        }
	}
	
	private void scheduleRefresh() {
		mainHandler.post(new RefreshTask(this));
	}
	
	/**
	 * The download target comes from AdFiles.resolve with "icon.png" and the ad id. The task is
	 * tagged with the id so its result can be matched to the entry.
	 */
	final void startDownload(final AdInfo ai){
		AdDownloadTask task = new AdDownloadTask(ai.downloadUrl,
				AdFiles.resolve(mContext, "icon.png", ai.id), 0);
		task.setTag(ai.id);
		mDownloadListener = new DownloadListener(mContext, ai, uiHandler);
		DownloadScheduler.submit(mContext, task, mDownloadListener);				
	}
	
	@Override	
	public void onAppInstalled(AdInfo appInfo) {
		// Entries are matched by id, not package name. An entry is marked installed even when no
		// launchable activity is found.
		Intent intent = new Intent(Intent.ACTION_MAIN, null);
		PackageManager pm = mContext.getPackageManager();
		for(AdInfo app : (List<AdInfo>)mAds){
			if(appInfo.id != app.id)
				continue;
			app.installed = true;
			intent.setPackage(app.packageName);
			Iterator<ResolveInfo> activities = pm.queryIntentActivities(intent, 0).iterator();
            // The adapter is notified and the loop stops only when an activity is found; otherwise
            // later entries with the same id are still checked.
            if (activities.hasNext()) {
            	app.activityName = activities.next().activityInfo.name;
            	notifyDataSetChanged();
            	break;
            }
		}
		
	}

	@Override
	public int getCount() {
		return mAds.size();
	}

	@Override
	public Object getItem(int index) {
		// Only indices at or past the end return null.
		if(index < mAds.size())
			return mAds.get(index);
		else
			return null;
	}

	@Override
	public long getItemId(int index) {
		if(index < mAds.size()){
			AdInfo ai = (AdInfo)mAds.get(index);
			return ai.id;
		}
		// Indices past the end report id 0.
		return 0;
	}

	@Override
	public View getView(int index, View view, ViewGroup parent) {
		View v = null;
		if(layoutType == 1){
    		AppItemView itemView = null;
    		if(view instanceof AppItemView){
    			itemView = (AppItemView)view;
    			itemView.reset();
    			// A recycled view may still show the previous row's installed state, and the check
    			// below can only set it to true, so it is cleared here first.
    			itemView.setInstalled(false);
    		} else {
    			itemView = new AppItemView(mContext);
    			itemView.setLayoutParams(new AbsListView.LayoutParams(
    					AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
    		}
    		
    		final AdInfo ai = (AdInfo)mAds.get(index);
    		// For example, id 42 gives <external storage>/download/ads/42/icon.png. While the file
    		// is missing, every bind of this row starts another download.
    		String part = "download/ads/" + ai.id;
    		File f = new File(Environment.getExternalStorageDirectory(), part + "/icon.png");
			if(f.exists()){
				Drawable d = ImageUtils.loadDrawable(mContext, f.getAbsolutePath());
				if(d != null){
					itemView.setIcon(d);						
				}	
			} else
				startDownload(ai);
			// A row shows as installed only when a launch activity name is also known.
			if(ai.installed && !"".equals(ai.activityName)){
    			itemView.setInstalled(true);
    		} 
    		itemView.setTitle(ai.title);
    		v = itemView;
    	} else if(layoutType == 2){
    		// Banner and rating rows always build a new view and ignore the recycled one.
    		AdBannerView itemView = new AdBannerView(mContext);
    		itemView.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
    		AdInfo ai = (AdInfo)mAds.get(index);
    		String part = "download/ads/" + ai.id;
    		File f = new File(Environment.getExternalStorageDirectory(), part + "/icon.png");
			if(f.exists()){
				Drawable d = ImageUtils.loadDrawable(mContext, f.getAbsolutePath());
				if(d != null){
					itemView.setIcon(d);						
				}	
			} else
				startDownload(ai);
			itemView.setTitle(ai.title);
			itemView.setDescription(ai.description);
			itemView.setTagline(ai.tagline);
			itemView.setCategory(ai.category);
			if(ai.installed && !"".equals(ai.activityName)){
				itemView.setInstalled(true);
    		} 
			
			// Alternating row backgrounds with a shared pressed color
			StateListDrawable states = new StateListDrawable();	
			if(index % 2 == 0){

				// The pressed state is added first because StateListDrawable uses the first
				// matching state, and a pressed view is also enabled. Even rows are white, odd
				// rows light grey.
				states.addState(new int[] {android.R.attr.state_pressed, }, 
						new ColorDrawable(0xFF92C63A));
				states.addState(new int[] {android.R.attr.state_enabled,}, 
						new ColorDrawable(0xFFFFFFFF));
				
			} else {
				states.addState(new int[] {android.R.attr.state_pressed, }, 
						new ColorDrawable(0xFF92C63A));
				states.addState(new int[] {android.R.attr.state_enabled,}, 
						new ColorDrawable(0xFFEAEBEC));
			}
			
			itemView.setBackgroundDrawable(states);

      		
    		v = itemView;
    	} else if(layoutType == 3){
    		AdRatingView itemView = new AdRatingView(mContext);
    		itemView.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
    		AdInfo ai = (AdInfo)mAds.get(index);
    		String part = "download/ads/" + ai.id;
    		File f = new File(Environment.getExternalStorageDirectory(), part + "/icon.png");
			if(f.exists()){
				Drawable d = ImageUtils.loadDrawable(mContext, f.getAbsolutePath());
				if(d != null){
					itemView.setIcon(d);						
				}	
			} else
				startDownload(ai);
			itemView.setTitle(ai.title);
			itemView.setReviewCount(ai.reviewCount);
    		// The rating comes from row position, not from the ad data. For example, index 12
    		// gives 4.5, and index 25 gives 4.0.
    		if(index >= 0 && index < 10) {
    			itemView.setRating(5.0f);
    		} else if(index >= 10 && index < 20) {
    			itemView.setRating(4.5f);
    		} else {
    			itemView.setRating(4.0f);
    		}
    		
    		if(ai.installed && !"".equals(ai.activityName)){
    			itemView.setInstalled(true);
    		} 
    		
    		v = itemView;
    	} else{
    		AppItemView itemView = null;
    		if(view instanceof AppItemView){
    			itemView = (AppItemView)view;
    			itemView.reset();
    			itemView.setInstalled(false);
    		} else {
    			itemView = new AppItemView(mContext);
    			itemView.setLayoutParams(new AbsListView.LayoutParams(
    					AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));
    		}
    		
    		final AdInfo ai = (AdInfo)mAds.get(index);
    		String part = "download/ads/" + ai.id;
    		File f = new File(Environment.getExternalStorageDirectory(), part + "/icon.png");
			if(f.exists()){
				Drawable d = ImageUtils.loadDrawable(mContext, f.getAbsolutePath());
				if(d != null){
					itemView.setIcon(d);						
				}	
			} else
				startDownload(ai);
			if(ai.installed && !ai.activityName.equals("")){
    			itemView.setInstalled(true);
    		} 
    		itemView.setTitle(ai.title);
    		v = itemView;
    	}
		return v;
	}
}

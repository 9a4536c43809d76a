/*
 * Shows a screen of recommended apps and opens or promotes the one the user taps. onCreate builds
 * a vertical root holding a title bar and a content frame with a progress spinner, then loads
 * entries with a CachedAppListLoader when AdFiles reports a stored list, or else with an
 * AppListRequest that gets this activity as its OnAppsLoadedListener. onAppsLoaded drops null
 * entries and, by the stored style, builds a paged four-column grid, a plain list or a two-column
 * grid, each of which replaces the spinner. A tap launches an installed app directly or hands the
 * entry to MainActivity, then marks the entry's status in the ad database.
 */
package name.yq.yqkg;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import name.yq.common.Logger;
import name.yq.ui.Workspace;

public class BoutiqueActivity extends Activity implements android.widget.AdapterView.OnItemClickListener, OnAppsLoadedListener {
	
	private LinearLayout rootLayout;
	private FrameLayout contentFrame;
	private FrameLayout loadingFrame;
	Workspace workspace;
	List appList;
	int style;
	/**
	 * Set in onCreate and cleared in finish, so other code can reach the open screen.
	 */
	private static Activity instance;
	/**
	 * Bound to the thread that creates the activity, so posted work runs where the views may be
	 * touched.
	 */
	Handler handler = new Handler();
	/**
	 * Height in dp of one full four-row page; small screens also use it for the loading area.
	 */
	private int pageHeight = 355;
	
	/**
	 * Returns the static field as is, so the result is null before onCreate and after finish.
	 */
	public static Activity getInstance(){
		if(instance != null)
			return instance; 
		else return null;
	}
	
	/**
	 * Splits the entries into pages of 16, one four-column GridView per page, adds them to a
	 * Workspace, sizes it and swaps it in for the spinner. It first clears KuguoAdsManager's
	 * shared install-listener set, before the new adapters are made.
	 */
	private void populateGrid(List list){
		KuguoAdsManager.resetOnAppInstallListener();
		
		workspace = new Workspace(this);
		int count = list.size();
		// For example, 20 entries give ceil(20 / 16) = 2 screens, 16 give 1, and 0 give none,
		// which leaves an empty workspace.
		int numScreens = (int) Math.ceil((count * 1.0) / 16);
		for(int screen = 0; screen < numScreens; screen++){
			GridView appGridView = new GridView(this);
			appGridView.setNumColumns(4);
			appGridView.setVerticalSpacing(10);
			// Low-density screens get a 4 dp top padding instead of 10 dp.
			if(AdFiles.getDensityDpi(this) == DisplayMetrics.DENSITY_LOW)
				appGridView.setPadding(AdFiles.dipToPx(this, 7), AdFiles.dipToPx(this, 4), AdFiles.dipToPx(this, 7), 0);
			else
				appGridView.setPadding(AdFiles.dipToPx(this, 7), AdFiles.dipToPx(this, 10), AdFiles.dipToPx(this, 7), 0);
			appGridView.setOnItemClickListener(this);
			// end index of this screen's 16 items; the last screen takes the rest
			int end = 16;
			if (screen == numScreens - 1) {
				// With 20 entries, screen 1 gets end = 20 - 16 + 16 = 20, so its sublist runs from
				// 16 to 20 and holds the last 4.
				end = count - end * (numScreens - 1) + end * screen;
			} else
				end = end + 16 * screen;
			List screenItems = list.subList(screen * 16, end);
			AdsAdapter adapter = new AdsAdapter(this, screenItems, 1);
			appGridView.setAdapter(adapter);
			android.view.ViewGroup.LayoutParams lp = new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			workspace.addView(appGridView, lp);
		}
		
		WindowManager wm = this.getWindowManager();
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		// WRAP_CONTENT is kept unless a fixed height is worked out below for a portrait screen
		// above 120 dpi.
		int workspaceHeight = LayoutParams.WRAP_CONTENT;
		if(AdFiles.getDensityDpi(this) > DisplayMetrics.DENSITY_LOW && width < height){
			if(count >= 16)
				workspaceHeight = AdFiles.dipToPx(this, pageHeight);
			else{
				if(count % 4 == 0){
					// Integer division makes pageHeight / 4 equal 88, so 8 items take 2 rows, or
					// 176 dp.
					workspaceHeight = AdFiles.dipToPx(this, (count / 4) * (pageHeight / 4));
				}else{
					// With 5 entries, 5 / 4 + 1 = 2 rows of 88 dp, so 176 dp.
					workspaceHeight = AdFiles.dipToPx(this, (count / 4 + 1) * (pageHeight / 4));
				}
			}
		}
		LayoutParams params;
		// Width rule shared by all three views: 295 dp on small screens, full width below high
		// density, otherwise 500 dp.
		if(AdFiles.isSmallScreen(this)){
			params = new LayoutParams(AdFiles.dipToPx(this, 295), workspaceHeight);
		} else if(AdFiles.getDensityDpi(this) < DisplayMetrics.DENSITY_HIGH)
			params = new LayoutParams(LayoutParams.MATCH_PARENT, workspaceHeight);
		else{
			params = new LayoutParams(AdFiles.dipToPx(this, 500), workspaceHeight);
		}
		params.gravity = Gravity.CENTER;
		contentFrame.addView(workspace, params);
		// The spinner is removed only after the content is added, so the frame is never left
		// empty.
		contentFrame.removeView(loadingFrame);
	}
	
	/**
	 * A null array gives null; otherwise it gives a new list of the non-null entries in their
	 * order, which is empty for an empty array.
	 */
	private List filterNonNull(AdInfo[] ads){
		List list = null;
		
		if(ads == null)
			return null;
		
		list = new ArrayList();
		for(AdInfo ad : ads){
			if(ad != null){
				list.add(ad);
			}
		}
		return list;
	}
	
	private void loadAppList(){
		if(AdFiles.hasAppList(this)){
			new CachedAppListLoader(this).start();
		}else{
			Logger.log("android__log", "has not got app list msgs, request now !!! ");
			AppListRequest listRequest = new AppListRequest(this);
			listRequest.setOnAppsLoadedListener(this);
			listRequest.setRequestCallback(new AppListRequestCallback(this));
			listRequest.request();
		}
	}
	
	/**
	 * List style: one row per entry, using adapter mode 2.
	 */
	private void showListView(List list){
		ListView appListView = new ListView(this);
		AdsAdapter adapter = new AdsAdapter(this, list, 2);
		appListView.setAdapter(adapter);
		appListView.setOnItemClickListener(this);
		LayoutParams params;
		if(AdFiles.isSmallScreen(this)){
			params = new LayoutParams(AdFiles.dipToPx(this, 295), LayoutParams.WRAP_CONTENT);
		} else if(AdFiles.getDensityDpi(this) < DisplayMetrics.DENSITY_HIGH)
			params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		else{
			params = new LayoutParams(AdFiles.dipToPx(this, 500), LayoutParams.WRAP_CONTENT);
		}
		params.gravity = Gravity.CENTER;
		contentFrame.addView(appListView, params);
		contentFrame.removeView(loadingFrame);
	}
	
	/**
	 * The gradient has three equal color stops, so the bar paints one flat color behind a centered
	 * white 22 sp title with 10 dp of padding above and below.
	 */
	private void addTitleBar(){
		FrameLayout header = new FrameLayout(this);
		GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{-11364418, -11364418, -11364418});
		header.setBackgroundDrawable(gd);
		
		TextView title = new TextView(this);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER;
		int padding = AdFiles.dipToPx(this, 10);
		title.setPadding(0, padding, 0, padding);
		title.setText("APP精品推荐");
		title.setTextColor(Color.WHITE);
		title.setTextSize(22);
		
		header.addView(title, lp);
		LayoutParams headerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		headerParams.gravity = Gravity.CENTER;
		rootLayout.addView(header, headerParams);
	}
	
	/**
	 * Two-column style: the 2-pixel gaps let the grid's background color show between cells.
	 */
	final void showGridView(List list){
		GridView appGridView = new GridView(this);
		appGridView.setNumColumns(2);
		appGridView.setVerticalSpacing(2);
		appGridView.setHorizontalSpacing(2);
		appGridView.setPadding(2, 2, 2, 2);
		appGridView.setBackgroundColor(-2892318);
		appGridView.setOnItemClickListener(this);
		AdsAdapter adapter = new AdsAdapter(this, list, 3);
		appGridView.setAdapter(adapter);
		LayoutParams params;
		if(AdFiles.isSmallScreen(this)){
			params = new LayoutParams(AdFiles.dipToPx(this, 295), LayoutParams.WRAP_CONTENT);
		} else if(AdFiles.getDensityDpi(this) < DisplayMetrics.DENSITY_HIGH)
			params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		else{
			params = new LayoutParams(AdFiles.dipToPx(this, 500), LayoutParams.WRAP_CONTENT);
		}
		params.gravity = Gravity.CENTER;
		contentFrame.addView(appGridView, params);
		contentFrame.removeView(loadingFrame);
	}
	
	/**
	 * Must run before any results arrive, because each view builder adds to contentFrame and
	 * removes loadingFrame. The loading area is 355 dp high on small screens, 220 dp below high
	 * density and 300 dp otherwise.
	 */
	private void initContentView(){
		contentFrame = new FrameLayout(this);
		contentFrame.setBackgroundColor(Color.WHITE);
		FrameLayout.LayoutParams loadingParams = null;
		int height = 0;
		if(AdFiles.isSmallScreen(this)){
			height = AdFiles.dipToPx(this, pageHeight);
		} else if(AdFiles.getDensityDpi(this) < DisplayMetrics.DENSITY_HIGH)
			height = AdFiles.dipToPx(this, 220);
		else{
			height = AdFiles.dipToPx(this, 300);
		}
		
		loadingFrame = new FrameLayout(this);
		ProgressBar pb = new ProgressBar(this);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER;
		loadingFrame.addView(pb, lp);
		
		if(AdFiles.isSmallScreen(this)){
			loadingParams = new FrameLayout.LayoutParams(AdFiles.dipToPx(this, 295), height);
		} else if(AdFiles.getDensityDpi(this) < DisplayMetrics.DENSITY_HIGH)
			loadingParams = new FrameLayout.LayoutParams(AdFiles.dipToPx(this, 450), height);
		else{
			loadingParams = new FrameLayout.LayoutParams(AdFiles.dipToPx(this, 500), height);
		}
		contentFrame.addView(loadingFrame, loadingParams);
		rootLayout.addView(contentFrame);
	}
	
	/**
	 * Maps the stored list style 0, 1 or 2 to 1, 2 or 3; any other value falls back to 1, so
	 * onAppsLoaded's switch always meets a handled case.
	 */
	private void initStyle(){
		switch(AdFiles.getListStyle(this)){
		case 0:
			style = 1;
			break;
		case 1:
			style = 2;
			break;
		case 2:
			style = 3;
			break;
		default:
			style = 1;
		}
	}
	
	/**
	 * Posts the view building to the handler, so it runs on the activity's thread even when the
	 * loader calls back from another thread.
	 */
	@Override
	public void onAppsLoaded(final AdInfo[] ads){
		handler.post(new Runnable(){

			@Override
			public void run() {
				List list = filterNonNull(ads);
				switch(style){
					case 1:
						populateGrid(list);
						break;
					case 2:
						showListView(list);
						break;
					case 3:
						showGridView(list);
						break;
				}
			
			}});
		
	}
	
	@Override
	public void finish() {
		super.finish();
		instance = null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: style must be set before loading starts, and rootLayout must exist before
		// the title bar and content frame are added to it.
		super.onCreate(savedInstanceState);
		
		instance = this;
		initStyle();
		// Window features must be requested before setContentView, as Android requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		rootLayout = new LinearLayout(this);
		rootLayout.setPadding(AdFiles.dipToPx(this, 2), AdFiles.dipToPx(this, 2), AdFiles.dipToPx(this, 2), AdFiles.dipToPx(this, 4));
		rootLayout.setBackgroundColor(-7158214);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		addTitleBar();
		initContentView();
		// Loading starts only after initContentView, because results attach to contentFrame and
		// remove loadingFrame.
		loadAppList();
		android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
		setContentView(rootLayout, lp);
	}

	@Override
	public void onItemClick(AdapterView av, View view, int row, long id) {
		// The entry is read from the clicked view's own adapter, so the same handler serves every
		// grid page and the list.
		AdInfo ai = (AdInfo) av.getAdapter().getItem(row);
		Intent intent = new Intent();
		// A direct launch needs the app installed and a non-empty activity name; anything else
		// goes to MainActivity with the entry's text and shared id.
		if(ai.installed && !ai.activityName.equals(""))
		{
			Toast.makeText(this, "正在打开" + ai.title + "...", 1500).show();
			intent.setComponent(new ComponentName(ai.packageName, ai.activityName));
			startActivity(intent);
		}else{
			intent.putExtra("message", ai.toString());
			intent.putExtra("sharedid", ai.sharedId);
			intent.putExtra("shortcut", false);
			intent.putExtra("applist", true);
			intent.setClass(this, MainActivity.class);
			startActivity(intent);
		}
		Logger.log("android__log", "update ad status " + ai.title + " id : " + ai.id + " status : " + 2 );
		// The status is written only when AdFiles returns a database.
		if(AdFiles.getAdDatabase(BoutiqueActivity.this) != null)
			AdFiles.updateAdStatus(AdFiles.getAdDatabase(this), ai.id, 2);
	}
	
}

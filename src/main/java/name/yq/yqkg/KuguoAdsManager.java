/*
 * Keeps one shared manager for the recommended-app screen and the floating desktop sprites.
 * showAppList and showKuguoSprite share lazy setup: an app-list request tracked by the static
 * hasRequest flag, an AppListThread, and a package-added receiver on the application context.
 * Sprites are shown through a posted task and removed from the window manager by style. recycle
 * undoes this setup and resets the flags, so the next show call starts over, while recycleInside
 * only drops the receiver and the sprites.
 */
package name.yq.yqkg;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;

import java.util.HashSet;
import java.util.Set;
import java.util.Timer;

import name.yq.common.Logger;

public class KuguoAdsManager{

	private static KuguoAdsManager manager;
	/**
	 * Bound to the thread that first calls getInstance; showSprite posts the sprite task to it.
	 */
	private Handler handler = new Handler();
	SpriteView kuguoSide = null;
	SpriteView kuguoFree = null;
	
	/**
	 * 侧溜图标
	 */
	public static final int STYLE_KUZAI = 0;
	
	/**
	 * 酷炫图标
	 */
	public static final int STYLE_KUXUAN = 1;
	
	/**
	 * 合作者id
	 */
	static String cooId = null;
	
	/**
	 * 防止重复加载
	 */
	public static boolean hasRequest = false;
	
	/**
	 * APP安装监听集合
	 */
	static Set listeners = new HashSet();
	
	/**
	 * Set by showKuguoSprite: showKuguoSide for style 0 and showKuguoFree for any other style.
	 */
	boolean showKuguoSide = false;
	boolean showKuguoFree = false;
	AppListThread listThread = null;
	boolean kuzaiSide = true;
	/**
	 * A value of -1 means no position has been given yet.
	 */
	int kuzaiY = -1;
	int kuxuanX = -1;
	int kuxuanY = -1;
	private PackageInstallReceiver mInstallPackageReceiver;
	/**
	 * Guards the thread start in showKuguoSprite; showAppList sets it too, and only recycle clears
	 * it.
	 */
	private boolean hasStartThread = false;
	Timer timer = null;
	
	/**
	 * 添加app安装监听
	 */
	protected static void addOnAppInstallListener(AppInstallListener listener){
		listeners.add(listener);
	}
	
	/**
	 * Private, so getInstance is the only way to get the shared manager.
	 */
	private KuguoAdsManager(){
	}
	
	public static KuguoAdsManager getInstance(){
		if(manager != null)
			return manager;
		else{
			manager = new KuguoAdsManager();
			return manager;
		}
	}
	
	final void hideSprite(Context context){
		removeKuguoSprite(context, STYLE_KUXUAN);
		removeKuguoSprite(context, STYLE_KUZAI);
	}
	
	/**
	 * Unlike recycle, this keeps the timer, the request flags and the list thread.
	 */
	final void recycleInside(Context context){
		if(mInstallPackageReceiver != null){
			try {  
	            // Unregistering a receiver that is not registered throws, so the error is printed
	            // and the field is still cleared below.
	            context.getApplicationContext().unregisterReceiver(mInstallPackageReceiver);  
	            Logger.log("android__log", "recycle with ------------- unregisterReceiver !!");  
	        } catch (Exception e) {  
	            e.printStackTrace();
	        }  
		}
		removeKuguoSprite(context, STYLE_KUXUAN);
		removeKuguoSprite(context, STYLE_KUZAI);
		mInstallPackageReceiver = null;
	}
	
	/**
	 * Registers at most once per manager until recycle or recycleInside clears the field; the
	 * application context keeps the receiver alive beyond the calling activity.
	 */
	private void registerPackageReceiver(Context context){
		if(mInstallPackageReceiver == null){
			mInstallPackageReceiver = new PackageInstallReceiver(this);
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_PACKAGE_ADDED);
			// Package broadcasts carry a package: URI, so the filter matches only with this
			// scheme.
			filter.addDataScheme("package");
			context.getApplicationContext().registerReceiver(mInstallPackageReceiver, filter);
			Logger.log("android__log", " ----------registerReceiver !! ");
		}
	}
	
	private void requestAppList(Context context){
		if(!AdFiles.hasAppList(context)){
			Log.d("android__log", "b has not request !! ");
			new AppListRequest(context).request();
		}else{
			Log.d("android__log", "b has request !! ");
			if(AdFiles.isSpriteEnabled(context)){
				showSprite(context);
			}
		}
		// Set in both branches, so later showKuguoSprite calls skip the request and check the
		// sprite switch directly.
		hasRequest = true;
	}
	
	/**
	 * 重置APP安装监听
	 */
	protected static void resetOnAppInstallListener(){
		listeners.clear();
	}
	
	/**
     * 开启或关闭推送消息
     */
    public void receivePushMessage(Context context, boolean isReceive){
		if(isReceive){
	    	MainService.setPushMode(context, 1);
	    }else{
	    	MainService.setPushMode(context, 0);
	    }
    }
	
	/**
	 * Also cancels the timer and clears hasRequest, hasStartThread and listThread, so the next
	 * show call requests again and starts a new thread.
	 */
	public void recycle(Context context){
		if(mInstallPackageReceiver != null){
			try {  
	            context.getApplicationContext().unregisterReceiver(mInstallPackageReceiver);  
	            Logger.log("android__log", "recycle with ------------- unregisterReceiver !!");  
	        } catch (Exception e) {  
	            e.printStackTrace();
	        }  
		}
		if(timer != null)
			timer.cancel();
		removeKuguoSprite(context, STYLE_KUXUAN);
		removeKuguoSprite(context, STYLE_KUZAI);
		hasRequest = false;
		hasStartThread = false;
		listThread = null;
		mInstallPackageReceiver = null;
	}

	/**
	 * 除去桌面精灵
	 */
	public void removeKuguoSprite(Context context, int style){
		WindowManager wm = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		try {
			if(style == STYLE_KUZAI){
				if(kuguoSide != null){
					wm.removeView(kuguoSide);
					kuguoSide = null;
				}
			}else if(style == STYLE_KUXUAN){
				if(kuguoFree != null){
					wm.removeView(kuguoFree);
					kuguoFree = null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void setCooId(Context context, String cooperationId){
		AdFiles.saveCooId(context, cooperationId);
	}
	
	/**
	 * Stores the position even when no sprite exists, and moves an existing sprite at once.
	 */
	public void setKuxuanPosition(int x, int y){
		kuxuanX = x;
		kuxuanY = y;
		if(kuguoFree != null)
			kuguoFree.setFreePosition(x, y);
	}
	
	public void setKuzaiPosition(boolean side, int y){
		kuzaiSide = side;
		kuzaiY = y;
		if(kuguoSide != null)
			kuguoSide.setSidePosition(side, y);
	}
	
	/**
	 * 显示应用列表
	 */
	public void showAppList(Context context){
		Intent intent = new Intent();
		intent.setClass(context, BoutiqueActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		// The thread starts only when none exists, so repeated calls reuse it.
		if(listThread == null){
			hasStartThread = true;
			listThread = new AppListThread(this, context);
			listThread.start();
		}
		this.registerPackageReceiver(context);
	}

	/**
     * 显示桌面精灵广告
     * @param kuguoSpriteStyle 桌面精灵风格，0为侧溜，其他为酷炫
     */
	public void showKuguoSprite(Context context, int kuguoSpriteStyle){
		Context app = context.getApplicationContext();
		if(kuguoSpriteStyle == STYLE_KUZAI)
			showKuguoSide = true;
		else
			showKuguoFree = true;
		if(!hasRequest){
			this.requestAppList(app);
		}else if(AdFiles.isSpriteEnabled(app))
			showSprite(context);
		this.registerPackageReceiver(context);
		if(!hasStartThread){
			hasStartThread = true;
			listThread = new AppListThread(this, context);
			listThread.start();
		}
	}
	
	/**
	 * Posts the sprite task to the manager's handler instead of running it on the caller's thread.
	 */
	protected void showSprite(Context context) {
		this.registerPackageReceiver(context);
		handler.post(new ShowSpriteTask(this, context));
	}
	
	public void stopPushMessage(Context context){
		MainService.stopPush(context);
	}
}

package name.yq.yqkg;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import name.yq.common.Logger;

/**
 * Requests the app list from the ad network and keeps it. request works on its own thread and
 * hands the list to the listener, or tells the callback that it failed.
 */
public class AppListRequest {

	private Context mContext;
	private OnAppsLoadedListener mListener;
	private AppListRequestCallback mCallback;

	public AppListRequest(Context context){
		mContext = context;
	}

	public void setOnAppsLoadedListener(OnAppsLoadedListener listener){
		mListener = listener;
	}

	public void setRequestCallback(AppListRequestCallback callback){
		mCallback = callback;
	}

	/**
	 * Each call starts a new thread. The listener and the callback run on that thread, not the
	 * main one, so view work must be posted.
	 */
	public void request(){
		new Thread(){
			@Override
			public void run(){
				AdInfo[] ads = load();
				// Null covers both a failed request and a list that would not parse.
				if(ads == null){
					if(mCallback != null)
						mCallback.onFailed();
				}else if(mListener != null)
					mListener.onAppsLoaded(ads);
			}
		}.start();
	}

	/**
	 * Fetches and keeps the list; null when the request or the list fails.
	 */
	AdInfo[] load(){
		try {
			// The base comes from the system property server.url. The coo id is URL-encoded as a
			// query value.
			URL url = new URL(System.getProperty("server.url", "http://127.0.0.1") + "/ads/applist.json?coo="
					+ URLEncoder.encode(AdFiles.getCooId(mContext), "UTF-8"));
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			// The whole body is collected before decoding, so a multi-byte character split across
			// reads stays whole.
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			InputStream in = conn.getInputStream();
			try {
				byte[] buf = new byte[4096];
				for(int n; (n = in.read(buf)) > 0;)
					out.write(buf, 0, n);
			} finally {
				// Closed in finally so the connection is released even when a read throws.
				in.close();
				conn.disconnect();
			}
			String list = out.toString("UTF-8");
			AdInfo[] ads = AdFiles.parseAppList(list);
			// Parsed before it is saved, so a list that fails to parse is never kept.
			AdFiles.saveAppList(mContext, list);
			return ads;
		} catch (Exception e) {
			Logger.log("android__log", "app list request failed: " + e);
			return null;
		}
	}
}

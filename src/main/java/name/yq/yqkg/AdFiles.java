package name.yq.yqkg;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's store: the kept app list with its list style and sprite flag, and the cooperation id
 * (preferences); the ad database (SQLite, the status of each ad); ad files on external storage
 * under download/ads/<id>/; and screen measures.
 * <p>
 * An app list is a JSON object: "style" (0 grid pages, 1 banners, 2 rated columns), "sprite"
 * (true shows the desktop sprite) and "apps", an array of ad entries (see AdInfo).
 */
public class AdFiles {

	private static final String PREFS = "yqkg_ads";
	private static SQLiteDatabase mDatabase;

	public static int getDensityDpi(Context context){
		return context.getResources().getDisplayMetrics().densityDpi;
	}

	public static int dipToPx(Context context, int dip){
		// Adding 0.5 rounds to the nearest pixel: 6 dip at density 1.33 gives 7.98 + 0.5, so 8.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static boolean isSmallScreen(Context context){
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
				== Configuration.SCREENLAYOUT_SIZE_SMALL;
	}

	public static boolean hasAppList(Context context){
		return prefs(context).contains("applist");
	}

	public static int getListStyle(Context context){
		return prefs(context).getInt("style", 0);
	}

	public static boolean isSpriteEnabled(Context context){
		return prefs(context).getBoolean("sprite", false);
	}

	public static void saveCooId(Context context, String cooId){
		prefs(context).edit().putString("cooid", cooId).commit();
	}

	static String getCooId(Context context){
		return prefs(context).getString("cooid", "");
	}

	/**
	 * Keeps the list as given, with its style and sprite flag.
	 */
	static void saveAppList(Context context, String list) throws JSONException {
		JSONObject o = new JSONObject(list);
		// A missing style or sprite key stores 0 or false, the same defaults the getters use.
		prefs(context).edit().putString("applist", list).putInt("style", o.optInt("style"))
				.putBoolean("sprite", o.optBoolean("sprite")).commit();
	}

	static AdInfo[] loadAppList(Context context) throws JSONException {
		// Call this only when hasAppList is true, since with no list kept null is parsed.
		return parseAppList(prefs(context).getString("applist", null));
	}

	/**
	 * An entry that is not an object gives a null element.
	 */
	static AdInfo[] parseAppList(String list) throws JSONException {
		// A missing "apps" array throws JSONException.
		JSONArray apps = new JSONObject(list).getJSONArray("apps");
		AdInfo[] ads = new AdInfo[apps.length()];
		for(int i = 0; i < ads.length; i++){
			JSONObject o = apps.optJSONObject(i);
			if(o != null)
				ads[i] = new AdInfo(o);
		}
		return ads;
	}

	public static synchronized SQLiteDatabase getAdDatabase(Context context){
		// One database is shared and reopened only after it has been closed. Opening it on the
		// application context keeps an activity out of it.
		if(mDatabase == null || !mDatabase.isOpen()){
			mDatabase = context.getApplicationContext().openOrCreateDatabase("ads.db", Context.MODE_PRIVATE, null);
			mDatabase.execSQL("CREATE TABLE IF NOT EXISTS ads (id INTEGER PRIMARY KEY, status INTEGER)");
		}
		return mDatabase;
	}

	public static void updateAdStatus(SQLiteDatabase db, long id, int status){
		// INSERT OR REPLACE keeps one row per id, so a later status overwrites the earlier one.
		db.execSQL("INSERT OR REPLACE INTO ads (id, status) VALUES (?, ?)", new Object[]{id, status});
	}

	public static File resolve(Context context, String name, long id){
		// The directory depends on external storage and is not created here.
		return new File(Environment.getExternalStorageDirectory(), "download/ads/" + id + "/" + name);
	}

	private static SharedPreferences prefs(Context context){
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}

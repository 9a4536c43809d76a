package name.yq.yqkg;

import org.json.JSONObject;

/**
 * One ad of the app list, read from its JSON entry: "id", "title", "packageName", "description",
 * "tagline", "category", "reviewCount", "sharedId" and "downloadUrl" (the icon's path on the ad
 * network). toString gives the entry back.
 */
public class AdInfo {

	long id;
	String title;
	String packageName;
	String description;
	String tagline;
	String category;
	int reviewCount;
	String sharedId;
	String downloadUrl;
	boolean installed = false;
	String activityName = "";
	private JSONObject json;

	AdInfo(JSONObject o){
		json = o;
		// The opt getters give defaults for a missing key, so an entry with missing keys still
		// parses.
		id = o.optLong("id");
		title = o.optString("title");
		packageName = o.optString("packageName");
		description = o.optString("description");
		tagline = o.optString("tagline");
		category = o.optString("category");
		reviewCount = o.optInt("reviewCount");
		sharedId = o.optString("sharedId");
		// The icon path is joined to the server.url system property, which falls back to a local
		// address when unset.
		downloadUrl = System.getProperty("server.url", "http://127.0.0.1") + "/" + o.optString("downloadUrl");
	}

	@Override
	public String toString(){
		return json.toString();
	}
}

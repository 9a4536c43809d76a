/*
 * On a package broadcast, takes the package name from the intent data and, if an app list is kept,
 * hands each kept ad with that package name to every listener registered with the manager. Without
 * a kept list nothing is read; an unreadable list is only logged.
 */
package name.yq.yqkg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;

import name.yq.common.Logger;

/**
 * Hears installed packages; the kept ad of an installed package goes to every install listener.
 */
public class PackageInstallReceiver extends BroadcastReceiver {

	public PackageInstallReceiver(KuguoAdsManager manager){
	}

	@Override
	public void onReceive(Context context, Intent intent){
		if(!AdFiles.hasAppList(context))
			return;
		String packageName = intent.getData().getSchemeSpecificPart();
		try {
			for(AdInfo ai : AdFiles.loadAppList(context)){
				if(ai != null && packageName.equals(ai.packageName)){
					for(Object l : KuguoAdsManager.listeners)
						((AppInstallListener) l).onAppInstalled(ai);
				}
			}
		} catch (JSONException e) {
			Logger.log("android__log", "kept app list unreadable: " + e);
		}
	}
}

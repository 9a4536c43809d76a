/*
 * Callback given the kept ad entry whose package was just installed.
 */
package name.yq.yqkg;

public interface AppInstallListener {

	void onAppInstalled(AdInfo appInfo);
}

/*
 * Receives the parsed app list; its callers run it off the main thread.
 */
package name.yq.yqkg;

public interface OnAppsLoadedListener {

	void onAppsLoaded(AdInfo[] ads);
}

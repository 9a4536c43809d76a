package name.yq.download;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Stands in for the ad SDK's download set-up (name.yq.download): makes the folder on external
 * storage that ad files are downloaded to.
 */
public class AdsInit {

	public static void init(Context context){
		new File(Environment.getExternalStorageDirectory(), "download/ads").mkdirs();
	}
}

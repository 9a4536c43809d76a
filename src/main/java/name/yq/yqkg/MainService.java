package name.yq.yqkg;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * Push mode: the service runs while push messages are to be received. The messages come from the
 * ad network's push channel, which this stand-in does not reach, so none arrive.
 */
public class MainService extends Service {

	/**
	 * Only mode 1 starts the service; any other value stops it.
	 */
	static void setPushMode(Context context, int mode){
		if(mode == 1)
			context.startService(new Intent(context, MainService.class));
		else
			stopPush(context);
	}

	static void stopPush(Context context){
		// Stopping a service that is not running has no effect.
		context.stopService(new Intent(context, MainService.class));
	}

	@Override
	public IBinder onBind(Intent intent){
		// Started only, never bound: a bind gets no interface.
		return null;
	}
}

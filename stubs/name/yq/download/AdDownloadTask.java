package name.yq.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stands in for the ad SDK's download task (name.yq.download): fetches one URL into a file. The
 * timeout is in milliseconds, 0 waits without limit. The tag names the task to its scheduler.
 */
public class AdDownloadTask {

	private String mUrl;
	private File mTarget;
	private int mTimeout;
	private Object mTag;

	public AdDownloadTask(String url, File target, int timeout){
		mUrl = url;
		mTarget = target;
		mTimeout = timeout;
	}

	public void setTag(Object tag){
		mTag = tag;
	}

	public Object getTag(){
		return mTag;
	}

	/**
	 * Writes to a file beside the target and renames it when complete, so a partial download is
	 * never seen as the target.
	 */
	public void download() throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(mUrl).openConnection();
		conn.setConnectTimeout(mTimeout);
		conn.setReadTimeout(mTimeout);
		mTarget.getParentFile().mkdirs();
		File part = new File(mTarget.getPath() + ".part");
		InputStream in = conn.getInputStream();
		try {
			OutputStream out = new FileOutputStream(part);
			try {
				byte[] buf = new byte[4096];
				for(int n; (n = in.read(buf)) > 0;)
					out.write(buf, 0, n);
			} finally {
				out.close();
			}
		} finally {
			in.close();
			conn.disconnect();
		}
		if(!part.renameTo(mTarget))
			throw new IOException("cannot write " + mTarget);
	}
}

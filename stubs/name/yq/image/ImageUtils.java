package name.yq.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stands in for the ad SDK's image utility (name.yq.image): decodes an image file into a drawable,
 * or gives null when the file cannot be read or decoded.
 */
public class ImageUtils {

	public static Drawable loadDrawable(Context context, String path){
		Bitmap bitmap;
		try {
			InputStream in = new FileInputStream(path);
			try {
				bitmap = BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
		if(bitmap == null)
			return null;
		return new BitmapDrawable(context.getResources(), bitmap);
	}
}

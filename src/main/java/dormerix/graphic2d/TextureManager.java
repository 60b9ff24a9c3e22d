/*
 * Caches one CGTexture per path, loaded from the class path with only the image bounds decoded.
 */
package dormerix.graphic2d;

import android.graphics.BitmapFactory;

import dormerix.core.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

/**
 * Loads images from the class path once each; the renderer uploads them.
 */
public class TextureManager {
	private static Hashtable<String, CGTexture> textures = new Hashtable<String, CGTexture>();

	public static CGTexture CreateTexture(String path) {
		return CreateTexture(path, false);
	}

	public static CGTexture CreateTexture(String path, boolean keepData) {
		CGTexture tex = textures.get(path);
		if (tex != null)
			return tex;
		try (InputStream is = TextureManager.class.getResourceAsStream(path)) {
			// A missing or unreadable image returns null and is not cached, so a later call for
			// the same path tries again.
			if (is == null) {
				Log.DEBUG_LOG(4, "Missing texture " + path);
				return null;
			}
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// Only the width and height are decoded; no pixels are loaded here.
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(is, null, opts);
			tex = new CGTexture(path, opts.outWidth, opts.outHeight);
		} catch (IOException e) {
			Log.DEBUG_LOG(4, "Reading texture " + path + " failed");
			return null;
		}
		textures.put(path, tex);
		return tex;
	}
}

package dormerix.graphic2d;

/**
 * A looping sequence of frames named prefix + two-digit frame number (from 01) + extension.
 */
public class CGAndroidAnimation {
	public CGTexture[] frames;

	public void init(String prefix, String ext, int numFrames) {
		frames = new CGTexture[numFrames];
		for (int i = 0; i < numFrames; i++)
			frames[i] = TextureManager.CreateTexture(String.format("%s%02d%s", prefix, i + 1, ext));
	}
}

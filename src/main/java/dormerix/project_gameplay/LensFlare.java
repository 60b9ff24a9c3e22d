package dormerix.project_gameplay;

import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.TextureManager;

/**
 * Sun flare textures for the levels EngineObjectsCache.levelFlares marks; the flare's drawing
 * belongs to the renderer stand-in, which draws nothing.
 */
public class LensFlare
{
	public static CGTexture[] flares = new CGTexture[3];

	public static void init()
	{
		for( int i = 0; i < flares.length; i++ )
		{
			flares[i] = TextureManager.CreateTexture("/flare_" + (i+1) + ".png", true);
		}
	}
}

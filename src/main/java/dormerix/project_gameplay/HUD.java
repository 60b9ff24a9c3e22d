/*
 * Loads the HUD textures in two groups through TextureManager.CreateTexture and keeps the race
 * time as a static value that setCurrentTime overwrites.
 */
package dormerix.project_gameplay;

import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.TextureManager;

/**
 * Race HUD resources and the race time it shows. HudScreen lays the HUD out.
 */
public class HUD
{
	public static CGTexture panel = null;
	public static CGTexture lapIcon = null;
	public static CGTexture positionIcon = null;

	/**
	 * Each texture stays null until its init method runs, and the time stays 0 until
	 * setCurrentTime is first called.
	 */
	public static long currentTime = 0;

	public static void initializeLargeResources()
	{
		panel = TextureManager.CreateTexture("/hud_panel.png", true);
	}

	public static void initializeSmallResources()
	{
		lapIcon = TextureManager.CreateTexture("/hud_lap_ico.png", true);
		positionIcon = TextureManager.CreateTexture("/hud_position_ico.png", true);
	}

	public static void setCurrentTime(long time)
	{
		currentTime = time;
	}
}

package dormerix.core;

import android.content.Context;
import android.os.SystemClock;

import dormerix.graphic2d.CGFont;

/**
 * Application-wide state: the language pack, the default font, the screen size and whether a race
 * (game mode) or the menus run.
 */
public class ApplicationData {
	public static LanguagePack lp = new LanguagePack("/lang/en.txt");
	public static CGFont defaultFont = new CGFont();
	public static int screenWidth = 800;
	public static int screenHeight = 480;
	public static Context context;

	private static boolean gameMode = false;

	public static long getAppTime() {
		return SystemClock.uptimeMillis();
	}

	public static boolean isGameMode() {
		return gameMode;
	}

	public static void setGameMode() {
		gameMode = true;
	}

	/**
	 * The engine leaves the running game state on its next frame; its OnUpdate does not run again.
	 */
	public static void setMainMenuMode() {
		gameMode = false;
	}
}

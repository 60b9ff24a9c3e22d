/*
 * start resets the timer. update adds each dt and sets isStarted once RED_TIME is reached. draw
 * shows the red or green image until GREEN_TIME more has passed, and nothing after that.
 */
package dormerix.project_gameplay;

import dormerix.core.ApplicationData;
import dormerix.graphic2d.Graphic2D;

/**
 * Start lights: red for RED_TIME seconds, then green, which starts the race.
 */
public class LightsSemaphore
{
	public static final float RED_TIME = 3.0f;
	public static final float GREEN_TIME = 1.0f;

	public static boolean isStarted = false;
	private static float time = 0;

	public static void start()
	{
		isStarted = false;
		time = 0;
	}

	public static void update(float dt)
	{
		time += dt;
		if( !isStarted && time >= RED_TIME )
		{
			isStarted = true;
		}
	}

	public static void draw()
	{
		// With the constants above, the lights are hidden from 4.0 seconds on.
		if( time < RED_TIME + GREEN_TIME )
		{
			Graphic2D.DrawImage(isStarted ? EngineObjectsCache.greenLights : EngineObjectsCache.redLights,
					ApplicationData.screenWidth/2, ApplicationData.screenHeight/4, 3);
		}
	}
}

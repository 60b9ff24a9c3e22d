package dormerix.project_gameplay;

import android.content.Context;
import android.os.Vibrator;

import dormerix.core.ApplicationData;
import dormerix.system.CSSoundEngine;

/**
 * Game sounds and vibration. Vibration uses the device's Vibrator and only when
 * UserData.vibrations is on.
 */
public class CGSoundSystem
{
	private static long nextVibrateTime = 0;

	public static void StopAll()
	{
		CSSoundEngine.getInstance().stop();
		getVibrator().cancel();
	}

	/**
	 * Ignored until the last vibration started here is ms old.
	 */
	public static void Vibrate(int ms)
	{
		long now = ApplicationData.getAppTime();
		if( now >= nextVibrateTime )
		{
			nextVibrateTime = now + ms;
			ForceVibrate(ms);
		}
	}

	public static void ForceVibrate(int ms)
	{
		if( UserData.vibrations )
		{
			getVibrator().vibrate(ms);
		}
	}

	private static Vibrator getVibrator()
	{
		return (Vibrator)ApplicationData.context.getSystemService(Context.VIBRATOR_SERVICE);
	}
}

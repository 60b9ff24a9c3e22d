package dormerix;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the game on the phone stand-in and plays the steps given in -Dsteps (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneLauncher {
	@Test
	public void play() {
		new Phone().run(System.getProperty("steps", ""));
	}
}

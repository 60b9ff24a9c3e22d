/*
 * Global settings read directly as statics: language index, sound switch and input device.
 */
package dormerix.system;

public class Options {
	public static final int TOUCH_DEVICE = 0;
	public static final int ACC_DEVICE = 1;

	public static int languageID = 0;
	public static boolean SoundOnOff = true;
	public static int inputDevice = TOUCH_DEVICE;
}

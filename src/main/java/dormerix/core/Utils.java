package dormerix.core;

public class Utils {
	/**
	 * Minutes, seconds and hundredths, e.g. 65320 ms gives "1:05.32".
	 */
	public static String formatTimeAsc(long ms) {
		return String.format("%d:%02d.%02d", ms / 60000, (ms / 1000) % 60, (ms % 1000) / 10);
	}
}

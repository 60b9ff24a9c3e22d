package dormerix.core;

public class Log {
	/** Messages above this level are dropped (4 errors, 16 debug). */
	public static int logLevel = 4;

	public static void DEBUG_LOG(int level, String msg) {
		if (level <= logLevel)
			android.util.Log.d("dormerix", msg);
	}
}

/*
 * Shared track index; LoadingScreen loads level file index plus one.
 */
package dormerix.project_gameplay;

public class SelectTrack {
	public static int selectedTrack = 0;
}

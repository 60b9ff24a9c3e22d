/*
 * Keeps one static switch for the nitro notification, true by default.
 */
package dormerix.project_gameplay;

public class HUDNitroNotification {
	public static boolean isToShow = true;
}

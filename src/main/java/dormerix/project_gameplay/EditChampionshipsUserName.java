/*
 * Holds the player's nick as one shared static string, empty at start.
 */
package dormerix.project_gameplay;

public class EditChampionshipsUserName {
	public static String playerNick = "";
}

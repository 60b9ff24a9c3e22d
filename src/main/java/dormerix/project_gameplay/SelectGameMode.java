package dormerix.project_gameplay;

/**
 * Mode picked in the menus: 1 championship, 2 single race, 3 hot-seat, 4 time attack.
 */
public class SelectGameMode {
	public static int selectedGameMode = 0;
}

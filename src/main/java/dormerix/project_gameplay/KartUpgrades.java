/*
 * Holds one array of Upgrade, the same array the constructor receives.
 */
package dormerix.project_gameplay;

public class KartUpgrades {
	public Upgrade[] upgrades;

	public KartUpgrades(Upgrade[] upgrades) {
		this.upgrades = upgrades;
	}
}

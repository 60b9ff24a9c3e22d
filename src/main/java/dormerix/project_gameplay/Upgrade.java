package dormerix.project_gameplay;

/**
 * One upgrade of a kart: its price and what it adds to power, handling and nitro.
 */
public class Upgrade {
	public int cost;
	public float[] effects;
	public int type;
	public int level;

	public Upgrade(int cost, float[] effects, int type, int level) {
		this.cost = cost;
		this.effects = effects;
		this.type = type;
		this.level = level;
	}
}

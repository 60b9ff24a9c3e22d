package dormerix.project_gui;

/**
 * Time attack ended by the time running out.
 */
public class RaceTimeFailScreen extends TimeAttackTimeScreen {
	public RaceTimeFailScreen() {
		super("TIME_ATTACK_END_TIME", "");
	}
}

package dormerix.project_gameplay;

import java.util.Vector;

/**
 * The game's engine: the race's shared state. Element 0 of players is the local HumanKart.
 */
public class Engine extends CGEngine
{
	public static Engine m_Engine = null;
	public static Vector players = new Vector();
	public static GameLevel gl = null;
	public static boolean stopAndGo = false;
	public static float timeMultiplayer = 1;
	public static int maxNumLaps = 1;
	public static RainSystem rainSystem = new RainSystem();

	public Engine()
	{
		m_Engine = this;
	}

	public static Kart getLocalPlayer()
	{
		return (Kart)players.elementAt(0);
	}

	/**
	 * Weather 1 is sunny.
	 */
	public static boolean isItSummer(int level)
	{
		return Career.wheatherID[level] == 1;
	}
}

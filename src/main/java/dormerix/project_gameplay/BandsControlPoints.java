package dormerix.project_gameplay;

/**
 * The band control points shared by the tracks of a level, in EngineObjectsCache's band tables.
 */
public class BandsControlPoints
{
	public void initialize()
	{
		EngineObjectsCache.tracksBandsLeft.removeAllElements();
		EngineObjectsCache.tracksBandsRight.removeAllElements();
	}
}

package dormerix.project_gameplay;

/**
 * The race: start lights, the karts, the camera, and the end of the race at checkpoint 5 or, in
 * time attack, when the time runs out.
 */
public class RaceGameState implements IGameState
{
	public static boolean isTimeAttackFaild = false;

	public void OnEnter()
	{
		isTimeAttackFaild = false;
		LightsSemaphore.start();
	}

	public void OnLeave()
	{
	}

	public void OnUpdate(float dt)
	{
		dt *= Engine.timeMultiplayer;
		LightsSemaphore.update(dt);
		if( LightsSemaphore.isStarted )
		{
			Engine.stopAndGo = true;
		}

		for( int i = 0; i < Engine.players.size(); i++ )
		{
			((Kart)Engine.players.elementAt(i)).onUpdate(dt);
		}

		CameraManager.update(dt);
		CameraManager.update();

		HumanKart local = (HumanKart)Engine.getLocalPlayer();
		if( local.checkPointID >= 5 )
		{
			CGEngine.setGameState(new EndCompetitionGameState());
		}
		else if( UserData.currentGameMode == 1 && local.timeLeft <= 0 )
		{
			isTimeAttackFaild = true;
			CGEngine.setGameState(new EndCompetitionGameState());
		}
	}

	public void OnKeyPressed(int key)
	{
	}

	public void OnKeyReleased(int key)
	{
	}

	public void OnDraw()
	{
		Road road = Engine.gl.road;
		for( int i = 0; i < road.getNumTracks(); i++ )
		{
			Track t = road.getTrack(i);
			if( t.isVisible() )
			{
				t.render(null);
			}
		}
		// transparent objects are collected by Track.render and drawn last
		for( int i = 0; i < Track.transparentGameObjects.size(); i++ )
		{
			((GameObject)Track.transparentGameObjects.elementAt(i)).render(null);
		}
		Track.transparentGameObjects.removeAllElements();
		LightsSemaphore.draw();
	}

	public boolean processTouchCommand(int command, int param)
	{
		return false;
	}
}

package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.project_gameplay.CGEngine;
import dormerix.project_gameplay.Engine;
import dormerix.project_gameplay.GameLevel;
import dormerix.project_gameplay.HumanKart;
import dormerix.project_gameplay.RaceGameState;
import dormerix.project_gameplay.SelectGameMode;
import dormerix.project_gameplay.SelectTrack;
import dormerix.project_gameplay.UserData;

import java.util.Vector;

/**
 * Shows the loading text, then on its first update loads the selected track, places the kart on
 * the start and opens the HUD with the race running.
 */
public class LoadingScreen extends UIScreen {

	private boolean isLoaded = false;

	public LoadingScreen() {
		loadFromFile("/loading_view.lrs");
		m_nModalScreen = 2;
		SetTransition(eTransitionType_None, eTransitionType_None, 200);
	}

	@Override
	public void onUpdate(int deltaTimeInMs) {
		super.onUpdate(deltaTimeInMs);
		if (!isLoaded) {
			isLoaded = true;
			startRace();
		}
	}

	private void startRace() {
		// The menus choose SelectGameMode.selectedGameMode (1 championship, 2 single, 3 hot-seat,
		// 4 time attack); the race reads UserData.currentGameMode (3, 2, 4, 1).
		switch (SelectGameMode.selectedGameMode) {
		case 1:
			UserData.currentGameMode = 3;
			break;
		case 3:
			UserData.currentGameMode = 4;
			break;
		case 4:
			UserData.currentGameMode = 1;
			break;
		default:
			UserData.currentGameMode = 2;
		}

		Engine.gl = GameLevel.loadLevel(SelectTrack.selectedTrack);

		Engine.players = new Vector();
		HumanKart kart = new HumanKart();
		float[] pos = new float[3];
		Engine.gl.road.getStartPosition(pos);
		kart.setPosition(pos[0], pos[1], pos[2]);
		kart.rotation = Engine.gl.road.getStartRotation();
		kart.speed = 0;
		kart.checkPointID = 0;
		Engine.players.addElement(kart);

		Engine.stopAndGo = false;
		CGEngine.m_bPause = false;

		SetNextScreen(new HudScreen());
		readyForClose = true;
		StartTransitionOut();

		ApplicationData.setGameMode();
		CGEngine.setGameState(new RaceGameState());
	}
}

package dormerix.project_gui;

import dormerix.core_gui.UIScreen;

/**
 * The first screen: play opens the game mode choice; back stays here.
 */
public class MainMenuScreen extends UIScreen {
	private final int PLAY_BUTTON = 7;

	public MainMenuScreen() {
		loadFromFile("/main_menu.lrs");
		m_nModalScreen = 2;
		SetTransition(eTransitionType_None, eTransitionType_None, 200);
	}

	public void onBack() {
	}

	public boolean onTouchUpAction(int nID) {
		if (nID != PLAY_BUTTON)
			return false;
		UIScreen.SetNextScreen(new SelectGameModeScreen());
		readyForClose = true;
		StartTransitionOut();
		StartAnimationOut();
		return true;
	}
}

package dormerix.project_gui;

import dormerix.core_gui.UIScreen;
import dormerix.project_gameplay.Career;

/**
 * Starts a new career (difficulty, vehicle, then the event choice) or loads the saved one and goes
 * on to the career hub; a save with no career begun starts a new one.
 */
public class ContinueOrNewCareerScreen extends UIScreen {
	private final int NEW_BUTTON = 7;
	private final int CONTINUE_BUTTON = 8;
	private final int BACK_BUTTON = 100;

	public ContinueOrNewCareerScreen() {
		loadFromFile("/continue_or_new.lrs");
		m_nModalScreen = 2;
		SetTransition(eTransitionType_None, eTransitionType_None, 200);
	}

	public void onBack() {
		UIScreen.SetNextScreen(new SelectGameModeScreen());
		readyForClose = true;
		StartTransitionOut();
		StartAnimationOut();
	}

	public boolean onTouchUpAction(int nID) {
		if (nID == BACK_BUTTON) {
			onBack();
			return true;
		}
		if (nID != NEW_BUTTON && nID != CONTINUE_BUTTON)
			return false;
		if (nID == CONTINUE_BUTTON)
			Career.readFromStore();
		if (nID == CONTINUE_BUTTON && Career.isCareerBegined)
			UIScreen.SetNextScreen(new ChampionshipScreen());
		else {
			Career.resetAll();
			UIScreen.SetNextScreen(new SelectDificultyLevel());
		}
		readyForClose = true;
		StartTransitionOut();
		StartAnimationOut();
		return true;
	}
}

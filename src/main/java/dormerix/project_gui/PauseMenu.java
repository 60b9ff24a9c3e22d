/*
 * Both buttons clear the engine's global pause flag before the popup closes. Resume hands control
 * back to the screen it was opened over. Quit switches the application to main-menu mode and opens
 * a new main menu.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.project_gameplay.CGEngine;

/**
 * Pause popup over the HUD (its parent): resume goes back to the race, quit to the main menu.
 */
public class PauseMenu extends UIScreen {

	private final int RESUME_BUTTON = 101;
	private final int QUIT_BUTTON = 102;

	public PauseMenu() {
		loadFromFile("/pause_menu.lrs");
		SetTransition(eTransitionType_None, eTransitionType_None, 200);
	}

	@Override
	public void onBack() {
		// The flag is cleared first so the race clock runs again once the parent is current. The
		// back key and the resume button share this path.
		CGEngine.m_bPause = false;
		SetNextScreen(getParent());
		readyForClose = true;
		StartTransitionOut();
	}

	@Override
	public boolean onTouchUpAction(int nID) {
		switch (nID) {
		case RESUME_BUTTON:
			onBack();
			return true;

		case QUIT_BUTTON:
			CGEngine.m_bPause = false;
			ApplicationData.setMainMenuMode();
			SetNextScreen(new MainMenuScreen());
			readyForClose = true;
			StartTransitionOut();
			StartAnimationOut();
			return true;
		}
		return false;
	}
}

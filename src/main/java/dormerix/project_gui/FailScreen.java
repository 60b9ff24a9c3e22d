package dormerix.project_gui;

import dormerix.core_gui.UIScreen;

/**
 * End of an event without a medal; OK goes back to the events.
 */
public class FailScreen extends UIScreen {
	private final int OK_BUTTON = 101;

	public FailScreen() {
		loadFromFile("/fail_view.lrs");
		m_nModalScreen = 2;
		SetTransition(eTransitionType_None, eTransitionType_None, 200);
	}

	public void onBack() {
		UIScreen.SetNextScreen(new EventScreen());
		readyForClose = true;
		StartTransitionOut();
		StartAnimationOut();
	}

	public boolean onTouchUpAction(int nID) {
		if (nID != OK_BUTTON)
			return false;
		onBack();
		return true;
	}
}

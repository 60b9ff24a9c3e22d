package dormerix.project_gui;

import dormerix.core_gui.UIImage;
import dormerix.core_gui.UIScreen;

/**
 * End of an event with a medal, which it shows; OK goes back to the events.
 */
public class SuccesScreen extends UIScreen {
	private final int MEDAL_IMG = 600;
	private final int OK_BUTTON = 101;

	public SuccesScreen() {
		loadFromFile("/succes_view.lrs");
		((UIImage)findByID(MEDAL_IMG)).setTexture(EventScreen.medalTex[EventScreen.medals[EventScreen.selectedEvent]]);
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

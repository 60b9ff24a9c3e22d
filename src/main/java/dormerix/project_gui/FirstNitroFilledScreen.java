/*
 * Both constructors share init, which loads one popup layout and fills its message from the
 * language table under the key the constructor passes.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.project_gameplay.CGEngine;
import dormerix.system.Options;

/**
 * Popup over the paused HUD (its parent): () tells that the boost is full, (int) explains the
 * controls. OK resumes the race.
 */
public class FirstNitroFilledScreen extends UIScreen {

	private final int MSG_TEXT = 200;
	private final int OK_BUTTON = 101;

	public FirstNitroFilledScreen() {
		init("TID_POPUP_NITRO");
	}

	public FirstNitroFilledScreen(int controls) {
		init("TID_POPUP_CONTROLS");
	}

	private void init(String key) {
		loadFromFile("/popup_view.lrs");
		UIStaticText msgText = (UIStaticText) findByID(MSG_TEXT);
		msgText.setAlignment(3);
		msgText.setText(ApplicationData.lp.getTranslatedString(Options.languageID, key));
		SetTransition(eTransitionType_None, eTransitionType_None, 200);
	}

	@Override
	public void onBack() {
		// Clearing the pause flag lets the race update again; both OK and back end here.
		CGEngine.m_bPause = false;
		// Goes back to the screen beneath, the paused HUD, instead of building a new one.
		SetNextScreen(getParent());
		readyForClose = true;
		StartTransitionOut();
	}

	@Override
	public boolean onTouchUpAction(int nID) {
		if (nID == OK_BUTTON) {
			onBack();
			return true;
		}
		return false;
	}
}

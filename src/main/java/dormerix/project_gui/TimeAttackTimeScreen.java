/*
 * Fills a modal result layout with a header and a time, then OK or back opens a new main menu. The
 * public constructor uses the local player's absolute lap time, formatted as m:ss.hh. Subclasses
 * pass their own header key and time text.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core.Utils;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.project_gameplay.Engine;
import dormerix.system.Options;

/**
 * Time attack result: the time made (RaceTimeFailScreen: the time-out message); OK goes to the
 * main menu.
 */
public class TimeAttackTimeScreen extends UIScreen {
	private final int HEADER_TEXT = 200;
	private final int TIME_TEXT = 201;
	private final int OK_BUTTON = 101;

	public TimeAttackTimeScreen() {
		this("ID_TIME_ATTACK_RESULT", Utils.formatTimeAsc(Engine.getLocalPlayer().getAbsoluteLapTime()));
	}

	/**
	 * The header key goes through the translation table for the current language. The time text
	 * goes through the default font's dynamic-string encoding. An empty time, as the time-out
	 * screen passes, leaves that field blank.
	 */
	protected TimeAttackTimeScreen(String headerKey, String time) {
		loadFromFile("/time_attack_view.lrs");
		((UIStaticText)findByID(HEADER_TEXT)).setText(ApplicationData.lp.getTranslatedString(Options.languageID, headerKey));
		((UIStaticText)findByID(TIME_TEXT)).setText(ApplicationData.defaultFont.encodeDynamicString(time));
		m_nModalScreen = 2;
		SetTransition(eTransitionType_None, eTransitionType_None, 200);
	}

	public void onBack() {
		UIScreen.SetNextScreen(new MainMenuScreen());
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

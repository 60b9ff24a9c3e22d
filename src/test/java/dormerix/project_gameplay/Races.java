package dormerix.project_gameplay;

import static org.junit.Assert.assertTrue;

import dormerix.Phone;
import dormerix.core.ApplicationData;
import dormerix.project_gui.FirstNitroFilledScreen;
import dormerix.project_gui.HudScreen;

/** Races on track 1 started from the menus as a player does; shared by the race tests. */
final class Races {
	/** Leaves any race of an earlier test, then taps Play, the mode (7 single, 6 time attack), difficulty, kart and track. */
	static Phone start(int mode) {
		ApplicationData.setMainMenuMode();
		HudScreen.isShowed = true;
		Phone p = new Phone();
		for (int id : new int[] { 7, mode, 7, 10000, 103 })
			p.tap(id);
		return p;
	}

	/** A race running on the HUD: the lights are green and the controls popup is closed. */
	static Phone race(int mode) {
		HudScreen.isShowedControls = false;
		Phone p = start(mode);
		p.frames(95);
		assertTrue(p.describe(), p.screen() instanceof FirstNitroFilledScreen);
		p.tap(101);
		return p;
	}

	/** The speed the HUD shows, in km/h. */
	static int speed(Phone p) {
		return Integer.parseInt(p.text(200).substring(4));
	}
}

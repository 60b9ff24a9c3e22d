package dormerix.project_gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import dormerix.Phone;
import dormerix.core.Utils;
import dormerix.project_gui.MainMenuScreen;
import dormerix.project_gui.RaceTimeFailScreen;
import dormerix.project_gui.TimeAttackTimeScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Time attack on the first track: on the centre line it takes the timers and finishes; off it, the time runs out. */
@RunWith(RobolectricTestRunner.class)
public class TimeAttackResultsTest {
	private static void start(Phone p) {
		p.tap(7); // play
		p.tap(6); // time attack
		p.tap(7); // rookie
		p.tap(10000); // first vehicle
		p.tap(103); // first track
	}

	@Test
	public void finishedShowsTheTimeAndFailedTheTimeOut() {
		Phone p = new Phone();
		start(p);
		ResultsTest.race(p, TimeAttackTimeScreen.class);
		HumanKart kart = (HumanKart)Engine.getLocalPlayer();
		assertTrue(kart.timeLeft > 0);
		assertEquals("Your time", p.text(200));
		assertEquals(Utils.formatTimeAsc(kart.getAbsoluteLapTime()), p.text(201));
		p.tap(101);
		assertTrue(p.describe(), p.screen() instanceof MainMenuScreen);
		long best = Career.trackBestTimes[0];

		start(p);
		p.frames(220); // the popups showed in the first run
		p.hold(600, 10); // steer right, then straight: no timer lies off the centre line
		p.hold(601, 10);
		ResultsTest.race(p, RaceTimeFailScreen.class);
		kart = (HumanKart)Engine.getLocalPlayer();
		assertTrue(kart.timeLeft <= 0 && kart.checkPointID == 0);
		assertEquals("Time is up!", p.text(200));
		assertEquals("", p.text(201));
		assertEquals(best, Career.trackBestTimes[0]);
		p.tap(101);
		assertTrue(p.describe(), p.screen() instanceof MainMenuScreen);
	}
}

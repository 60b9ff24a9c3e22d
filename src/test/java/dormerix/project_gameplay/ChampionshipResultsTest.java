/*
 * Plays a new career's first event through the UI, four races each raced to the results screen.
 * Every race gives the player 25 points and Max 18 and adds 200 to the money. The ranking then
 * shows the running totals. After the fourth ranking the success screen shows medal 1, the race
 * counter is back at 0, and OK returns to the event list.
 */
package dormerix.project_gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import dormerix.Phone;
import dormerix.project_gui.CareerRaceResults;
import dormerix.project_gui.ChampionshipScreen;
import dormerix.project_gui.EventScreen;
import dormerix.project_gui.RankingScreen;
import dormerix.project_gui.SuccesScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A new career's first event, four races driven on the centre line, each won. */
@RunWith(RobolectricTestRunner.class)
public class ChampionshipResultsTest {
	@Test
	public void fourRacesEndOnSuccessWithGold() {
		Phone p = new Phone();
		p.tap(7); // play
		p.tap(8); // championship
		p.tap(7); // new career
		p.tap(7); // rookie
		p.tap(10000); // first vehicle
		p.tap(7); // event 1
		for (int r = 0; r < 4; r++) {
			assertTrue(p.describe(), p.screen() instanceof ChampionshipScreen);
			assertEquals("Race #" + (r + 1) + "/4", p.text(350));
			// The money before race r is 200·r, so $ 400 shows before the third race.
			assertEquals("$ " + 200 * r, p.text(200));
			p.tap(7);
			ResultsTest.race(p, CareerRaceResults.class);
			assertEquals("Player", p.text(201));
			assertEquals("25", p.text(208));
			assertEquals("Max", p.text(202));
			assertEquals("18", p.text(209));
			// Points, standings and counters are checked only after 200 frames on the results
			// screen.
			p.frames(200);
			assertEquals(200 * (r + 1), Career.points);
			assertEquals(25 * (r + 1), RankingScreen.careerResults[5]);
			assertEquals(r + 1, ChampionshipScreen.nextEventRace);
			assertEquals(r + 1, Career.racesFinished);
			assertEquals(1, Career.levelWins[r]);
			p.tap(100);
			assertTrue(p.describe(), p.screen() instanceof RankingScreen);
			assertEquals("Player", p.text(201));
			assertEquals("" + 25 * (r + 1), p.text(208));
			assertEquals("" + 18 * (r + 1), p.text(209));
			p.tap(100);
		}
		assertTrue(p.describe(), p.screen() instanceof SuccesScreen);
		assertEquals(1, EventScreen.medals[0]);
		assertEquals(0, ChampionshipScreen.nextEventRace);
		p.tap(101);
		assertTrue(p.describe(), p.screen() instanceof EventScreen);
		assertFalse(p.screen().findByID(501).isVisible());
	}
}

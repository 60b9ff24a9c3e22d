/*
 * Starts a single race from the menus, presses back while EndCompetitionGameState holds the
 * results, and checks that the pause holds them back until resume. The race is then driven to the
 * ranking, whose rows, stored best time and finished count must match the player's time.
 */
package dormerix.project_gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import dormerix.Phone;
import dormerix.core.Utils;
import dormerix.project_gui.FirstNitroFilledScreen;
import dormerix.project_gui.HudScreen;
import dormerix.project_gui.MainMenuScreen;
import dormerix.project_gui.PauseMenu;
import dormerix.project_gui.RankingScreenSinglePlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A single race on the centre line, paused and resumed while its results wait. */
@RunWith(RobolectricTestRunner.class)
public class SingleRaceResultsTest {
	@Test
	public void raceEndsOnRankingWithThePlayersRow() {
		Phone p = new Phone();
		p.tap(7); // play
		p.tap(7); // single race
		p.tap(7); // rookie
		p.tap(10000); // first vehicle
		p.tap(103); // first track
		// Frames run, closing popups with 101, until the end state begins, at most 9000.
		for (int i = 0; i < 9000 && !(CGEngine.getGameState() instanceof EndCompetitionGameState); i++)
			if (p.screen() instanceof FirstNitroFilledScreen) p.tap(101); else p.frames(1);
		p.back(); // while the results wait
		assertTrue(p.describe(), p.screen() instanceof PauseMenu);
		// While paused, 150 frames must not hand over to the results: the HUD is still shown after
		// resume.
		p.frames(150);
		p.tap(101); // resume
		assertTrue(p.describe(), p.screen() instanceof HudScreen);
		ResultsTest.race(p, RankingScreenSinglePlayer.class);
		p.frames(150);
		long time = Engine.getLocalPlayer().getAbsoluteLapTime();
		assertEquals("Player", p.text(201));
		assertEquals(Utils.formatTimeAsc(time), p.text(208));
		assertEquals("Max", p.text(202));
		assertEquals(time, Career.trackBestTimes[0]);
		// Pausing during the end must not count the race twice.
		assertEquals(1, Career.racesFinished);
		p.tap(100);
		assertTrue(p.describe(), p.screen() instanceof MainMenuScreen);
	}
}

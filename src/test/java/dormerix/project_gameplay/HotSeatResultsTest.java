/*
 * Plays a two-player hot-seat round through the UI and compares the lap times. Each time shows on
 * the after-player screen as that race ends. The final ranking lists the faster time first and
 * leaves the third row empty.
 */
package dormerix.project_gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import dormerix.Phone;
import dormerix.core.Utils;
import dormerix.core_gui.UIElement;
import dormerix.project_gui.HudScreen;
import dormerix.project_gui.RankingScreenSinglePlayer;
import dormerix.project_gui.SelectVehicleScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Two players race the first track in turn; the second uses the boost and is faster. */
@RunWith(RobolectricTestRunner.class)
public class HotSeatResultsTest {
	@Test
	public void twoPlayersEndOnRankingFastestFirst() {
		Phone p = new Phone();
		p.tap(7); // play
		p.tap(5); // hot-seat
		p.tap(305); // two players
		p.tap(103); // first track
		ResultsTest.race(p, AfterPlayerHotSeatScreen.class);
		p.frames(150);
		long first = Engine.getLocalPlayer().getAbsoluteLapTime();
		assertEquals("Player 1", p.text(201));
		assertEquals(Utils.formatTimeAsc(first), p.text(208));
		assertEquals("Next to race: Player 2", p.text(220));
		p.tap(101);
		// The loop is capped at 9000 iterations so a race that never ends fails instead of
		// hanging. Whenever the HUD shows the boost button, it is held for three frames.
		for (int i = 0; i < 9000 && !(p.screen() instanceof AfterPlayerHotSeatScreen); i++) {
			UIElement boost = p.screen().findByID(101);
			if (p.screen() instanceof HudScreen && boost.isVisible()) p.hold(101, 3); else p.frames(1);
		}
		p.frames(150);
		long second = Engine.getLocalPlayer().getAbsoluteLapTime();
		// Player 2's boosts must give a shorter time than player 1's.
		assertTrue(second < first);
		assertEquals("Player 2", p.text(202));
		assertEquals(Utils.formatTimeAsc(second), p.text(209));
		assertEquals("All players have raced", p.text(220));
		// Each player's race counts, so two races are finished.
		assertEquals(2, Career.racesFinished);
		p.tap(101);
		assertTrue(p.describe(), p.screen() instanceof RankingScreenSinglePlayer);
		assertEquals("Player 2", p.text(201));
		assertEquals(Utils.formatTimeAsc(second), p.text(208));
		assertEquals("Player 1", p.text(202));
		assertEquals(Utils.formatTimeAsc(first), p.text(209));
		assertEquals("", p.text(203));
		p.tap(100);
		assertTrue(p.describe(), p.screen() instanceof SelectVehicleScreen);
	}
}

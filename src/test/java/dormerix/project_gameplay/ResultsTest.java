package dormerix.project_gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import dormerix.Phone;
import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.project_gui.CareerRaceResults;
import dormerix.project_gui.ChampionshipScreen;
import dormerix.project_gui.EventScreen;
import dormerix.project_gui.FailScreen;
import dormerix.project_gui.FirstNitroFilledScreen;
import dormerix.project_gui.HudScreen;
import dormerix.project_gui.LoadingScreen;
import dormerix.project_gui.MainMenuScreen;
import dormerix.project_gui.RankingScreen;
import dormerix.project_gui.RankingScreenSinglePlayer;
import dormerix.project_gui.SuccesScreen;

import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules the race's end rests on: EndCompetitionGameState's wait, its one hand-over, levelWins
 * and racesFinished, and the event's end by the player's place. The races driven to their results
 * screens are in the other *ResultsTest classes, which use race() below.
 */
@RunWith(RobolectricTestRunner.class)
public class ResultsTest {

	/** Runs frames as a player does, closing the race's popups, until the race's screens give way to end. */
	public static void race(Phone p, Class<?> end) {
		for (int i = 0; i < 9000 && racing(p.screen()); i++)
			if (p.screen() instanceof FirstNitroFilledScreen)
				p.tap(101);
			else
				p.frames(1);
		assertEquals(p.describe(), end, p.screen().getClass());
	}

	private static void enterEnd() {
		ApplicationData.setGameMode();
		CGEngine.setGameState(new EndCompetitionGameState());
	}

	@Test
	public void endStateWaitsOrTakesATouchThenHandsOverOnce() {
		Phone p = new Phone();
		Career.resetAll();
		Engine.players = new Vector();
		Engine.players.addElement(new HumanKart());
		Career.createTableOnCheckpoint(0, 4, 100000); // the player first
		Career.raceID = 2;
		SelectGameMode.selectedGameMode = 1;
		UserData.currentGameMode = 3;
		enterEnd();
		assertEquals(1, Career.levelWins[2]);
		p.frames(120); // 3.96 s
		assertTrue(p.describe(), p.screen() instanceof MainMenuScreen);
		p.frames(2);
		assertTrue(p.describe(), p.screen() instanceof CareerRaceResults);
		p.frames(150);
		assertEquals(200, Career.points);
		assertEquals(25, Career.totalPoints);
		assertEquals(1, ChampionshipScreen.nextEventRace);
		assertEquals(1, Career.racesFinished);
		assertNull(CGEngine.getGameState());

		// a single race counts no win, and a touch skips the wait, once
		SelectGameMode.selectedGameMode = 2;
		UserData.currentGameMode = 2;
		enterEnd();
		p.tap(201);
		assertTrue(p.describe(), p.screen() instanceof RankingScreenSinglePlayer);
		UIScreen results = p.screen();
		p.tap(201);
		p.frames(150);
		assertSame(results, p.screen());
		assertEquals(2, Career.racesFinished);
		assertEquals(1, Career.levelWins[2]);
		assertEquals(200, Career.points);

		// nor does a championship race in the tutorial
		SelectGameMode.selectedGameMode = 1;
		CGEngine.m_nTutorialStatus = 1;
		enterEnd();
		CGEngine.m_nTutorialStatus = 0;
		assertEquals(1, Career.levelWins[2]);
	}

	@Test
	public void eventEndsOnSuccessOrFailByThePlayersPlace() {
		Phone p = new Phone();
		Career.resetAll();
		EventScreen.selectedEvent = 1;
		// the player (slot 5) ties the second and takes silver; then comes fourth and keeps it
		int[][] points = { { 40, 30, 20, 10, 0, 30 }, { 40, 35, 31, 30, 0, 30 } };
		Class<?>[] ends = { SuccesScreen.class, FailScreen.class };
		for (int i = 0; i < 2; i++) {
			System.arraycopy(points[i], 0, RankingScreen.careerResults, 0, 6);
			ChampionshipScreen.nextEventRace = 4;
			UIScreen.SetCurrentScreen(new RankingScreen());
			assertEquals("Player", p.text(202 + 2 * i));
			p.tap(100);
			assertEquals(p.describe(), ends[i], p.screen().getClass());
			assertEquals(2, EventScreen.medals[1]);
			assertEquals(0, ChampionshipScreen.nextEventRace);
		}
		p.tap(101);
		assertTrue(p.describe(), p.screen() instanceof EventScreen);
	}

	private static boolean racing(UIScreen s) {
		return s instanceof HudScreen || s instanceof FirstNitroFilledScreen || s instanceof LoadingScreen;
	}
}

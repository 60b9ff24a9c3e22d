/*
 * Drives the menus with taps from a fresh career and checks screens, texts, textures and Career's
 * statics. Each test begins on the mode screen, after start() taps Play; the helpers look up
 * elements of the current screen by ID. The last test reads the sources under src/main and checks
 * that every text key they name has a translation and every file they name is a resource.
 */
package dormerix.project_gui;

import static org.junit.Assert.*;

import dormerix.Phone;
import dormerix.core.ApplicationData;
import dormerix.core_gui.UIImage;
import dormerix.project_gameplay.Career;
import dormerix.project_gameplay.SelectGameMode;
import dormerix.project_gameplay.SelectTrack;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	/**
	 * Built anew in start() for each test.
	 */
	Phone p;

	@Before
	public void start() {
		// Career's fields are static and shared across tests, so they are reset before the phone
		// is built.
		Career.resetAll();
		SelectVehicleScreen.selectedVehicle = 0;
		p = new Phone();
		p.tap(7);
	}

	private boolean shown(int id) {
		return p.screen().findByID(id).isVisible();
	}

	private String texture(int id) {
		return ((UIImage) p.screen().findByID(id)).getTexture().name;
	}

	@Test
	public void chooseMode() {
		// Each row is the tapped ID, the expected selectedGameMode and the screen it opens; only
		// the career, mode 1, sets selectedMode to 1.
		Object[][] modes = { { 7, 2, SelectDificultyLevel.class }, { 6, 4, SelectDificultyLevel.class },
				{ 5, 3, SetPlayersNumScreen.class }, { 8, 1, ContinueOrNewCareerScreen.class } };
		for (Object[] m : modes) {
			p.tap((Integer) m[0]);
			assertSame(m[2], p.screen().getClass());
			assertEquals(m[1], SelectGameMode.selectedGameMode);
			assertEquals(m[1].equals(1) ? 1 : 0, SelectGameModeScreen.selectedMode);
			p.back();
			assertTrue(p.screen() instanceof SelectGameModeScreen);
		}
		p.tap(100);
		assertTrue(p.screen() instanceof MainMenuScreen);
	}

	@Test
	public void difficultyLocks() {
		// At level 0 both locks show, and taps 8 and 6 leave the screen unchanged.
		Career.dificultyLevelAvailable = 0;
		p.tap(7);
		assertEquals("Select difficulty", p.text(200));
		assertTrue(shown(998) && shown(999));
		p.tap(8);
		p.tap(6);
		assertTrue(p.screen() instanceof SelectDificultyLevel);

		p.back();
		Career.dificultyLevelAvailable = 1;
		p.tap(7);
		// Level 1 hides lock 998, so tap 8 opens the vehicles with difficulty 1, while 6 stays
		// locked behind 999.
		assertTrue(!shown(998) && shown(999));
		p.tap(6);
		assertTrue(p.screen() instanceof SelectDificultyLevel);
		p.tap(8);
		assertTrue(p.screen() instanceof SelectVehicleScreen);
		assertEquals(1, SelectDificultyLevel.dificultyLevel);

		// The level is raised before back, and the difficulty screen shown afterwards already
		// hides 999.
		Career.dificultyLevelAvailable = 2;
		p.back();
		assertFalse(shown(999));
		p.tap(6);
		assertTrue(p.screen() instanceof SelectVehicleScreen);
		assertEquals(2, SelectDificultyLevel.dificultyLevel);
	}

	@Test
	public void browseAndConfirmVehicle() {
		p.tap(7);
		p.tap(7);
		assertEquals("VR 1600", p.text(204));
		// The first kart shows no lock, upgrade button or price, and its bar is 20 wide.
		assertFalse(shown(999) || shown(5) || shown(207));
		assertEquals(20f, p.screen().findByID(40).width, 0);
		p.tap(51);
		assertEquals("ETSVampire", p.text(204));
		// A locked kart shows 999, and confirming it with 10000 keeps the vehicle screen.
		assertTrue(shown(999));
		p.tap(10000);
		assertTrue(p.screen() instanceof SelectVehicleScreen);
		p.tap(50);
		p.tap(50);
		assertEquals("Super V8", p.text(204));
		assertFalse(shown(999));
		assertEquals(40f, p.screen().findByID(40).width, 0);
		assertEquals("/menu/jetski_2.png", texture(10));
		p.tap(10000);
		assertTrue(p.screen() instanceof LevelSelectScreen);
		// Confirming Super V8 makes it kart 1.
		assertEquals(1, Career.currentKart);
	}

	@Test
	public void buyUpgrade() {
		p.tap(8);
		p.tap(7);
		Career.points = 600;
		p.tap(7);
		// Each upgrade costs 250: 600 becomes 350, then two more taps leave 100, which is too
		// little for a third, so uprLevel stops at 2.
		assertEquals("600", p.text(208));
		assertEquals("250", p.text(207));
		assertFalse(shown(43));
		p.tap(5);
		assertEquals(350, Career.points);
		assertEquals("350", p.text(208));
		assertEquals("250", p.text(207));
		assertTrue(p.screen().findByID(40).width > 20);
		assertEquals("/menu/vech_upgr_25.png", texture(43));
		// upgradeLevels stays one below uprLevel: 0 at level 1, 3 at level 4.
		assertEquals(0, Career.playerKarts[0].upgradeLevels[0]);
		p.tap(5);
		p.tap(5);
		assertEquals(100, Career.points);
		assertEquals(2, SelectVehicleScreen.uprLevel[0]);

		Career.points = 10000;
		// Switching away and back keeps the kart's upgrade level at 2.
		p.tap(51);
		p.tap(50);
		p.tap(5);
		p.tap(5);
		// At full upgrade the price disappears, and a further tap costs nothing.
		assertEquals("/menu/vech_upgr_full.png", texture(43));
		assertFalse(shown(207));
		p.tap(5);
		assertEquals(9500, Career.points);
		assertEquals(4, SelectVehicleScreen.uprLevel[0]);
		assertEquals(3, Career.playerKarts[0].upgradeLevels[0]);
	}

	@Test
	public void browseTracks() {
		p.tap(7);
		// 65320 ms shows as 1:05.32.
		Career.trackBestTimes[0] = 65320;
		Career.trackBestTimes[5] = 61000;
		Career.isTrackAvailable[5] = true;
		p.tap(7);
		p.tap(10000);
		assertEquals("1/12 (Australia)", p.text(15));
		assertEquals("Best time: 1:05.32", p.text(351));
		assertTrue(shown(351) && !shown(500));
		p.tap(101);
		assertEquals("Length: 960 m.", p.text(350));
		// Tap 101 swaps the best time for the length and map.
		assertTrue(!shown(351) && shown(500) && shown(501));
		p.tap(103);
		assertTrue(p.screen() instanceof LevelSelectScreen);
		for (int i = 0; i < 3; i++)
			p.tap(102);
		assertEquals("11/12 (Monaco)", p.text(15));
		assertEquals("/menu/monaco.png", texture(12));
		p.tap(102);
		p.tap(102);
		p.tap(102);
		assertEquals("8/12 (California)", p.text(15));

		// Tap 12 opens California's tracks; its second track is unlocked through
		// isTrackAvailable[5], so confirming with 5 loads race 5.
		p.tap(12);
		assertTrue(p.screen() instanceof SelectTrackScreen);
		assertEquals("California", p.text(204));
		assertEquals("1", p.text(201));
		assertTrue(shown(999));
		// Track 1 shows lock 999, so tap 5 stays on the screen.
		p.tap(5);
		assertTrue(p.screen() instanceof SelectTrackScreen);
		p.tap(101);
		assertEquals("2", p.text(201));
		assertEquals("/menu/track6.png", texture(500));
		assertEquals("Length: 989 m.", p.text(202));
		assertEquals("Best time: 1:01.00", p.text(203));
		assertFalse(shown(999));
		p.tap(5);
		assertTrue(p.screen() instanceof LoadingScreen);
		assertEquals(5, Career.raceID);
		assertEquals(5, SelectTrack.selectedTrack);
	}

	@Test
	public void hotSeatPlayerCount() {
		p.tap(5);
		Career.trackBestTimes[0] = 65320;
		assertEquals("Number of players", p.text(200));
		assertEquals("2", p.text(203));
		p.tap(9);
		// Tap 9 counts up 2, 3, 4 and wraps to 2; tap 10 counts down from 2 to 4.
		p.tap(9);
		assertEquals("4", p.text(203));
		p.tap(9);
		assertEquals("2", p.text(203));
		p.tap(10);
		assertEquals("4", p.text(203));
		p.tap(305);
		assertTrue(p.screen() instanceof LevelSelectScreen);
		assertEquals(4, SetPlayersNumScreen.selectedNumPlayers);
		assertEquals(-1, SetPlayersNumScreen.currentPlayer);
		assertEquals(3, SelectGameMode.selectedGameMode);
		// The hot-seat track screen shows no best time, even with one stored.
		assertEquals("", p.text(351));
	}

	@Test
	public void championshipHubStandingsAndMedal() {
		p.tap(8);
		p.tap(7);
		p.tap(7);
		p.tap(10000);
		assertTrue(p.screen() instanceof EventScreen);
		assertTrue(!shown(500) && shown(501) && shown(502) && !shown(600));
		p.tap(8);
		assertTrue(p.screen() instanceof EventScreen);
		p.tap(7);
		assertTrue(p.screen() instanceof ChampionshipScreen);
		assertEquals("$ 0", p.text(200));
		assertEquals("Race #1/4", p.text(350));
		assertEquals("Australia", p.text(15));
		assertEquals("Length: 1000 m.", p.text(351));
		assertEquals("/menu/track1.png", texture(300));

		// nextEventRace 1 shows race 2 of 4 and makes race 1 current.
		ChampionshipScreen.nextEventRace = 1;
		p.tap(6);
		p.tap(100);
		assertEquals("Race #2/4", p.text(350));
		assertEquals(1, Career.raceID);

		// Slot 5 is the player with 25; the ranking sorts descending, so the player is second and
		// earns silver, medal 2.
		System.arraycopy(new int[] { 30, 20, 10, 5, 0, 25 }, 0, RankingScreen.careerResults, 0, 6);
		ChampionshipScreen.nextEventRace = 4;
		p.tap(6);
		assertTrue(p.screen() instanceof RankingScreen);
		String[] rows = { "Max", "30", "Player", "25", "Lena", "20", "Otto", "10", "Rita", "5", "Ivan", "0" };
		for (int i = 0; i < 6; i++) {
			assertEquals(rows[2 * i], p.text(201 + i));
			assertEquals(rows[2 * i + 1], p.text(208 + i));
		}
		p.tap(100);
		assertTrue(p.screen() instanceof SuccesScreen);
		assertEquals(2, EventScreen.medals[0]);
		assertEquals("/menu/medal_silver.png", texture(600));
		// Ending the event sets nextEventRace back to 0.
		assertEquals(0, ChampionshipScreen.nextEventRace);
		p.tap(101);
		assertTrue(p.screen() instanceof EventScreen);
		assertTrue(!shown(501) && shown(600) && shown(502));
		assertEquals("/menu/medal_silver.png", texture(600));
		p.tap(8);
		assertEquals("California", p.text(15));
		// Tap 8 moves to the next event, whose first race is California, race 4.
		assertEquals(4, Career.raceID);
	}

	@Test
	public void everyKeyAndFileTheCodeAsksForExists() throws Exception {
		List<String> keys = new ArrayList<>(), files = new ArrayList<>();
		// For 12 tracks, i % 6 + 1 cycles the names and karts through 1 to 6 (i = 12 gives 1), and
		// i % 3 + 1 cycles the scenery through 1 to 3.
		for (int i = 1; i <= 12; i++) {
			files.add("/menu/track" + i + ".png");
			keys.add("ID_SHORT_NAME_1_" + (i % 6 + 1));
			keys.add("ID_ENV_" + (i % 3 + 1));
			files.add("/menu/jetski_" + (i % 6 + 1) + ".png");
		}
		List<Path> src;
		try (Stream<Path> s = Files.walk(Paths.get("src/main"))) {
			src = s.filter(f -> f.toString().matches(".*\\.(java|lrs)")).collect(Collectors.toList());
		}
		// Keys are quoted upper-case words with an underscore, not starting with AA_ and not
		// ending in an underscore; files are quoted absolute paths ending in .png or .lrs.
		Pattern key = Pattern.compile("\"((?!AA_)[A-Z]+_[A-Z0-9_]*[A-Z0-9])\""), file = Pattern.compile("\"(/[\\w/]+\\.(png|lrs))\"");
		for (Path f : src) {
			String text = new String(Files.readAllBytes(f));
			Matcher m = key.matcher(text);
			while (m.find())
				keys.add(m.group(1));
			for (m = file.matcher(text); m.find();)
				files.add(m.group(1));
			if (f.toString().endsWith(".lrs"))
				for (String line : text.split("\n")) {
					String[] t = line.trim().split("\\s+");
					// In .lrs lines that are not comments and have more than six fields, the
					// seventh is a key on text lines and a file on all others.
					if (t.length > 6 && !t[0].startsWith("#"))
						(t[0].equals("text") ? keys : files).add(t[6]);
				}
		}
		// Minimum counts ensure that the scan found the sources.
		assertTrue(keys.size() > 60 && files.size() > 100);
		for (String k : keys)
			assertNotEquals(k, ApplicationData.lp.getTranslatedString(0, k));
		for (String f : files)
			assertTrue(f, f.equals("-") || getClass().getResource(f) != null);
	}
}

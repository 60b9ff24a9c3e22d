/*
 * Exercises the career model's static state: a begun career resumed after a fresh start, upgrade
 * costs and stat gains, the rival table at a checkpoint, and one field order shared by serialize
 * and deSerialize. Tests call Career.resetAll first so state left by earlier tests does not carry
 * over.
 */
package dormerix.project_gameplay;

import static org.junit.Assert.*;

import dormerix.Phone;
import dormerix.project_gui.ChampionshipScreen;
import dormerix.project_gui.EventScreen;
import dormerix.project_gui.RankingScreen;
import dormerix.project_gui.SelectDificultyLevel;
import dormerix.project_gui.SelectVehicleScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

@RunWith(RobolectricTestRunner.class)
public class CareerTest {

	@Test
	public void careerBegunIsContinuedAfterNewStart() {
		Career.resetAll();
		SelectVehicleScreen.selectedVehicle = 0;
		Phone p = new Phone();
		p.run("tap:7 tap:8 tap:8");
		assertTrue(p.screen() instanceof SelectDificultyLevel);
		// Points are set directly here. The $ 350 after the restart shows that 250 of these 600
		// were spent and the balance was kept.
		Career.points = 600;
		p.run("tap:7 tap:5");
		EventScreen.medals[0] = 1;
		p.run("tap:10000 tap:8");
		assertTrue(p.screen() instanceof ChampionshipScreen);
		float power = Career.playerKarts[0].power;

		// After resetAll and a new start, the same three taps reach the championship screen. The
		// race, medal, upgrade levels and kart power then match the values from before.
		Career.resetAll();
		EventScreen.selectedEvent = 0;
		p = new Phone();
		p.run("tap:7 tap:8 tap:8");
		assertTrue(p.screen() instanceof ChampionshipScreen);
		assertEquals("$ 350", p.text(200));
		assertEquals("California", p.text(15));
		assertEquals(4, Career.raceID);
		assertEquals(1, EventScreen.medals[0]);
		assertEquals(1, SelectVehicleScreen.uprLevel[0]);
		assertEquals(0, Career.playerKarts[0].upgradeLevels[2]);
		assertEquals(power, Career.playerKarts[0].power, 0);
	}

	@Test
	public void upgradesAndCosts() {
		Career.initializePlayerKarts();
		CareerKart k = Career.playerKarts[2];
		float power = k.power, handling = k.handling, nitro = k.nitro;
		// Kart 2's first upgrade of part 0 costs 250 and returns the new level, 0. It adds 0.017
		// to power and handling and 0.034 to nitro.
		assertEquals(250, Career.getUpgradeCost(2, 0));
		assertEquals(0, Career.upgradeKart(2, 0, false));
		assertEquals(power + 0.017f, k.power, 1e-6f);
		assertEquals(handling + 0.017f, k.handling, 1e-6f);
		assertEquals(nitro + 0.034f, k.nitro, 1e-6f);
		// Levels 1 to 3 come from kartUpgrades[2].upgrades in turn. Past level 3, the cost and
		// upgradeKart give ERROR_NO_MORE_UPGRADES, the next upgrade is null and power stays put.
		for (int level = 1; level <= 3; level++) {
			assertSame(Career.kartUpgrades[2].upgrades[level], Career.getNextUpgrade(2, 0));
			assertEquals(level, Career.upgradeKart(2, 0, false));
		}
		power = k.power;
		assertEquals(Career.ERROR_NO_MORE_UPGRADES, Career.getUpgradeCost(2, 0));
		assertNull(Career.getNextUpgrade(2, 0));
		assertEquals(Career.ERROR_NO_MORE_UPGRADES, Career.upgradeKart(2, 0, false));
		assertEquals(power, k.power, 0);
		// Only the upgraded part moves: part 1 stays at -1 with a first cost of 250, and kart 3 is
		// untouched.
		assertEquals(3, k.upgradeLevels[0]);
		assertEquals(-1, k.upgradeLevels[1]);
		assertEquals(250, Career.getUpgradeCost(2, 1));
		assertEquals(-1, Career.playerKarts[3].upgradeLevels[0]);
	}

	@Test
	public void createTableOnCheckpoint() {
		// Each row holds the player's checkpoint time, then the ID in each of six places, with -1
		// for the player. Rival i is timed at 30000 + 2000·i ms, so 33000 falls between rival 1
		// (32000) and rival 2 (34000), which is third place. A tie at 30000 puts the player first,
		// and 39000 or 50000 is last.
		long[][] cases = { { 33000, 0, 1, -1, 2, 3, 4 }, { 30000, -1, 0, 1, 2, 3, 4 }, { 39000, 0, 1, 2, 3, 4, -1 },
				{ 50000, 0, 1, 2, 3, 4, -1 } };
		for (long[] c : cases) {
			Career.createTableOnCheckpoint(1, 0, c[0]);
			for (int i = 0; i < 6; i++) {
				assertEquals(c[i + 1], Career.checkpointPlayerID[i]);
				assertEquals(c[i + 1] < 0 ? c[0] : 30000 + 2000 * c[i + 1], Career.checkpointPlayerTime[i]);
			}
		}
	}

	@Test
	public void serializeAndDeserializeKeepOneOrder() throws Exception {
		Career.resetAll();
		// Each field gets a value off its reset default, so a swapped or skipped field fails an
		// assertion.
		SelectVehicleScreen.uprLevel[5] = 4;
		RankingScreen.careerResults[5] = 77;
		ChampionshipScreen.nextEventRace = 3;
		EventScreen.selectedEvent = 2;
		Career.avalaibleEvents[2] = true;
		EventScreen.medals[1] = 2;
		Career.isCareerBegined = true;
		HUDNitroNotification.isToShow = false;
		Career.dificultyLevelAvailable = 2;
		Career.raceID = 7;
		Career.points = 1234;
		Career.racesFinished = 9;
		Career.trackBestTimes[19] = 65320;
		Career.racesScore[11][0] = 18;
		Career.levelWins[11] = 5;
		Career.isKartAvailable[5] = true;
		Career.isTrackAvailable[18] = true;
		Career.upgradeKart(9, 2, false);
		float nitro = Career.playerKarts[9].nitro;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		Career.serialize(new DataOutputStream(bytes));
		DataInputStream raw = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
		// The int 20 bytes in is the 4 stored in uprLevel[5], which pins that array's place in the
		// written order.
		raw.skipBytes(20);
		assertEquals(4, raw.readInt());

		// Fields changed after the reset must come back from the bytes. An available() of 0 shows
		// that deSerialize reads exactly what serialize wrote.
		Career.resetAll();
		EventScreen.selectedEvent = 0;
		HUDNitroNotification.isToShow = true;
		Career.dificultyLevelAvailable = 0;
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
		Career.deSerialize(in);
		assertEquals(0, in.available());
		assertEquals(4, SelectVehicleScreen.uprLevel[5]);
		assertEquals(77, RankingScreen.careerResults[5]);
		assertEquals(3, ChampionshipScreen.nextEventRace);
		assertEquals(2, EventScreen.selectedEvent);
		assertTrue(Career.avalaibleEvents[2] && Career.isCareerBegined && !HUDNitroNotification.isToShow);
		assertEquals(2, EventScreen.medals[1]);
		assertEquals(2, Career.dificultyLevelAvailable);
		assertEquals(7, Career.raceID);
		assertEquals(1234, Career.points);
		assertEquals(9, Career.racesFinished);
		assertEquals(65320, Career.trackBestTimes[19]);
		assertEquals(18, Career.racesScore[11][0]);
		assertEquals(5, Career.levelWins[11]);
		assertTrue(Career.isKartAvailable[5] && Career.isTrackAvailable[18]);
		assertEquals(0, Career.playerKarts[9].upgradeLevels[2]);
		assertEquals(nitro, Career.playerKarts[9].nitro, 0);
	}
}

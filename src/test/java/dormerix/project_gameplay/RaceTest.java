/*
 * Drives races on the HUD through the Races helpers and 33 ms Phone frames. It checks the kart
 * rules beneath: start lights, the one-time controls popup, steering and brakes, nitro by upgrade
 * level, pause, collisions, tyre wear and HUD texts. Several tests set kart state directly, such
 * as position, speed, time or track piece, and run one frame to see the result.
 */
package dormerix.project_gameplay;

import static org.junit.Assert.*;

import dormerix.Phone;
import dormerix.core.ApplicationData;
import dormerix.graphic3d.CGCamera;
import dormerix.project_gui.FirstNitroFilledScreen;
import dormerix.project_gui.HudScreen;
import dormerix.project_gui.PauseMenu;
import dormerix.system.Options;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Issue 4: driving a race on the HUD, and the kart rules it rests on. */
@RunWith(RobolectricTestRunner.class)
public class RaceTest {
	/**
	 * Looks a key up in the current language, so assertions follow the translation table instead
	 * of fixed text.
	 */
	private static String lang(String key) {
		return ApplicationData.lp.getTranslatedString(Options.languageID, key);
	}

	@Test
	public void raceFromTrackScreenMovesForwardOnGreen() {
		HudScreen.isShowedControls = false;
		Phone p = Races.start(7);
		// After 60 frames (about 2 s) the lights have not started and the kart stands still. 35
		// frames later they have started and the first popup is up.
		p.frames(60);
		HumanKart k = HumanKart.getInstance();
		assertTrue(p.screen() instanceof HudScreen);
		assertFalse(LightsSemaphore.isStarted);
		assertEquals("km/h0", p.text(200));
		assertEquals("0:00.00", p.text(206));
		assertEquals(0, k.position[2], 0);
		p.frames(35);
		assertTrue(LightsSemaphore.isStarted);
		assertTrue(p.screen() instanceof FirstNitroFilledScreen);
		p.tap(101);
		p.frames(30);
		int v = Races.speed(p);
		String t = p.text(206);
		float z = k.position[2];
		p.frames(30);
		assertTrue(v > 0 && Races.speed(p) > v);
		assertTrue(p.text(206).compareTo(t) > 0);
		// Over 30 frames the kart gains more than 3 along z and keeps x at 0, the centre line.
		assertTrue(k.position[2] > z + 3);
		assertEquals(0, k.position[0], 1e-3);
		// the third-person camera follows 3.5 above the kart
		CameraManager.setActiveCamera(CameraManager.CAMERA_ID_TPP);
		// Set to -1 first, so the assertion proves that the single frame moved the camera.
		CGCamera.m_fCameraY = -1;
		p.frames(1);
		assertEquals(k.position[1] + 3.5f, CGCamera.m_fCameraY, 1e-4);
	}

	@Test
	public void controlsPopupPausesTheRaceUntilOk() {
		HudScreen.isShowedControls = false;
		Phone p = Races.start(7);
		p.frames(95);
		HumanKart k = HumanKart.getInstance();
		assertTrue(p.screen() instanceof FirstNitroFilledScreen);
		assertEquals(lang("TID_POPUP_CONTROLS"), p.text(200));
		long t = k.totalTime;
		// The race clock stays frozen while the popup is up. After OK it runs again, and 10 frames
		// add over 300 ms (10 × 33 = 330).
		p.frames(30);
		assertTrue(CGEngine.m_bPause);
		assertEquals(t, k.totalTime);
		p.tap(101);
		assertTrue(p.screen() instanceof HudScreen);
		assertFalse(CGEngine.m_bPause);
		p.frames(10);
		assertTrue(k.totalTime > t + 300);
		// shown once: the next race goes on without it
		p = Races.start(7);
		p.frames(130);
		assertTrue(p.screen() instanceof HudScreen);
		assertTrue(HumanKart.getInstance().totalTime > 1000);
	}

	@Test
	public void leftTurnsTheKartAndBrakeSlowsIt() {
		Phone p = Races.race(7);
		HumanKart k = HumanKart.getInstance();
		p.frames(30);
		// Holding 601 takes the rotation below 260, and the kart then moves toward larger x; 600
		// does the opposite. Holding 700 cuts speed by more than 10 in 10 frames, and 100 frames
		// of 701 bring it to 0.
		p.hold(601, 5);
		assertTrue(k.rotation < 260);
		float x = k.position[0];
		p.frames(10);
		assertTrue(k.position[0] > x + 0.3f);
		p.hold(600, 10);
		assertTrue(k.rotation > 280);
		x = k.position[0];
		p.frames(10);
		assertTrue(k.position[0] < x - 0.3f);
		int v = Races.speed(p);
		p.hold(700, 10);
		assertTrue(Races.speed(p) < v - 10);
		p.hold(701, 100);
		assertEquals("km/h0", p.text(200));
	}

	@Test
	public void nitroFillsLaunchesFromBoostAndDrains() {
		Phone p = Races.race(7);
		HudScreen.isShowed = false;
		HumanKart k = HumanKart.getInstance();
		assertFalse(p.screen().findByID(101).isVisible());
		for (int i = 0; i < 700 && !(p.screen() instanceof FirstNitroFilledScreen); i++)
			p.frames(1);
		assertEquals(lang("TID_POPUP_NITRO"), p.text(200));
		assertTrue(k.getNitroLevel() >= 0.99f);
		p.tap(101);
		p.frames(10);
		assertTrue(p.screen().findByID(101).isVisible());
		p.hold(101, 1);
		p.frames(30);
		assertTrue(k.getNitroLevel() < 0.95f);
		// Under boost, the shown speed beats the top speed for the kart's power, scaled by 30.
		int top = (int) (Career.getTopSpeed(Career.getKart(Career.currentKart).power) * 30);
		assertTrue(Races.speed(p) > top);
		// 150 frames later the nitro is nearly spent, the boost button is hidden, and the gauge
		// fills again from there.
		p.frames(150);
		assertFalse(p.screen().findByID(101).isVisible());
		float n = k.getNitroLevel();
		p.frames(10);
		assertTrue(n < 0.1f && k.getNitroLevel() > n);
	}

	@Test
	public void pauseStopsTheClockAndResumeGoesOn() {
		Phone p = Races.race(7);
		HumanKart k = HumanKart.getInstance();
		p.frames(30);
		p.tap(100);
		assertTrue(p.screen() instanceof PauseMenu);
		long t = k.totalTime;
		float z = k.position[2];
		p.frames(60);
		assertEquals(t, k.totalTime);
		assertEquals(z, k.position[2], 0);
		p.tap(101);
		assertTrue(p.screen() instanceof HudScreen);
		p.frames(30);
		assertTrue(k.totalTime > t + 900);
		p.back();
		assertTrue(p.screen() instanceof PauseMenu);
		p.back();
		assertTrue(p.screen() instanceof HudScreen);
		assertFalse(CGEngine.m_bPause);
	}

	@Test
	public void collisionBouncesAndClampsTheSpeed() {
		Phone p = Races.race(7);
		HumanKart k = HumanKart.getInstance();
		Track t = Engine.gl.road.getTrack(12);
		// level 1's obstacle: x 2.8..4.8, z 371..373; the kart is 1.2 long and 0.6 wide
		float[][] cases = { // x, z, rotation, speed; speed and rotation after
				{ 3.8f, 370.3f, 270, -2f, 0.5f, 270 }, // head-on: back at half speed, at most 0.5
				{ 3.8f, 370.3f, 270, -0.4f, 0.3f, 270 }, // and at least 0.3
				{ 2.39f, 371.5f, 260, -3f, -0.3f, 270 }, // glancing: along the side, at most 0.3
				{ 2.39f, 371.5f, 260, -0.5f, -0.2f, 270 }, // and at least 0.2
		};
		for (float[] c : cases) {
			// Each case resets the visible pieces, the kart's piece and the obstacle's inactive
			// time so the collision is taken afresh. One frame then applies it.
			Engine.gl.road.updateVisibleTracks(12);
			k.currentTrackID = 12;
			t.m_CollisionScene.m_Objects.elementAt(0).m_nInactiveTime = 0;
			k.setPosition(c[0], 0, c[1]);
			k.rotation = c[2];
			k.speed = c[3];
			p.frames(1);
			assertEquals(c[4], k.speed, 1e-6);
			assertEquals(c[5], (k.rotation + 360) % 360, 1e-3);
		}
	}

	@Test
	public void tyresWearEveryFivePieces() {
		Races.race(7);
		HumanKart k = HumanKart.getInstance();
		k.lastTrack = 0;
		k.tyreDurability = 100;
		// Counted from lastTrack 0, piece 5 returns one less than the stored value, while pieces 4
		// and 9 return it unchanged. A durability of 0 stays at 0.
		assertEquals(100, k.calcTireDurability(4));
		assertEquals(99, k.calcTireDurability(5));
		assertEquals(100, k.calcTireDurability(9));
		k.tyreDurability = 0;
		assertEquals(0, k.calcTireDurability(10));
		k.tyreDurability = 50;
		assertEquals(50, k.calcTireDurability(3)); // back more than 6 pieces: counts from 3
		assertEquals(49, k.calcTireDurability(8));
		// The piece count and piece 0 both give 50, and piece 5 then gives 49 again, as if counted
		// from piece 0.
		assertEquals(50, k.calcTireDurability(Engine.gl.road.getNumTracks()));
		assertEquals(50, k.calcTireDurability(0));
		assertEquals(49, k.calcTireDurability(5));
	}

	@Test
	public void nitroFillsAndDrainsByUpgradeLevel() {
		Phone p = Races.race(7);
		HumanKart k = HumanKart.getInstance();
		// Rates are per second, and 30 frames of 33 ms make 0.99 s, hence the 0.99 factor: level 3
		// fills 0.11 × 0.99 = 0.1089 in that time.
		float[][] levels = { { -1, 0.05f, 0.2f }, { 3, 0.11f, 0.08f } }; // upgrade, fill and drain a second
		for (float[] l : levels) {
			Career.getKart(Career.currentKart).upgradeLevels[2] = (int) l[0];
			k.resetNitro();
			p.frames(30);
			assertEquals(l[1] * 0.99f, k.getNitroLevel(), 1e-4);
		}
		for (float[] l : levels) {
			Career.getKart(Career.currentKart).upgradeLevels[2] = (int) l[0];
			// From full, one boost tap and then 30 frames must drain exactly the rate times 0.99.
			k.ForceFullNitro();
			p.frames(1);
			p.hold(101, 1);
			float n = k.getNitroLevel();
			p.frames(30);
			assertEquals(n - l[2] * 0.99f, k.getNitroLevel(), 1e-4);
		}
	}

	@Test
	public void hudShowsPositionTimeAndSpeed() {
		Phone p = Races.race(7);
		HumanKart k = HumanKart.getInstance();
		assertEquals("1/6", p.text(202));
		// the first checkpoint (piece 30) at 37.00 s: fifth against 30.001..40.001 s
		Engine.gl.road.updateVisibleTracks(29);
		k.currentTrackID = 29;
		k.setPosition(0, 0, 899.5f);
		k.speed = -3;
		// 36967 ms plus one 33 ms frame is 37000 ms at the checkpoint. +0:06.99 is the gap to the
		// leader's 30.001 s: 6999 ms, shown in hundredths.
		k.totalTime = 36967;
		p.frames(1);
		assertEquals(1, k.checkPointID);
		assertEquals("5/6", p.text(202));
		assertEquals("1/1", p.text(203));
		assertEquals("0:37.00", p.text(206));
		assertEquals("+0:06.99", p.text(205));
		// With pause on and mode 4, the position shows "-" and the time still follows totalTime.
		// Speed -2 shows as 60 km/h (2 × 30), and a positive speed of 0.5 shows 0.
		CGEngine.m_bPause = true;
		UserData.currentGameMode = 4;
		k.speed = -2;
		k.totalTime = 65320;
		p.frames(1);
		assertEquals("-", p.text(202));
		assertEquals("1:05.32", p.text(206));
		assertEquals("km/h60", p.text(200));
		k.speed = 0.5f;
		p.frames(1);
		assertEquals("km/h0", p.text(200));
	}
}

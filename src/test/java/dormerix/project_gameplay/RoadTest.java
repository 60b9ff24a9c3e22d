/*
 * Checks the road against races on track 1 started through Races.race, and calls Road, Track and
 * the collision classes on hand-built data. Race tests read the kart from HumanKart.getInstance()
 * and the level from Engine.gl, and share Career's static best times between runs. finish() steps
 * a race until the HUD gives way, asserting each checkpoint as it is passed. The geometry tests
 * load level 0 or build one 30-unit piece from a byte stream, then query bands, boundary lines,
 * heights and collision moves at chosen points.
 */
package dormerix.project_gameplay;

import static org.junit.Assert.*;

import dormerix.Phone;
import dormerix.core.ApplicationData;
import dormerix.graphic3d.VectorF3;
import dormerix.project_gui.HudScreen;
import dormerix.project_gui.RankingScreenSinglePlayer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Issue 5: the road, its checkpoints, bands, objects and power-ups, and the geometry they rest on. */
@RunWith(RobolectricTestRunner.class)
public class RoadTest {
	/** Drives the race on to its results, checking the checkpoints; returns the positions shown. */
	private static Set<String> finish(Phone p) {
		// The kart is fetched once; its checkpoint and position are read again after every frame.
		HumanKart k = HumanKart.getInstance();
		Set<String> shown = new HashSet<String>();
		int cp = 0;
		// The 6000-frame cap ends a race that never leaves the HUD, so the count check below fails
		// rather than hanging.
		for (int i = 0; i < 6000 && p.screen() instanceof HudScreen; i++) {
			// Text 202 is read before each frame, so the set holds every position the HUD showed
			// during the race.
			shown.add(p.text(202));
			p.frames(1);
			// A checkpoint may only advance by one per frame, and it is met 30 units per piece
			// along z: an entry of 10 expects z 300 within 1.5.
			if (k.checkPointID != cp) {
				assertEquals(cp + 1, k.checkPointID);
				assertEquals(30 * Career.trackIDsForCheckpoints[cp], k.position[2], 1.5);
				cp++;
			}
		}
		// Exactly five checkpoints must be passed before the results screen.
		assertEquals(5, cp);
		assertTrue(p.describe(), p.screen() instanceof RankingScreenSinglePlayer);
		return shown;
	}

	/**
	 * Counts, over every piece of the level, the objects built from the timed mesh.
	 */
	private static int timers(GameLevel gl) {
		int n = 0;
		for (Track t : gl.tracks)
			for (Object o : t.gameObjects)
				n += ((GameObject) o).referenceTemplate.GetMesh().GetName().equals("G/COMMON_TRANSP/AA_TIMED.G") ? 1 : 0;
		return n;
	}

	@Test
	public void raceWithoutSteeringPassesCheckpointsToFinishAndKeepsBestTime() {
		// With the best time at Long.MAX_VALUE, any finished time is lower and must be stored.
		Career.trackBestTimes[0] = Long.MAX_VALUE;
		Phone p = Races.race(7);
		assertEquals(185, Engine.gl.road.getNumTracks());
		Set<String> shown = finish(p);
		// More than one position shown means the place changed while racing.
		assertTrue(shown.toString(), shown.size() > 1);
		long best = HumanKart.getInstance().totalTime;
		assertEquals(best, Career.trackBestTimes[0]);
		assertTrue(p.describe().contains(dormerix.core.Utils.formatTimeAsc(best)));
		p = Races.race(7);
		// Holding 700 for 30 frames makes the second run slower; its time must not replace the
		// stored best.
		p.hold(700, 30);
		finish(p);
		assertTrue(HumanKart.getInstance().totalTime > best);
		assertEquals(best, Career.trackBestTimes[0]);
	}

	@Test
	public void bandBouncesTheKartBack() {
		for (int button : new int[] { 601, 600 }) { // left into the band at x 6, right into x -6
			Phone p = Races.race(7);
			HumanKart k = HumanKart.getInstance();
			p.frames(30);
			p.hold(button, 25);
			// r is the heading before the band; the loop steps until the heading changes, at most
			// 101 frames, and v keeps the speed of the frame before the change.
			float r = k.rotation, v;
			int n = 0;
			do {
				v = k.speed;
				p.frames(1);
			} while (k.rotation == r && n++ < 100);
			// The bounce turns the kart more than 20 degrees back towards 270, the road's
			// direction, and halves its speed.
			assertTrue(Math.abs(k.rotation - 270) < Math.abs(r - 270) - 20);
			assertEquals(v / 2, k.speed, 0.05);
			// The kart stays inside the band's edge, between 5 and 6 from the centre.
			assertTrue(Math.abs(k.position[0]) > 5 && Math.abs(k.position[0]) < 6);
			p.frames(60);
			assertTrue(Math.abs(k.position[0]) < 6);
			assertEquals(270, k.rotation, 8); // along the road again
		}
	}

	@Test
	public void obstacleStopsTheKartAndBouncesItBack() {
		Phone p = Races.race(7);
		HumanKart k = HumanKart.getInstance();
		p.frames(30);
		// Left for 5 frames, drifting 60, then right for 5, puts the kart straight in the
		// obstacle's lane at x 3 to 4.6.
		p.hold(601, 5);
		p.frames(60);
		p.hold(600, 5);
		// level 1's obstacle stands at x 2.8..4.8, z 371..373
		assertTrue(k.position[0] > 3 && k.position[0] < 4.6);
		// Frames run only while the speed is negative, up to 600.
		for (int i = 0; i < 600 && k.speed < 0; i++)
			p.frames(1);
		assertEquals("km/h0", p.text(200));
		assertTrue(k.speed >= 0.3f && k.speed <= 0.5f);
		float z = k.position[2];
		// The kart stops with its front, 0.6 ahead of its position, short of the obstacle's near
		// face at z 371.
		assertTrue(z > 369 && z + 0.6f <= 371);
		p.frames(5);
		// Five frames later z is lower: the kart moves back from the obstacle.
		assertTrue(k.position[2] < z);
	}

	@Test
	public void speedUpRaisesTheSpeedShown() {
		Phone p = Races.race(7);
		HumanKart k = HumanKart.getInstance();
		// Piece 24 covers z 720 to 750 (24 times 30), and holds the one object taken below.
		Track t = Engine.gl.road.getTrack(24);
		assertEquals(1, t.gameObjects.size());
		// At z 725 the kart is on piece 24; v is the speed shown before the object takes effect.
		while (k.position[2] < 725)
			p.frames(1);
		int v = Races.speed(p), max = 0;
		for (int i = 0; i < 10; i++) {
			p.frames(1);
			max = Math.max(max, Races.speed(p));
		}
		assertTrue(max + " after " + v, max > v * 1.2f);
		assertTrue(max > (int) (Career.getTopSpeed(Career.getKart(Career.currentKart).power) * 30));
		// Taking the object removes it from its piece.
		assertEquals(0, t.gameObjects.size());
		assertTrue(k.speed < 0);
	}

	@Test
	public void timerAddsTimeInTimeAttackOnly() {
		SelectGameMode.selectedGameMode = 2;
		// Level 0 loaded outside time attack has no timers, while the time-attack race has 18;
		// taking one at z 215 leaves 17.
		assertEquals(0, timers(GameLevel.loadLevel(0)));
		Phone p = Races.race(6);
		HumanKart k = HumanKart.getInstance();
		assertEquals(18, timers(Engine.gl));
		while (k.position[2] < 215)
			p.frames(1);
		// Only the digits of the time left are kept, so "0:20" reads 20 and must become at least
		// 29 within 8 frames.
		int left = Integer.parseInt(p.text(204).replaceAll("\\D", ""));
		p.frames(8);
		assertTrue(Integer.parseInt(p.text(204).replaceAll("\\D", "")) >= left + 9);
		assertEquals(17, timers(Engine.gl));
	}

	@Test
	public void roadFindsPieceLinesBandsAndDirection() {
		// Level 0 is loaded with no race; updateVisibleTracks(0) limits the boundary search to
		// pieces near piece 0.
		Engine.gl = GameLevel.loadLevel(0);
		Road r = Engine.gl.road;
		r.updateVisibleTracks(0);
		assertEquals(1, r.intersectBoundary(0, 29, 0, 31));
		assertEquals(-1, r.intersectBoundary(0, 31, 0, 59));
		assertEquals(2, r.intersectBoundary(0, 29, 0, 61)); // the last line crossed
		assertEquals(-1, r.intersectBoundary(7, 29, 7, 31)); // beside the road
		assertEquals(-1, r.intersectBoundary(0, 299, 0, 301)); // piece 10 is too far ahead
		r.updateVisibleTracks(9);
		assertEquals(10, r.intersectBoundary(0, 299, 0, 301));
		int np = r.getNearestNaviPoint(1, 301);
		assertEquals(10, np);
		// Band distance runs from 0 at x 6 to 1 at x -6, so x 3 gives (6 - 3) / 12 = 0.25.
		assertEquals(0, r.distanceToBand(np, 6, 301), 1e-6);
		assertEquals(1, r.distanceToBand(np, -6, 301), 1e-6);
		assertEquals(0.25, r.distanceToBand(np, 3, 290), 1e-6);
		// Heading 270 runs along the road (-1), 90 against it (1), and 0 across it.
		assertEquals(-1, Road.getCarToRoadOrientation(270, np), 1e-6);
		assertEquals(1, Road.getCarToRoadOrientation(90, np), 1e-6);
		assertEquals(0, Road.getCarToRoadOrientation(0, np), 1e-6);
	}

	@Test
	public void turnedPieceKeepsItsRoadAndHeight() throws Exception {
		// one piece turned 90 degrees about y (local +z to world +x) and moved to (100, 2, 50)
		float[] m = { 0, 0, -1, 0, 0, 1, 0, 0, 1, 0, 0, 0, 100, 2, 50, 1 };
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(b);
		// The layout Track.createFromStream reads here: a short, the 16 matrix floats, then an
		// int, all zero but the matrix.
		d.writeShort(0);
		for (float f : m)
			d.writeFloat(f);
		d.writeInt(0);
		Track t = Track.createFromStream(new DataInputStream(new ByteArrayInputStream(b.toByteArray())));
		Vector<Track> v = new Vector<Track>();
		v.add(t);
		Engine.gl = new GameLevel();
		Road r = Engine.gl.road = new Road(v);
		// The turned piece points along +x, so the start heading is 180.
		assertEquals(180, r.getStartRotation(), 1e-4);
		assertEquals(-1, Road.getCarToRoadOrientation(180, 0), 1e-6);
		// Bands lie at z 44 and 56, so z 53 gives (53 - 44) / 12 = 0.75.
		assertEquals(0, r.distanceToBand(0, 110, 44), 1e-6); // left band at z 44
		assertEquals(0.75, r.distanceToBand(0, 110, 53), 1e-6);
		assertEquals(0, r.intersectBoundary(99, 50, 101, 50));
		assertEquals(-1, r.intersectBoundary(101, 50, 129, 50));
		VectorF3 n = new VectorF3();
		// On the piece the height is 2 with an upward normal; off its side (z 57) or before its
		// start (x 99) the test returns -1000.
		assertEquals(2, t.PointTestTrack(110, 55, n), 1e-6);
		assertEquals(1, n.y, 1e-6);
		assertEquals(2, t.PointTestTrack(129, 45, n), 1e-6);
		assertEquals(-1000, t.PointTestTrack(110, 57, n), 0);
		assertEquals(-1000, t.PointTestTrack(99, 50, n), 0);
	}

	/**
	 * The corners go round the box in order, and edges are built only after all four are added.
	 */
	private static CollisionObject box(float x0, float z0, float x1, float z1) {
		CollisionObject o = new CollisionObject();
		o.Add(x0, z0);
		o.Add(x1, z0);
		o.Add(x1, z1);
		o.Add(x0, z1);
		o.CreateEdges();
		return o;
	}

	@Test
	public void collisionMoveFindsTheFirstContact() {
		KartCollisionObject kart = new KartCollisionObject();
		float[][] c = { { 1, .5f }, { 1, -.5f }, { -1, -.5f }, { -1, .5f } };
		for (int i = 0; i < 4; i++)
			kart.Add(i, c[i][0], c[i][1]);
		kart.SetCurrentPosition(270, 0.6f, 0, 0); // 1.2 long along z, 0.6 wide
		CollisionScene s = new CollisionScene();
		CollisionObject wall = box(-1, 9, 1, 11);
		s.Add(wall);
		// The kart's front, 0.6 ahead, meets the wall at z 9 after (9 - 0.6) / 10 = 0.84 of the
		// move; the new direction runs along the wall's face.
		assertEquals(0.84, kart.CollisionMove(0, 10, s), 1e-6);
		assertSame(wall, s.m_LastCollisionObject);
		assertEquals(1, Math.abs(kart.m_vecNewDir.x), 1e-6);
		assertEquals(0, kart.m_vecNewDir.y, 1e-6);
		// A move of 5 ends before the wall, returns a negative value and clears the last object
		// hit.
		assertTrue(kart.CollisionMove(0, 5, s) < 0);
		assertNull(s.m_LastCollisionObject);
		wall.m_nInactiveTime = ApplicationData.getAppTime(); // just hit: skipped for a second
		assertTrue(kart.CollisionMove(0, 10, s) < 0);
		CollisionScene post = new CollisionScene(); // narrower than the kart: meets its front edge
		post.Add(box(-0.1f, 5, 0.1f, 5.2f));
		// The post at z 5 is met at (5 - 0.6) / 10 = 0.44.
		assertEquals(0.44, kart.CollisionMove(0, 10, post), 1e-6);
		CollisionScene side = new CollisionScene(); // along a side: the new direction follows the move
		side.Add(box(0.5f, 0, 2.5f, 20));
		// The kart's side at x 0.3 reaches the wall at x 0.5 after 0.2 of the 0.5 sideways move, a
		// fraction of 0.4.
		assertEquals(0.4, kart.CollisionMove(0.5, 5, side), 1e-6);
		assertEquals(0, kart.m_vecNewDir.x, 1e-6);
		assertEquals(1, kart.m_vecNewDir.y, 1e-6);
	}
}

package dormerix.project_gameplay;

import dormerix.graphic3d.MatrixF44;
import dormerix.graphic3d.VectorF3;

import java.util.Vector;

/**
 * The road through a level's track pieces: navigation points along its middle, the left and right
 * band polylines and each piece's entry line, all in world x/z.
 */
public class Road {
	private static final int VISIBLE_BEHIND = 1, VISIBLE_AHEAD = 4;

	private Vector<Track> tracks;
	private int currentTrack = 0;

	// per navigation point: centre x, z, left band x, z, right band x, z, road direction x, z
	private Vector<float[]> naviPoints = new Vector<float[]>();
	// band points (world x, y, z) in driving order; bandStart[i] is piece i's first point
	private Vector<float[]> bandLeft = new Vector<float[]>(), bandRight = new Vector<float[]>();
	private int[] bandStartLeft, bandStartRight;

	private float lastIntersectionDOT = 0;

	public Road(Vector<Track> tracks) {
		this.tracks = tracks;
		int n = tracks.size();
		bandStartLeft = new int[n + 1];
		bandStartRight = new int[n + 1];
		for (int i = 0; i < n; i++) {
			Track t = tracks.elementAt(i);
			bandStartLeft[i] = addBand(t, t.bandsLeft, bandLeft);
			bandStartRight[i] = addBand(t, t.bandsRight, bandRight);
			int np = Math.min(t.bandsLeft.size(), t.bandsRight.size());
			for (int j = 0; j < np; j++) {
				float[] l = bandLeft.elementAt(bandStartLeft[i] + j), r = bandRight.elementAt(bandStartRight[i] + j);
				if (j == 0) {
					System.arraycopy(l, 0, t.boundaryLineStart, 0, 3);
					System.arraycopy(r, 0, t.boundaryLineEnd, 0, 3);
				}
				float cx = (l[0] + r[0]) / 2, cz = (l[2] + r[2]) / 2;
				// the exit of a piece is the entry of the next: keep one point there
				if (naviPoints.isEmpty() || distance2(naviPoints.lastElement(), cx, cz) > 0.0001f)
					naviPoints.addElement(new float[] { cx, cz, l[0], l[2], r[0], r[2], 0, 0 });
				if (j == 0)
					t.firstNPIndex = naviPoints.size() - 1;
			}
		}
		bandStartLeft[n] = bandLeft.size();
		bandStartRight[n] = bandRight.size();
		int last = naviPoints.size() - 1;
		for (int k = 0; k <= last; k++) {
			float[] a = naviPoints.elementAt(k < last ? k : k - 1), b = naviPoints.elementAt(k < last ? k + 1 : k);
			float dx = b[0] - a[0], dz = b[1] - a[1], len = (float) Math.sqrt(dx * dx + dz * dz);
			naviPoints.elementAt(k)[6] = dx / len;
			naviPoints.elementAt(k)[7] = dz / len;
		}
		updateVisibleTracks(0);
	}

	/** Appends the track's band points, taken to world space, and returns the index of the first. */
	private static int addBand(Track t, Vector points, Vector<float[]> band) {
		int first = band.size();
		MatrixF44 m = t.getTransform();
		VectorF3 out = new VectorF3();
		for (int j = 0; j < points.size(); j++) {
			Vector3D p = (Vector3D) points.elementAt(j);
			MatrixF44.MatrixF44_Mul_VectorF3(new VectorF3(p.x, p.y, p.z), m, out);
			band.addElement(new float[] { out.x + m.a[12], out.y + m.a[13], out.z + m.a[14] });
		}
		return first;
	}

	private static float distance2(float[] np, float x, float z) {
		return (np[0] - x) * (np[0] - x) + (np[1] - z) * (np[1] - z);
	}

	/**
	 * Dot product of (cos, sin) of the angle with the road's direction at the navigation point. A
	 * kart drives along minus that vector, so -1 is driving forward and +1 the wrong way.
	 */
	public static float getCarToRoadOrientation(float angleDeg, int naviPoint) {
		float[] np = Engine.gl.road.naviPoints.elementAt(naviPoint);
		double a = Math.toRadians(angleDeg);
		return (float) (Math.cos(a) * np[6] + Math.sin(a) * np[7]);
	}

	public Track getTrack(int id) {
		return tracks.elementAt(id);
	}

	public int getNumTracks() {
		return tracks.size();
	}

	public int getNearestNaviPoint(float x, float z) {
		int nearest = 0;
		for (int k = 1; k < naviPoints.size(); k++)
			if (distance2(naviPoints.elementAt(k), x, z) < distance2(naviPoints.elementAt(nearest), x, z))
				nearest = k;
		return nearest;
	}

	/** Where (x, z) lies across the road at the navigation point: 0 at the left band, 1 at the right. */
	public float distanceToBand(int naviPoint, float x, float z) {
		float[] np = naviPoints.elementAt(naviPoint);
		float wx = np[4] - np[2], wz = np[5] - np[3];
		return ((x - np[2]) * wx + (z - np[3]) * wz) / (wx * wx + wz * wz);
	}

	/**
	 * Index of the piece near the current one whose entry line the move crosses (the last crossed
	 * along the move), -1 when it crosses none.
	 */
	public int intersectBoundary(float x0, float z0, float x1, float z1) {
		int hit = -1;
		double best = -1;
		for (int i = Math.max(currentTrack - 2, 0); i < Math.min(currentTrack + 4, tracks.size()); i++) {
			Track t = tracks.elementAt(i);
			float[] s = t.boundaryLineStart, e = t.boundaryLineEnd;
			double f = CollisionObject.MoveHitsSegment(x0, z0, x1 - x0, z1 - z0, s[0], s[2], e[0] - s[0], e[2] - s[2]);
			if (f >= 0 && f >= best) {
				best = f;
				hit = i;
			}
		}
		return hit;
	}

	/** Whether the move crosses the left (or right) band near the current piece. */
	public boolean intersect(float x0, float z0, float x1, float z1, boolean leftBand) {
		Vector<float[]> band = leftBand ? bandLeft : bandRight;
		int[] start = leftBand ? bandStartLeft : bandStartRight;
		int to = Math.min(start[Math.min(currentTrack + 3, tracks.size())], band.size() - 1);
		float dx = x1 - x0, dz = z1 - z0;
		for (int k = start[Math.max(currentTrack - 2, 0)]; k < to; k++) {
			float[] a = band.elementAt(k), b = band.elementAt(k + 1);
			float ex = b[0] - a[0], ez = b[2] - a[2];
			if (CollisionObject.MoveHitsSegment(x0, z0, dx, dz, a[0], a[2], ex, ez) >= 0) {
				lastIntersectionDOT = (float) Math.abs((dx * ex + dz * ez) / Math.sqrt((dx * dx + dz * dz) * (ex * ex + ez * ez)));
				return true;
			}
		}
		return false;
	}

	/** |cos| of the angle between the last move that hit a band and the band: 1 parallel, 0 head-on. */
	public float getLastIntersectionDOT() {
		return lastIntersectionDOT;
	}

	/** Makes id the current piece; only the pieces near it are drawn. */
	public void updateVisibleTracks(int id) {
		currentTrack = id;
		for (int i = 0; i < tracks.size(); i++)
			tracks.elementAt(i).setVisible(i >= id - VISIBLE_BEHIND && i <= id + VISIBLE_AHEAD);
	}

	public Track getCurrentTrack() {
		return tracks.elementAt(currentTrack);
	}

	public Track getPreviousTrack(int id) {
		return tracks.elementAt(Math.max(id - 1, 0));
	}

	public Track getNextTrack(int id) {
		return tracks.elementAt(Math.min(id + 1, tracks.size() - 1));
	}

	/** The centre of the first piece's entry line. */
	public void getStartPosition(float[] pos) {
		Track t = tracks.elementAt(0);
		for (int i = 0; i < 3; i++)
			pos[i] = (t.boundaryLineStart[i] + t.boundaryLineEnd[i]) / 2;
	}

	/** The rotation (degrees, 0..360) for which a kart, moving along -(cos, sin), drives forward along the road. */
	public float getStartRotation() {
		float[] np = naviPoints.elementAt(0);
		float r = (float) Math.toDegrees(Math.atan2(-np[7], -np[6]));
		return r < 0 ? r + 360 : r;
	}
}

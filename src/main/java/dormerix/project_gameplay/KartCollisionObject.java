package dormerix.project_gameplay;

import dormerix.core.ApplicationData;
import dormerix.core.VectorF2;

/**
 * The kart's four corners in its own coordinates, placed in the world by SetCurrentPosition.
 */
public class KartCollisionObject extends CollisionObject {
	/** Unit direction of the edge hit by the last CollisionMove, pointing along the move. */
	public VectorF2 m_vecNewDir = new VectorF2();

	private float[] m_LocalX = new float[4], m_LocalZ = new float[4];

	public KartCollisionObject() {
		m_nPoints = 4;
	}

	public void Add(int i, float x, float z) {
		m_LocalX[i] = x;
		m_LocalZ[i] = z;
	}

	/** Rotates the corners by angleDeg about the y axis, scales them and moves them to (x, z). */
	public void SetCurrentPosition(float angleDeg, float scale, float x, float z) {
		double a = Math.toRadians(angleDeg);
		float c = (float) Math.cos(a) * scale, s = (float) Math.sin(a) * scale;
		for (int i = 0; i < 4; i++) {
			m_X[i] = x + c * m_LocalX[i] + s * m_LocalZ[i];
			m_Z[i] = z - s * m_LocalX[i] + c * m_LocalZ[i];
		}
		CreateEdges();
	}

	/**
	 * Fraction of the move (0..1) to the first contact with an active object of the scene, -1 when
	 * there is none. Kart corners are swept against object edges and object corners, moving the
	 * other way, against kart edges.
	 */
	public double CollisionMove(double dx, double dz, CollisionScene scene) {
		long now = ApplicationData.getAppTime();
		double best = 2;
		scene.m_LastCollisionObject = null;
		for (int i = 0; i < scene.m_Objects.size(); i++) {
			CollisionObject co = scene.m_Objects.elementAt(i);
			if (scene.isActive(co, now)) {
				best = sweep(this, co, dx, dz, best, co, scene);
				best = sweep(co, this, -dx, -dz, best, co, scene);
			}
		}
		if (best > 1)
			return -1;
		m_vecNewDir.Normalize();
		if (m_vecNewDir.x * dx + m_vecNewDir.y * dz < 0) {
			m_vecNewDir.x = -m_vecNewDir.x;
			m_vecNewDir.y = -m_vecNewDir.y;
		}
		return best;
	}

	private double sweep(CollisionObject corners, CollisionObject edges, double dx, double dz, double best, CollisionObject co, CollisionScene scene) {
		for (int i = 0; i < corners.m_nPoints; i++) {
			for (int j = 0; j < edges.m_nPoints; j++) {
				double t = MoveHitsSegment(corners.m_X[i], corners.m_Z[i], dx, dz, edges.m_X[j], edges.m_Z[j], edges.m_EdgeX[j], edges.m_EdgeZ[j]);
				if (t >= 0 && t < best) {
					best = t;
					m_vecNewDir.x = edges.m_EdgeX[j];
					m_vecNewDir.y = edges.m_EdgeZ[j];
					scene.m_LastCollisionObject = co;
				}
			}
		}
		return best;
	}
}

package dormerix.project_gameplay;

import java.util.Arrays;

/**
 * A closed polygon in the ground plane (world x, z), one corner per Add.
 */
public class CollisionObject {
	public GameObject m_pGameObject;
	/** ApplicationData.getAppTime() of the last hit, 0 when never hit. */
	public long m_nInactiveTime = 0;

	float[] m_X = new float[4], m_Z = new float[4];
	int m_nPoints = 0;
	// edge i runs from corner i to corner i+1 (the last back to corner 0)
	float[] m_EdgeX, m_EdgeZ;

	public void Add(float x, float z) {
		if (m_nPoints == m_X.length) {
			m_X = Arrays.copyOf(m_X, m_nPoints * 2);
			m_Z = Arrays.copyOf(m_Z, m_nPoints * 2);
		}
		m_X[m_nPoints] = x;
		m_Z[m_nPoints++] = z;
	}

	public void CreateEdges() {
		m_EdgeX = new float[m_nPoints];
		m_EdgeZ = new float[m_nPoints];
		for (int i = 0; i < m_nPoints; i++) {
			m_EdgeX[i] = m_X[(i + 1) % m_nPoints] - m_X[i];
			m_EdgeZ[i] = m_Z[(i + 1) % m_nPoints] - m_Z[i];
		}
	}

	/**
	 * Fraction t (0..1) of the move (x, z) + t*(dx, dz) at which it meets the segment from (ax, az)
	 * along (ex, ez), or -1 when it does not.
	 */
	static double MoveHitsSegment(double x, double z, double dx, double dz, double ax, double az, double ex, double ez) {
		double den = dx * ez - dz * ex;
		if (den == 0)
			return -1;
		double wx = ax - x, wz = az - z;
		double t = (wx * ez - wz * ex) / den, s = (wx * dz - wz * dx) / den;
		return (t >= 0 && t <= 1 && s >= 0 && s <= 1) ? t : -1;
	}
}

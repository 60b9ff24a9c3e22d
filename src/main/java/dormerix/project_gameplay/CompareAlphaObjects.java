package dormerix.project_gameplay;

import dormerix.graphic3d.CGCamera;

import java.util.Comparator;

/**
 * Orders game objects back to front: the one farther from the camera comes first.
 */
public class CompareAlphaObjects implements Comparator<GameObject> {
	private final float[] pos = new float[3];

	public int compare(GameObject a, GameObject b) {
		return Float.compare(distance(b), distance(a));
	}

	private float distance(GameObject go) {
		go.getPosition(pos);
		float dx = pos[0] - CGCamera.m_fCameraX, dy = pos[1] - CGCamera.m_fCameraY, dz = pos[2] - CGCamera.m_fCameraZ;
		return dx * dx + dy * dy + dz * dz;
	}
}

/*
 * A plain mutable x, y, z triple; Road reads track band points as these.
 */
package dormerix.project_gameplay;

public class Vector3D {
	public float x, y, z;

	public Vector3D(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}
}

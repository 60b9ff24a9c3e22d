/*
 * A mutable x, y, z vector with public fields and no methods.
 */
package dormerix.graphic3d;

public class VectorF3 {
	public float x, y, z;

	public VectorF3() {
	}

	public VectorF3(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}
}

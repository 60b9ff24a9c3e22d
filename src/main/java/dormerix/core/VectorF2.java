/*
 * A mutable 2D vector with in-place normalising, an angle helper and a dot product; vecTmp1 is one
 * shared scratch instance.
 */
package dormerix.core;

public class VectorF2 {
	public static VectorF2 vecTmp1 = new VectorF2();

	public float x, y;

	public VectorF2() {
	}

	public VectorF2(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public void Normalize() {
		float len = (float) Math.sqrt(x * x + y * y);
		// A zero-length vector is left unchanged rather than divided by zero.
		if (len > 0) {
			x /= len;
			y /= len;
		}
	}

	/** Degrees, counter-clockwise from the x axis. */
	public static double AngleFromVector(float x, float y) {
		return Math.toDegrees(Math.atan2(y, x));
	}

	public static double VectorF2_DotProduct(VectorF2 a, VectorF2 b) {
		return a.x * b.x + a.y * b.y;
	}
}

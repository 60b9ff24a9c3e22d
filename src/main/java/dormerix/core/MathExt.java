package dormerix.core;

import dormerix.graphic3d.VectorF3;

public class MathExt {
	/**
	 * Height of the triangle's plane at (x, z) and its upward normal, or -1000 when the point lies
	 * outside the triangle seen from above.
	 */
	public static float TriTestHeight(float x, float z, VectorF3[] v, VectorF3 normal) {
		float ax = v[1].x - v[0].x, ay = v[1].y - v[0].y, az = v[1].z - v[0].z;
		float bx = v[2].x - v[0].x, by = v[2].y - v[0].y, bz = v[2].z - v[0].z;
		float det = ax * bz - az * bx;
		if (det == 0)
			return -1000.0f;
		float px = x - v[0].x, pz = z - v[0].z;
		float u = (px * bz - pz * bx) / det;
		float w = (ax * pz - az * px) / det;
		if (u < 0 || w < 0 || u + w > 1)
			return -1000.0f;
		normal.x = ay * bz - az * by;
		normal.y = az * bx - ax * bz;
		normal.z = ax * by - ay * bx;
		float len = (float) Math.sqrt(normal.x * normal.x + normal.y * normal.y + normal.z * normal.z);
		if (normal.y < 0)
			len = -len;
		normal.x /= len;
		normal.y /= len;
		normal.z /= len;
		return v[0].y + u * ay + w * by;
	}
}

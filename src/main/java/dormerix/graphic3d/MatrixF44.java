package dormerix.graphic3d;

import android.opengl.Matrix;

/**
 * 4x4 matrix in OpenGL's column-major order: the translation is in a[12], a[13] and a[14].
 */
public class MatrixF44 {
	public float[] a = new float[16];
	private static final float[] tmp = new float[16];

	public MatrixF44() {
		setIdentity();
	}

	public void set(float[] m) {
		System.arraycopy(m, 0, a, 0, 16);
	}

	public void set(MatrixF44 m) {
		set(m.a);
	}

	public float[] get() {
		return a;
	}

	public void setIdentity() {
		Matrix.setIdentityM(a, 0);
	}

	/** this = this x T(x, y, z) */
	public void postTranslate(float x, float y, float z) {
		Matrix.translateM(a, 0, x, y, z);
	}

	/** this = this x m */
	public void postMultiply(MatrixF44 m) {
		synchronized (tmp) {
			Matrix.multiplyMM(tmp, 0, a, 0, m.a, 0);
			set(tmp);
		}
	}

	/** Leaves the matrix as it is when it has no inverse. */
	public boolean invert() {
		synchronized (tmp) {
			if (!Matrix.invertM(tmp, 0, a, 0))
				return false;
			set(tmp);
			return true;
		}
	}

	/** Rotates and scales by the 3x3 part only; the caller adds the translation. */
	public static void MatrixF44_Mul_VectorF3(VectorF3 in, MatrixF44 m, VectorF3 out) {
		float[] a = m.a;
		float x = in.x, y = in.y, z = in.z;
		out.x = a[0] * x + a[4] * y + a[8] * z;
		out.y = a[1] * x + a[5] * y + a[9] * z;
		out.z = a[2] * x + a[6] * y + a[10] * z;
	}
}

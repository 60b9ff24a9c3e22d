package dormerix.graphic3d;

import android.opengl.Matrix;

import javax.microedition.khronos.opengles.GL10;

/**
 * The eye and the point it looks at; SetupCamera turns them into the view matrix the renderer uses.
 */
public class CGCamera {
	public static float m_fCameraX, m_fCameraY, m_fCameraZ;
	public static float m_fTargetX, m_fTargetY, m_fTargetZ;
	public static float[] m_ViewMatrix = new float[16];

	public static void SetupCamera(GL10 gl) {
		Matrix.setLookAtM(m_ViewMatrix, 0, m_fCameraX, m_fCameraY, m_fCameraZ,
				m_fTargetX, m_fTargetY, m_fTargetZ, 0.0f, 1.0f, 0.0f);
	}
}

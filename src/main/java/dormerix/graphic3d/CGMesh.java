package dormerix.graphic3d;

import android.opengl.Matrix;

import java.util.Vector;

/**
 * A named node of a mesh tree. The file's mesh holds its main node; the main node holds the slots.
 */
public class CGMesh {
	protected String m_Name;
	public float[] m_InitMatrix = new float[16];
	public float[] m_CurrentMatrix = new float[16];
	public Vector<CGMesh> m_arrChildren = new Vector<CGMesh>();

	public CGMesh(String name) {
		m_Name = name;
		Matrix.setIdentityM(m_InitMatrix, 0);
		Matrix.setIdentityM(m_CurrentMatrix, 0);
	}

	public String GetName() {
		return m_Name;
	}

	public CGMesh GetMainMesh() {
		for (CGMesh m : m_arrChildren)
			if (m instanceof CGMeshNode)
				return m;
		return this;
	}

	/**
	 * Searches this node and everything below it. With n > 0 only the first n characters are
	 * compared, with 0 the whole name.
	 */
	public CGMesh FindInsideByName(String name, int n) {
		boolean found = n > 0 ? m_Name.regionMatches(0, name, 0, n) : m_Name.equals(name);
		if (found)
			return this;
		for (CGMesh m : m_arrChildren) {
			CGMesh r = m.FindInsideByName(name, n);
			if (r != null)
				return r;
		}
		return null;
	}

	/** m_CurrentMatrix = parent x m_InitMatrix, down the tree. */
	void updateCurrent(float[] parent) {
		Matrix.multiplyMM(m_CurrentMatrix, 0, parent, 0, m_InitMatrix, 0);
		for (CGMesh m : m_arrChildren)
			m.updateCurrent(m_CurrentMatrix);
	}
}

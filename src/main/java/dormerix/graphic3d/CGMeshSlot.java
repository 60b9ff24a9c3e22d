package dormerix.graphic3d;

/** A named point of a mesh, placed by its matrix. */
public class CGMeshSlot extends CGMesh {
	public CGMeshSlot(String name) {
		super(name);
	}

	public float getXPosition() {
		return m_CurrentMatrix[12];
	}

	public float getYPosition() {
		return m_CurrentMatrix[13];
	}

	public float getZPosition() {
		return m_CurrentMatrix[14];
	}
}

package dormerix.graphic3d;

import java.nio.FloatBuffer;

/** Triangles of a node: 9 floats (three x, y, z vertices) a face. */
public class CGSubMesh {
	public int m_iFaceNr;
	public FloatBuffer m_fVertexBuffer;
}

/*
 * A mesh node that also holds its triangle submeshes, which CGObject fills.
 */
package dormerix.graphic3d;

import java.util.Vector;

public class CGMeshNode extends CGMesh {
	public Vector<CGSubMesh> m_arrSubMeshes = new Vector<CGSubMesh>();

	public CGMeshNode(String name) {
		super(name);
	}
}

package dormerix.graphic3d;

import android.opengl.Matrix;

import dormerix.core.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.FloatBuffer;
import java.util.Hashtable;
import java.util.Vector;

/**
 * An instance of a mesh read from a .G file, placed in the world by m_GlobalMatrix. The file is
 * plain text: "node name x y z" (the main node), "tri" and nine coordinates (its surface), and
 * "slot name x y z" (its slots).
 */
public class CGObject {
	private static Hashtable<String, Vector<String[]>> files = new Hashtable<String, Vector<String[]>>();

	public float[] m_GlobalMatrix = new float[16];
	private CGMesh mesh;

	private CGObject(CGMesh mesh) {
		this.mesh = mesh;
		Matrix.setIdentityM(m_GlobalMatrix, 0);
	}

	/** Null when the file is not there. Each call makes a new object. */
	public static CGObject CreateObject(String name) {
		Vector<String[]> lines = readFile(name);
		if (lines == null)
			return null;
		CGMesh mesh = new CGMesh(name);
		CGMeshNode node = null;
		Vector<Float> tris = new Vector<Float>();
		for (String[] t : lines) {
			if (t[0].equals("node")) {
				node = new CGMeshNode(t[1]);
				Matrix.translateM(node.m_InitMatrix, 0, f(t[2]), f(t[3]), f(t[4]));
				mesh.m_arrChildren.add(node);
			} else if (t[0].equals("slot")) {
				CGMeshSlot slot = new CGMeshSlot(t[1]);
				Matrix.translateM(slot.m_InitMatrix, 0, f(t[2]), f(t[3]), f(t[4]));
				node.m_arrChildren.add(slot);
			} else if (t[0].equals("tri")) {
				for (int i = 1; i <= 9; i++)
					tris.add(f(t[i]));
			}
		}
		if (node != null && !tris.isEmpty()) {
			CGSubMesh sub = new CGSubMesh();
			sub.m_iFaceNr = tris.size() / 9;
			sub.m_fVertexBuffer = FloatBuffer.allocate(tris.size());
			for (Float v : tris)
				sub.m_fVertexBuffer.put(v);
			sub.m_fVertexBuffer.rewind();
			node.m_arrSubMeshes.add(sub);
		}
		CGObject obj = new CGObject(mesh);
		obj.SetPosition();
		return obj;
	}

	private static float f(String s) {
		return Float.parseFloat(s);
	}

	private static synchronized Vector<String[]> readFile(String name) {
		Vector<String[]> lines = files.get(name);
		if (lines != null)
			return lines;
		InputStream is = CGObject.class.getResourceAsStream("/" + name);
		if (is == null) {
			Log.DEBUG_LOG(4, "Missing mesh " + name);
			return null;
		}
		lines = new Vector<String[]>();
		try (BufferedReader br = new BufferedReader(new InputStreamReader(is))) {
			String line;
			while ((line = br.readLine()) != null) {
				line = line.trim();
				if (line.length() > 0 && !line.startsWith("#"))
					lines.add(line.split("\\s+"));
			}
		} catch (IOException e) {
			Log.DEBUG_LOG(4, "Reading mesh " + name + " failed");
			return null;
		}
		files.put(name, lines);
		return lines;
	}

	public CGMesh GetMesh() {
		return mesh;
	}

	public void SetMatrix(float[] m) {
		System.arraycopy(m, 0, m_GlobalMatrix, 0, 16);
	}

	/** Every node's m_CurrentMatrix becomes m_GlobalMatrix x its m_InitMatrix. */
	public void SetPosition() {
		mesh.updateCurrent(m_GlobalMatrix);
	}

	/** Drawing goes to the renderer, a stand-in here: nothing is drawn. */
	public void Render() {
	}
}

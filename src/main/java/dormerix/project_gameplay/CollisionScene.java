package dormerix.project_gameplay;

import java.util.Vector;

/**
 * The collision objects of one track piece.
 */
public class CollisionScene {
	/** An object hit less than this long ago (ms) is skipped. */
	static final long INACTIVE_TIME = 1000;

	Vector<CollisionObject> m_Objects = new Vector<CollisionObject>();

	public CollisionObject m_LastCollisionObject = null;

	public void Add(CollisionObject co) {
		m_Objects.addElement(co);
	}

	boolean isActive(CollisionObject co, long now) {
		return co.m_nInactiveTime == 0 || now - co.m_nInactiveTime >= INACTIVE_TIME;
	}

	/** Debug drawing of the edges: renderer stand-in, draws nothing. */
	public void Render() {
	}
}

package dormerix.project_gameplay;

import java.util.Comparator;
import java.util.Vector;

/**
 * A Vector kept in its comparator's order: addElement inserts after the elements that are not greater.
 */
public class SortVector extends Vector {
	private Comparator comparator;

	public SortVector(Comparator comparator) {
		this.comparator = comparator;
	}

	@Override
	public synchronized void addElement(Object o) {
		int i = size();
		while (i > 0 && comparator.compare(elementAt(i - 1), o) > 0)
			i--;
		insertElementAt(o, i);
	}
}

package dormerix.core_gui;

/**
 * A rectangle of a screen's layout. Only visible, active elements take touches.
 */
public class UIElement {
	public int id;
	public float left, top, width, height;
	protected boolean visible = true;
	protected boolean active = true;
	protected float sizeOnSelect = 1.0f;

	public UIElement(int id, float left, float top, float width, float height) {
		this.id = id;
		this.left = left;
		this.top = top;
		this.width = width;
		this.height = height;
	}

	public int getID() {
		return id;
	}

	public void setVisible(boolean v) {
		visible = v;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setActive(boolean a) {
		active = a;
	}

	public boolean isActive() {
		return active;
	}

	/** The scale the element is drawn at while it is held. */
	public void SetChangeSizeOnSelect(float scale) {
		sizeOnSelect = scale;
	}

	public boolean contains(float x, float y) {
		return x >= left && x < left + width && y >= top && y < top + height;
	}

	public void draw() {
	}
}

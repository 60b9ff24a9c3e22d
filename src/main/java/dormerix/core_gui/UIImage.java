/*
 * A screen element that draws one texture at its top-left corner, with bar fields and setters for
 * its box.
 */
package dormerix.core_gui;

import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.Graphic2D;

public class UIImage extends UIElement {
	protected CGTexture texture;
	/** A bar is drawn cut to its width; level is the filled share. */
	public boolean isBar = false;
	public float level = 1.0f;

	public UIImage(int id, float left, float top, float width, float height, CGTexture texture) {
		super(id, left, top, width, height);
		this.texture = texture;
	}

	public void setTexture(CGTexture t) {
		texture = t;
	}

	public CGTexture getTexture() {
		return texture;
	}

	public float getLeft() {
		return left;
	}

	public float getTop() {
		return top;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	public void setPositionAndSize(int l, int t, int w, int h) {
		left = l;
		top = t;
		width = w;
		height = h;
	}

	@Override
	public void draw() {
		// A null texture, which the layout's "-" produces, draws nothing; only left and top reach
		// the draw call, cut to whole pixels.
		if (texture != null)
			Graphic2D.DrawImage(texture, (int) left, (int) top, 0);
	}
}

package dormerix.core_gui;

import dormerix.graphic2d.CGTexture;

/** An image that takes touches, with a word drawn on it. */
public class UIButton extends UIImage {
	private String text;

	public UIButton(int id, float left, float top, float width, float height, CGTexture texture, String text) {
		super(id, left, top, width, height, texture);
		this.text = text;
	}

	public void changeNormalTextures(CGTexture t) {
		texture = t;
	}

	public String getText() {
		return text;
	}
}

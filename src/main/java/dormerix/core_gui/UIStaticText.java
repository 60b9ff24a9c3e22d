/*
 * A text element that holds its string, font id, alignment and size (20 by default); its inherited
 * draw does nothing.
 */
package dormerix.core_gui;

public class UIStaticText extends UIElement {
	private String text = "";
	private int fontID;
	private int alignment;
	private float fontSize = 20.0f;

	public UIStaticText(int id, float left, float top, float width, float height) {
		super(id, left, top, width, height);
	}

	public void SetFontID(int f) {
		fontID = f;
	}

	public void setAlignment(int a) {
		alignment = a;
	}

	public void setFontSize(float s) {
		fontSize = s;
	}

	public void setText(String s) {
		text = s;
	}

	/**
	 * Appends to the current text, which starts as the empty string.
	 */
	public void addText(String s) {
		text += s;
	}

	public String getText() {
		return text;
	}
}

package dormerix.graphic2d;

/**
 * The font that texts are drawn with. Its strings are plain text, so encoding keeps them as they
 * are.
 */
public class CGFont {
	public String encodeDynamicString(String s) {
		return s;
	}
}

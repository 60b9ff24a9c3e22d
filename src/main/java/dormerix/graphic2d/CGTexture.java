/*
 * An image's path and its pixel size, read from the image bounds.
 */
package dormerix.graphic2d;

public class CGTexture {
	public String name;
	public int width;
	public int height;

	public CGTexture(String name, int width, int height) {
		this.name = name;
		this.width = width;
		this.height = height;
	}
}

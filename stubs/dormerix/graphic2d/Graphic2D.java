// Renderer stand-in: the game's 2D drawing (images and text) would go to OpenGL; here it draws nothing.
package dormerix.graphic2d;

public class Graphic2D {
	public static void DrawImage(CGTexture tex, int x, int y, int anchor) {
	}
}

// Renderer stand-in: the 3D drawing context that meshes would be drawn into with OpenGL; it draws nothing.
package dormerix.graphic3d;

public class Graphics3D {
}

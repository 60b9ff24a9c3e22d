// Renderer stand-in: the rain effect would be drawn with OpenGL; here it keeps no state and draws nothing.
package dormerix.project_gameplay;

public class RainSystem
{
	public void Step(float dt)
	{
	}

	public void Render()
	{
	}
}

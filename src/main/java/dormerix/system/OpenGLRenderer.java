/*
 * Connects the GL surface to the engine. Each callback stores the current GL in a static for
 * drawing code, and a size change records the screen dimensions. Each drawn frame passes the
 * elapsed milliseconds to the engine.
 */
package dormerix.system;

import android.opengl.GLSurfaceView;
import android.os.SystemClock;

import dormerix.core.ApplicationData;
import dormerix.project_gameplay.CGEngine;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Runs one engine frame for every frame the surface draws.
 */
public class OpenGLRenderer implements GLSurfaceView.Renderer {
	/** The GL of the frame being drawn. */
	public static GL10 GL;

	private CGEngine engine;
	private long lastFrame = 0;

	public OpenGLRenderer(CGEngine engine) {
		this.engine = engine;
	}

	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		GL = gl;
	}

	public void onSurfaceChanged(GL10 gl, int width, int height) {
		GL = gl;
		ApplicationData.screenWidth = width;
		ApplicationData.screenHeight = height;
	}

	public void onDrawFrame(GL10 gl) {
		GL = gl;
		long now = SystemClock.uptimeMillis();
		// The first frame passes 0, and longer gaps are capped: a 250 ms stall advances the engine
		// by only 100.
		int ms = lastFrame == 0 ? 0 : (int) Math.min(now - lastFrame, 100);
		lastFrame = now;
		engine.onFrame(ms);
	}
}

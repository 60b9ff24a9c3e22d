// Sound device stand-in: keeps the engine sound's state (playing, pitch); no sound is output.
package dormerix.system;

public class CSSoundEngine {
	private static CSSoundEngine instance = new CSSoundEngine();

	public boolean playing;
	public float frequency = 1.0f;

	public static CSSoundEngine getInstance() {
		return instance;
	}

	public void play() {
		playing = true;
	}

	public void stop() {
		playing = false;
	}

	public void setFrequency(float f) {
		frequency = f;
	}
}

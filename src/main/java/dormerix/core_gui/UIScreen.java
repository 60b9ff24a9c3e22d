package dormerix.core_gui;

import dormerix.core.ApplicationData;
import dormerix.core.Log;
import dormerix.graphic2d.TextureManager;
import dormerix.system.Options;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Vector;

/**
 * A screen built from a .lrs layout: one element a line, "type id left top width height rest",
 * where type is image (rest: texture), text (rest: language key) or button (rest: texture and
 * word). A screen marked readyForClose hands over to the next screen when its transition out ends.
 */
public class UIScreen {
	public static final int eTransitionType_None = 0;
	public static final int eTransitionType_Black = 1;

	private static UIScreen currentScreen = null;
	private static UIScreen nextScreen = null;

	public boolean readyForClose = false;
	public int m_nModalScreen = 0;
	public UIScreen parent = null;

	protected Vector<UIElement> elements = new Vector<UIElement>();

	private int transitionIn = eTransitionType_None;
	private int transitionOut = eTransitionType_None;
	private int transitionTime = 0;
	/** Time left of the transition out; -1 while none runs. */
	private int outTimeLeft = -1;

	public static void SetNextScreen(UIScreen s) {
		nextScreen = s;
	}

	public static UIScreen GetNextScreen() {
		return nextScreen;
	}

	public static void SetCurrentScreen(UIScreen s) {
		currentScreen = s;
	}

	public static UIScreen GetCurrentScreen() {
		return currentScreen;
	}

	/** One frame of the current screen, then the hand-over to the next one when it is due. */
	public static void UpdateScreens(int ms) {
		UIScreen cur = currentScreen;
		if (cur == null)
			return;
		cur.onUpdate(ms);
		if (currentScreen == cur && cur.readyForClose && cur.outTimeLeft <= 0 && nextScreen != null) {
			currentScreen = nextScreen;
			nextScreen = null;
			currentScreen.readyForClose = false;
			currentScreen.outTimeLeft = -1;
		}
	}

	public void loadFromFile(String path) {
		InputStream is = UIScreen.class.getResourceAsStream(path);
		if (is == null) {
			Log.DEBUG_LOG(4, "Missing layout " + path);
			return;
		}
		try (BufferedReader br = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8))) {
			String line;
			while ((line = br.readLine()) != null) {
				line = line.trim();
				if (line.length() == 0 || line.startsWith("#"))
					continue;
				String[] t = line.split("\\s+", 7);
				int id = Integer.parseInt(t[1]);
				float l = Float.parseFloat(t[2]), tp = Float.parseFloat(t[3]);
				float w = Float.parseFloat(t[4]), h = Float.parseFloat(t[5]);
				String rest = t.length > 6 ? t[6] : "";
				if (t[0].equals("text")) {
					UIStaticText text = new UIStaticText(id, l, tp, w, h);
					if (rest.length() > 0)
						text.setText(ApplicationData.lp.getTranslatedString(Options.languageID, rest));
					elements.add(text);
				} else {
					String[] r = rest.split("\\s+", 2);
					String word = r.length > 1 ? r[1] : "";
					elements.add(t[0].equals("button")
							? new UIButton(id, l, tp, w, h, texture(r[0]), word)
							: new UIImage(id, l, tp, w, h, texture(r[0])));
				}
			}
		} catch (IOException e) {
			Log.DEBUG_LOG(4, "Reading layout " + path + " failed");
		}
	}

	private static dormerix.graphic2d.CGTexture texture(String path) {
		return path.equals("-") || path.length() == 0 ? null : TextureManager.CreateTexture(path);
	}

	public UIElement findByID(int id) {
		for (UIElement e : elements)
			if (e.id == id)
				return e;
		return null;
	}

	public Vector<UIElement> getElements() {
		return elements;
	}

	/** The topmost visible and active element under the point, or null. */
	public UIElement hitTest(float x, float y) {
		for (int i = elements.size() - 1; i >= 0; i--) {
			UIElement e = elements.elementAt(i);
			if (e.isVisible() && e.isActive() && e.contains(x, y))
				return e;
		}
		return null;
	}

	public void SetTransition(int in, int out, int ms) {
		transitionIn = in;
		transitionOut = out;
		transitionTime = ms;
	}

	public void StartTransitionOut() {
		outTimeLeft = transitionOut == eTransitionType_None ? 0 : transitionTime;
	}

	/** The elements' leaving animation is drawing only. */
	public void StartAnimationOut() {
	}

	public void setParent(UIScreen p) {
		parent = p;
	}

	public UIScreen getParent() {
		return parent;
	}

	public void onBack() {
	}

	public boolean onTouchUpAction(int nID) {
		return false;
	}

	public boolean onTouchDownAction(int nID) {
		return false;
	}

	public void onUpdate(int deltaTimeInMs) {
		if (outTimeLeft > 0)
			outTimeLeft = Math.max(0, outTimeLeft - deltaTimeInMs);
	}

	public void drawBackground() {
	}

	public void draw() {
		for (UIElement e : elements)
			if (e.isVisible())
				e.draw();
	}
}

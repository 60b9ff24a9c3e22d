package dormerix;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import dormerix.core_gui.UIButton;
import dormerix.core_gui.UIElement;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The phone's part under Robolectric: starts the Activity, draws frames by calling the renderer
 * while the clock advances, and touches layout elements with real MotionEvents at their centre.
 */
public class Phone {
	public static final int FRAME_MS = 33;
	public final MainActivity activity;

	public Phone() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		frames(1);
	}

	public UIScreen screen() {
		return UIScreen.GetCurrentScreen();
	}

	public void frames(int n) {
		for (int i = 0; i < n; i++) {
			ShadowLooper.idleMainLooper(FRAME_MS, TimeUnit.MILLISECONDS);
			activity.renderer.onDrawFrame(null);
		}
	}

	private void touch(int action, int id) {
		UIElement e = screen().findByID(id);
		if (e == null)
			throw new IllegalStateException("No element " + id + " on " + describe());
		long now = SystemClock.uptimeMillis();
		MotionEvent ev = MotionEvent.obtain(now, now, action, e.left + e.width / 2, e.top + e.height / 2, 0);
		activity.view.dispatchTouchEvent(ev);
		ev.recycle();
	}

	/** Touches element id, lifts after n frames, then runs one frame. */
	public void hold(int id, int n) {
		touch(MotionEvent.ACTION_DOWN, id);
		frames(n);
		touch(MotionEvent.ACTION_UP, id);
		frames(1);
	}

	public void tap(int id) {
		hold(id, 0);
	}

	public void back() {
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		frames(1);
	}

	/** The visible text of element id on the current screen. */
	public String text(int id) {
		return ((UIStaticText) screen().findByID(id)).getText();
	}

	/** The screen's name and its visible texts and button words. */
	public String describe() {
		StringBuilder sb = new StringBuilder(screen().getClass().getSimpleName()).append(':');
		for (UIElement e : screen().getElements()) {
			String t = e instanceof UIStaticText ? ((UIStaticText) e).getText()
					: e instanceof UIButton ? ((UIButton) e).getText() : "";
			if (e.isVisible() && t.length() > 0)
				sb.append(" [").append(e.id).append(' ').append(t).append(']');
		}
		return sb.toString();
	}

	/** Runs steps such as "tap:7 hold:601:30 frames:100 back" and prints the screen after each. */
	public void run(String steps) {
		System.out.println("start -> " + describe());
		for (String step : steps.trim().split("[\\s,;]+")) {
			if (step.length() == 0)
				continue;
			String[] p = step.split(":");
			if (p[0].equals("tap"))
				tap(Integer.parseInt(p[1]));
			else if (p[0].equals("hold"))
				hold(Integer.parseInt(p[1]), Integer.parseInt(p[2]));
			else if (p[0].equals("frames"))
				frames(Integer.parseInt(p[1]));
			else if (p[0].equals("back"))
				back();
			else
				throw new IllegalArgumentException("Unknown step " + step);
			System.out.println(step + " -> " + describe());
		}
	}
}

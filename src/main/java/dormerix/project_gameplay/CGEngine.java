package dormerix.project_gameplay;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIElement;
import dormerix.core_gui.UIScreen;

/**
 * The engine's frame and input: the game state runs while a race is on and not paused, then the
 * current screen updates and hands over, then everything is drawn. Touches reach the screen's
 * element under them; the element held down steers.
 */
public class CGEngine {
	public static final int TOUCH_DOWN = 0;
	public static final int TOUCH_UP = 1;
	private static final int ID_BUTTON_RIGHT = 600;
	private static final int ID_BUTTON_LEFT = 601;

	public static boolean IsUpPressed = false;
	public static boolean IsDownPressed = false;
	public static boolean m_bPause = false;
	public static int m_nTutorialStatus = 0;
	/** Id of the element held down, -1 when none. */
	public static int m_nTouchedID = -1;

	private static IGameState gameState = null;

	public int m_nDeltaTime = 0;

	public static boolean isUpPressed() {
		return IsUpPressed;
	}

	public static boolean isDownPressed() {
		return IsDownPressed;
	}

	public static boolean isLeftPressed() {
		return m_nTouchedID == ID_BUTTON_LEFT;
	}

	public static boolean isRightPressed() {
		return m_nTouchedID == ID_BUTTON_RIGHT;
	}

	public static void clearTouchKeyStates() {
		IsUpPressed = false;
		IsDownPressed = false;
		m_nTouchedID = -1;
	}

	public static IGameState getGameState() {
		return gameState;
	}

	public static void setGameState(IGameState s) {
		if (gameState != null)
			gameState.OnLeave();
		gameState = s;
		if (s != null)
			s.OnEnter();
	}

	public synchronized void onFrame(int ms) {
		m_nDeltaTime = ms;
		if (gameState != null && !ApplicationData.isGameMode())
			setGameState(null);
		if (gameState != null && !m_bPause)
			gameState.OnUpdate(ms / 1000.0f);
		UIScreen.UpdateScreens(ms);
		UIScreen screen = UIScreen.GetCurrentScreen();
		if (screen != null)
			screen.drawBackground();
		if (gameState != null)
			gameState.OnDraw();
		if (screen != null)
			screen.draw();
	}

	public synchronized void onTouch(int action, float x, float y) {
		UIScreen screen = UIScreen.GetCurrentScreen();
		if (screen == null)
			return;
		UIElement e = screen.hitTest(x, y);
		if (action == TOUCH_DOWN) {
			m_nTouchedID = e != null ? e.id : -1;
			if (e != null)
				screen.onTouchDownAction(e.id);
			if (gameState != null && ApplicationData.isGameMode() && !m_bPause)
				gameState.processTouchCommand(action, m_nTouchedID);
		} else if (action == TOUCH_UP) {
			m_nTouchedID = -1;
			if (e != null)
				screen.onTouchUpAction(e.id);
		}
	}

	public synchronized void onBackKey() {
		if (UIScreen.GetCurrentScreen() != null)
			UIScreen.GetCurrentScreen().onBack();
	}
}

/*
 * Drives the in-race heads-up display: it loads a layout, caches its widgets by ID and redraws
 * speed, position, race time, nitro, checkpoint messages and, in game mode 1, a countdown on every
 * onUpdate. Lap text changes only when setNumLaps is called, and nitro comes in through
 * setNitroLevel. Touches set the engine's brake and boost flags. The pause button, back key and
 * one-time tutorial popups all pause CGEngine and make a child screen the current one. Static
 * fields carry the instance, icon textures, checkpoint text and the tutorial-shown flags across
 * screens.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core.Utils;
import dormerix.core_gui.UIButton;
import dormerix.core_gui.UIImage;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.Graphic2D;
import dormerix.graphic2d.TextureManager;
import dormerix.project_gameplay.CGEngine;
import dormerix.project_gameplay.Engine;
import dormerix.project_gameplay.HumanKart;
import dormerix.project_gameplay.LightsSemaphore;
import dormerix.project_gameplay.UserData;
import dormerix.system.Options;

public class HudScreen extends UIScreen {

	public static final int ID_BUTTON_PAUSE = 100;
	public static final int ID_IMAGE_POSITION = 2;

	/**
	 * Set by every constructor call, so it points at the most recently built HUD.
	 */
	private static HudScreen _instance = null;

	/**
	 * Static, so the eight turn-hint icons are loaded only by the first HUD built and are shared
	 * by later ones.
	 */
	private static CGTexture[] iconTextures = null;

	public static HudScreen getInstance() {
		return _instance;
	}

	public static String checkpointTime = "";
	/**
	 * Decremented by the elapsed milliseconds each frame; the checkpoint text stays up while it is
	 * above zero.
	 */
	public static long checkpointTimeDisplaySec = 0;

	/**
	 * These flags are set once a tutorial popup has opened, so each popup opens at most once while
	 * the flags stay true.
	 */
	public static boolean isShowed = false;
	public static boolean isShowedControls = false;

	private int _currentLap;
	private int _maxLap;
	private float _nitroLevel;
	private int speed;

	public HudScreen() {
		LightsSemaphore.isStarted = false;

		_instance = this;

		if (iconTextures == null) {
			iconTextures = new CGTexture[8];
			iconTextures[0] = TextureManager
					.CreateTexture("/menu/hud_turn_right.png");
			iconTextures[1] = TextureManager
					.CreateTexture("/menu/hud_turn_left.png");
			iconTextures[2] = TextureManager
					.CreateTexture("/menu/hud_jump.png");
			iconTextures[3] = TextureManager
					.CreateTexture("/menu/hud_hard_right.png");
			iconTextures[4] = TextureManager
					.CreateTexture("/menu/hud_hard_left.png");
			iconTextures[5] = TextureManager
					.CreateTexture("/menu/hud_easy_right.png");
			iconTextures[6] = TextureManager
					.CreateTexture("/menu/hud_easy_left.png");
			iconTextures[7] = TextureManager
					.CreateTexture("/menu/hud_bridge.png");
		}

		// A 320x240 screen gets its own layout; every other size uses the default one.
		if (ApplicationData.screenHeight == 240
				&& ApplicationData.screenWidth == 320)
			loadFromFile("/hud_view_x10mini.lrs");
		else
			loadFromFile("/hud_view.lrs");

		speedText = (UIStaticText) findByID(SPEED_TEXT);
		timeText = (UIStaticText) findByID(TIME_TEXT);

		posText = (UIStaticText) findByID(POS_TEXT);
		lapsText = (UIStaticText) findByID(LAPS_TEXT);

		speedImg = (UIImage) findByID(SPEED_IMG);
		// The bar images' original bounds are cached so each frame can rescale the width from the
		// full size, not from the last scaled size.
		speedLeft = speedImg.getLeft();
		speedTop = speedImg.getTop();
		speedW = speedImg.getWidth();
		speedH = speedImg.getHeight();

		nitroImg = (UIImage) findByID(NITRO_BAR);
		nitroLeft = nitroImg.getLeft();
		nitroTop = nitroImg.getTop();
		nitroW = nitroImg.getWidth();
		nitroH = nitroImg.getHeight();

		timeLeftIcon = (UIImage) findByID(TIME_LEFT_ICON);
		// The time-left icon, text and backdrop are shown only in game mode 1, the mode in which
		// onUpdate calls drawTimeLeft.
		timeLeftIcon.setVisible(UserData.currentGameMode == 1);

		leftTimeText = (UIStaticText) findByID(TIME_LEFT_TEXT);
		leftTimeText.setVisible(UserData.currentGameMode == 1);

		timeLeftIconBG = (UIImage) findByID(TIME_LEFT_BG);
		timeLeftIconBG.setVisible(UserData.currentGameMode == 1);

		msgTText = (UIStaticText) findByID(MSG_TEXT);
		// Preloaded with the end-of-time string and hidden; drawTimeLeft reveals it when the
		// countdown reaches zero.
		msgTText.setAlignment(3);
		msgTText.setText(ApplicationData.lp	.getTranslatedString(Options.languageID,
								"TIME_ATTACK_END_TIME"));
		msgTText.setVisible(false);

		msgBGIcon = (UIImage) findByID(MSG_BG);
		msgBGIcon.setVisible(false);

		SetTransition(eTransitionType_Black, eTransitionType_None, 300);

		m_nModalScreen = 0;
	}

	public void resetHUD() {
		msgTText.setVisible(false);
		msgBGIcon.setVisible(false);
	}

	/**
	 * Pauses the engine and makes the popup, with this HUD as its parent, the current screen right
	 * away, without waiting for a transition.
	 */
	public void onFirstNitroFilled() {
		isShowed = true;
		CGEngine.m_bPause = true;
		SetNextScreen(new FirstNitroFilledScreen());
		GetNextScreen().setParent(this);
		SetCurrentScreen(GetNextScreen());
		SetNextScreen(null);
		readyForClose = true;
	}

	public void onFirstControlsPopup() {
		isShowedControls = true;
		CGEngine.m_bPause = true;
		// Same flow as onFirstNitroFilled, but the popup is built with argument 0.
		SetNextScreen(new FirstNitroFilledScreen(0));
		GetNextScreen().setParent(this);
		SetCurrentScreen(GetNextScreen());
		SetNextScreen(null);
		readyForClose = true;
	}

	@Override
	public void onBack() {
		CGEngine.m_bPause = true;
		SetNextScreen(new PauseMenu());
		GetNextScreen().setParent(this);
		SetCurrentScreen(GetNextScreen());
		SetNextScreen(null);
		readyForClose = true;
	}

	@Override
	public boolean onTouchDownAction(int nID) {
		switch (nID) {
		case BRAKE_BUTTON_1:
		case BRAKE_BUTTON_2:
			CGEngine.IsDownPressed = true;
			break;

		case BOOST_BUTTON:
			CGEngine.IsUpPressed = true;
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchUpAction(int nID) {
		boolean ret = false;

		// Both engine flags are cleared on any release, whatever button it was, so lifting a
		// finger always stops braking and boosting.
		CGEngine.IsDownPressed = false;
		CGEngine.IsUpPressed = false;

		switch (nID) {
		// Only the pause button consumes the event and returns true.
		case ID_BUTTON_PAUSE: {
			onBack();
			ret = true;
		}
			break;
		}
		return ret;
	}

	public void drawCheckpointTime(int deltaTimeInMs) {

		if (checkpointTimeDisplaySec > 0) {
			checkpointTimeDisplaySec -= deltaTimeInMs;

			// Each frame this writes the checkpoint string into the shared message text. In game
			// mode 1, drawTimeLeft runs after this and can show the text again once time is out.
			msgTText.setText(checkpointTime);
			msgTText.setVisible(true);
		} else {
			msgTText.setVisible(false);
		}
	}

	@Override
	public void onUpdate(int deltaTimeInMs) {
		super.onUpdate(deltaTimeInMs);

		drawSpeed();
		drawPos();

		drawSpeedBar();
		drawNitroLevel();

		drawCheckpointTime(deltaTimeInMs);

		if (UserData.currentGameMode == 1) {
			drawTimeLeft();
		}
	}

	/**
	 * The lap index is zero-based, so the display adds one.
	 */
	public void setNumLaps(int current) {
		_currentLap = current + 1;
		_maxLap = Engine.maxNumLaps;
		drawLaps();
	}

	public void setNitroLevel(float level) {
		_nitroLevel = level;
		// The first time the level reaches 0.99, the nitro tutorial opens. The controls popup
		// opens on the first call to this method, whatever the level.
		if ((_nitroLevel >= .99f) && (!isShowed)) {
			onFirstNitroFilled();
		}
		
		if (!isShowedControls) {
			onFirstControlsPopup();
		}
	}

	@Override
	public void drawBackground() {

		// Rain is stepped and drawn only for weather 0 on screens taller than 480 pixels. The
		// engine delta is in milliseconds and is converted to seconds.
		if (SelectTrackScreen.selectedWeather == 0
				&& ApplicationData.screenHeight > 480) {
			Engine.rainSystem
					.Step(Engine.m_Engine.m_nDeltaTime / 1000.0f);
			Engine.rainSystem.Render();
		}
		// The HUD icon value is one-based, and 0 means no icon, so value n draws iconTextures[n -
		// 1] at half the screen width and one fifth of its height.
		if (((HumanKart) Engine.getLocalPlayer()).getCurrentHUDIcon() > 0)
			Graphic2D.DrawImage(
					iconTextures[((HumanKart) Engine.getLocalPlayer())
							.getCurrentHUDIcon() - 1],
					ApplicationData.screenWidth / 2,
					ApplicationData.screenHeight / 5,
					3);
	}

	private final void drawSpeed() {

		speedText.setAlignment(3);
		speedText.setText(ApplicationData.defaultFont
				.encodeDynamicString("km/h"));

		// kart speed is negative when moving forward
		speed = (int) -(HumanKart.getInstance().speed * 30);

		if (speed < 0)
			speed = 0;

		speedText.addText(ApplicationData.defaultFont.encodeDynamicString(Integer
				.toString(speed)));

		timeText.setAlignment(3);
		timeText.setText(ApplicationData.defaultFont
				.encodeDynamicString(Utils.formatTimeAsc(Engine
						.getLocalPlayer().getAbsoluteLapTime())));
	}

	private final void drawPos() {
		posText.setAlignment(3);
		sb.setLength(0);

		// Game mode 4 shows "-" in place of a rank. Otherwise the zero-based position becomes, for
		// example, "1/6" for position 0.
		if (UserData.currentGameMode == 4) {
			sb.append("-");
		} else {
			sb.append(((HumanKart) Engine.getLocalPlayer()).getCurrentPosition() + 1);
			sb.append("/");
			sb.append(6);
		}

		posText.setText(ApplicationData.defaultFont.encodeDynamicString(sb.toString()));
	}

	private final void drawLaps() {
		lapsText.setAlignment(3);
		sb.setLength(0);
		// Clamped so the lap count never goes past the maximum. Example: setNumLaps(3) with 3 laps
		// gives _currentLap 4, but the text reads "3/3".
		sb.append(Math.min(_currentLap, _maxLap));
		sb.append("/");
		sb.append(_maxLap);
		lapsText.setText(ApplicationData.defaultFont.encodeDynamicString(sb
				.toString()));
	}

	private final void drawSpeedBar() {

        final float MAX_SPEED = 175;

		// The bar fills in proportion to the speed over 175. Example: 150 km/h gives 0.857 of the
		// cached width.
		float level = speed / MAX_SPEED;

		speedImg.isBar = true;
		speedImg.level = level;
		speedImg.setPositionAndSize((int) speedLeft, (int)speedTop, (int)(speedW*level), (int)speedH);
	}

	private final void drawTimeLeft() {

		// timeLeft is in milliseconds. Integer division keeps whole seconds, and a negative result
		// is shown as 0.
		int time = HumanKart.getInstance().timeLeft / 1000;
		leftTimeText.setAlignment(3);
		sb.setLength(0);
		sb.append(time >= 0 ? time : 0);

		leftTimeText.setText(ApplicationData.lp.getTranslatedString(Options.languageID, "TID_TIME")
								+ ApplicationData.defaultFont.encodeDynamicString(sb.toString()));

		// The normal icon is set first. In the last ten seconds it is swapped on even seconds, so
		// it blinks: 8 shows the alternate texture and 9 shows the normal one.
		timeLeftIcon.setTexture(imLeftTime);

		if (time <= 10) {

			if (time % 2 == 0)
				timeLeftIcon.setTexture(imLeftTimeS);

			if (time <= 0) {
				msgBGIcon.setVisible(true);
				msgTText.setVisible(true);
			}
		}

	}

	/**
	 * Instance field initializers run before the constructor body, so each HUD loads these four
	 * textures again.
	 */
	CGTexture imLeftTimeS = TextureManager.CreateTexture("/menu/ico_time_s.png");
	CGTexture imLeftTime = TextureManager.CreateTexture("/menu/ico_time_e.png");
	CGTexture imIcoBoostEmpty = TextureManager.CreateTexture("/menu/ico_boost_empty.png");
	CGTexture imIconBoostFull = TextureManager.CreateTexture("/menu/ico_boost_full.png");

	private final void drawNitroLevel() {

		nitroImg.isBar = true;
		nitroImg.level = _nitroLevel;

		((UIButton) findByID(BOOST_BUTTON)).changeNormalTextures(_nitroLevel >= .99f ? imIconBoostFull : imIcoBoostEmpty);

		// The boost button is visible only at a full level, 0.99 or more. The empty texture is
		// therefore applied only while the button is hidden.
		if (_nitroLevel >= .99f) {
			findByID(BOOST_BUTTON).setVisible(true);
		} else {
			findByID(BOOST_BUTTON).setVisible(false);
		}

		nitroImg.setPositionAndSize((int) nitroLeft, (int) nitroTop,
									(int) (nitroW * _nitroLevel), (int) nitroH);
	}

	private UIStaticText speedText;
	private UIStaticText timeText;
	/**
	 * One builder is shared by drawPos, drawLaps and drawTimeLeft; each clears it with
	 * setLength(0) before use.
	 */
	StringBuilder sb = new StringBuilder();
	private UIStaticText posText;
	private UIStaticText lapsText;
	private UIImage speedImg;
	private float speedLeft;
	private float speedTop;
	private float speedW;
	private float speedH;
	private UIImage nitroImg;
	private float nitroLeft;
	private float nitroTop;
	private float nitroW;
	private float nitroH;

	private final int RIGHT_BUTTON = 600;
	private final int LEFT_BUTTON = 601;
	private final int BRAKE_BUTTON_1 = 700;
	private final int BRAKE_BUTTON_2 = 701;
	private final int BOOST_BUTTON = 101;
	private final int SPEED_TEXT = 200;
	private final int POS_TEXT = 202;
	private final int LAPS_TEXT = 203;
	private final int TIME_LEFT_TEXT = 204;
	private final int MSG_TEXT = 205;
	private final int TIME_TEXT = 206;
	private final int SPEED_IMG = 301;
	private final int NITRO_BAR = 300;
	private final int TIME_LEFT_ICON = 456;
	private final int TIME_LEFT_BG = 2;
	private final int MSG_BG = 155;

	private UIImage timeLeftIcon;
	private UIStaticText leftTimeText;
	private UIImage timeLeftIconBG;

	private UIStaticText msgTText;
	private UIImage msgBGIcon;
}

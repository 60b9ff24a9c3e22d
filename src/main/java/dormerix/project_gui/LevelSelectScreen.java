/*
 * Shows a carousel over twelve tracks grouped four per scenery. The arrows move a wrapping index,
 * and update() refreshes the track image, scenery map, name, length, best time and lock overlays
 * for it. Track textures, scenery maps and lengths are static tables, filled once when the class
 * loads and indexed by that same position. The play button starts a race only on an unlocked
 * track, and the scenery map opens that world's track list.
 */
package dormerix.project_gui;

import android.util.Log;

import dormerix.core.ApplicationData;
import dormerix.core.Utils;
import dormerix.core_gui.UIImage;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.TextureManager;
import dormerix.project_gameplay.Career;
import dormerix.project_gameplay.SelectGameMode;
import dormerix.project_gameplay.SelectTrack;
import dormerix.system.Options;

public class LevelSelectScreen extends UIScreen {

	protected static final int MENU_ELEMENTS = 12;
	public static CGTexture[] sceneryImgs;
	/**
	 * Maps each race index to its scenery map: races 0-3 use the first map, 4-7 the second and
	 * 8-11 the third.
	 */
	public static CGTexture[] sceneryImgsByRace = new CGTexture[MENU_ELEMENTS];
	public static CGTexture[] trIms;
	/**
	 * Track lengths in meters, shown as " N m." after the translated length label.
	 */
	static int[] trackLengths;

	private UIStaticText sceneryText;

	static {

		sceneryImgs = new CGTexture[3];
		sceneryImgs[0] = TextureManager.CreateTexture("/menu/australia_map.png",false);
		sceneryImgs[1] = TextureManager.CreateTexture("/menu/california_map.png",false);
		sceneryImgs[2] = TextureManager.CreateTexture("/menu/monaco.png",false);

		sceneryImgsByRace[0] = sceneryImgsByRace[1] = sceneryImgsByRace[2] = sceneryImgsByRace[3] = sceneryImgs[0];
		sceneryImgsByRace[4] = sceneryImgsByRace[5] = sceneryImgsByRace[6] = sceneryImgsByRace[7] = sceneryImgs[1];
		sceneryImgsByRace[8] = sceneryImgsByRace[9] = sceneryImgsByRace[10] = sceneryImgsByRace[11] = sceneryImgs[2];

		trIms = new CGTexture[MENU_ELEMENTS];

		for (int i = 0; i < trIms.length; ++i) {

			// The track images are numbered from one, so index 0 loads track1.png and index 11
			// loads track12.png.
			trIms[i] = TextureManager.CreateTexture("/menu/track" + (i + 1) + ".png");
		}

		trackLengths = new int[MENU_ELEMENTS];
		trackLengths[0] = 1000;
		trackLengths[1] = 960;
		trackLengths[2] = 966;
		trackLengths[3] = 1025;
		trackLengths[4] = 1001;
		trackLengths[5] = 989;
		trackLengths[6] = 852;
		trackLengths[7] = 986;
		trackLengths[8] = 1011;
		trackLengths[9] = 1009;
		trackLengths[10] = 1027;
		trackLengths[11] = 997;
	}

	public LevelSelectScreen() {

		loadFromFile("/level_select_view.lrs");

		trackImg = (UIImage) findByID(TRACK_IMG);
		sceneryImg = (UIImage) findByID(SCENERY_IMG);
		trackNameText = (UIStaticText) findByID(TRACK_NAME_TEXT);

		trackNameText.SetFontID(0);
		trackNameText.setAlignment(3);
		trackNameText.setFontSize(35.0f);
		// The text reads "k/12 (scenery)". Example: index 5 gives "6/12" followed by the
		// translated ID_ENV_2, because 5 / 4 + 1 = 2.
		trackNameText.setText(
						ApplicationData.defaultFont
								.encodeDynamicString(
										(currentMenuElement + 1) + "/" + MENU_ELEMENTS + " (")
								+ ApplicationData.lp
										.getTranslatedString(Options.languageID,
														"ID_ENV_"
																+ (currentMenuElement / 4 + 1))
								+ ApplicationData.defaultFont.encodeDynamicString(")")
					);

		((UIStaticText) findByID(LENGHT_TXT))
				.setText(ApplicationData.lp
						.getTranslatedString(Options.languageID, "ID_TRACK_LENGTH")
								+ ApplicationData.defaultFont
										.encodeDynamicString(" " + trackLengths[currentMenuElement] + " m."));
		((UIStaticText) findByID(LENGHT_TXT)).setAlignment(3);

		m_nModalScreen = 2;

		update();

		SetTransition(eTransitionType_None, eTransitionType_None, 200);
	}

	@Override
	public void drawBackground() {
		super.drawBackground();
	}

	@Override
	public void onBack() {
		// Back returns to vehicle selection and plays the out-transition and out-animation before
		// the screen closes.
		SetNextScreen(new SelectVehicleScreen());

		readyForClose = true;
		StartTransitionOut();
		StartAnimationOut();
	}

	@Override
	public boolean onTouchUpAction(int nID) {
		boolean retValue = false;

		switch (nID) {
		case BACK_BUTTON:
			onBack();
			retValue = true;
			break;

		case RIGHT_ARROW:
			onRightArrow();
			retValue = true;
			break;

		case LEFT_ARROW:
			onLeftArrow();
			retValue = true;
			break;

		case SCENERY_IMG:
			// The scenery map opens that world's four tracks.
			SetNextScreen(new SelectTrackScreen(currentMenuElement / 4));
			readyForClose = true;
			StartTransitionOut();
			retValue = true;
			break;

		case PLAY_BUTTON:

			// On a locked track nothing happens, and the touch is not reported as handled.
			if(Career.isTrackAvailable[currentMenuElement]){
				
				SetNextScreen(new LoadingScreen());
				GetNextScreen().setParent(this);
				// The race ID and the selected track are both set to the carousel index before the
				// loading screen takes over.
				Career.raceID = currentMenuElement;
				Log.v("", "RID: " + Career.raceID);
				
				SelectTrack.selectedTrack = Career.raceID;
				
				readyForClose = true;
				StartTransitionOut();
				StartAnimationOut();
				retValue = true;
				
			}
			break;
		}

		return retValue;
	}

	protected void onLeftArrow() {
		currentMenuElement--;

		// Wraps around: going left from 0 lands on 11. onRightArrow likewise wraps 11 to 0.
		if (currentMenuElement < 0) {

			currentMenuElement = MENU_ELEMENTS - 1;
		}

		update();
	}

	protected void onRightArrow() {

		currentMenuElement++;

		if (currentMenuElement >= MENU_ELEMENTS) {
			currentMenuElement = 0;
		}

		update();
	}

	protected void update() {

		trackImg.setTexture(trIms[currentMenuElement]);
		int idx = 0;

		// four tracks per scenery
		if (currentMenuElement < 4) {
			idx = 0;
		} else if (currentMenuElement < 8) {
			idx = 1;
		} else if (currentMenuElement < 12) {
			idx = 2;
		}

		sceneryImg.setTexture(sceneryImgs[idx]);

		trackNameText.setText(
				ApplicationData.defaultFont
						.encodeDynamicString((currentMenuElement + 1) + "/" + MENU_ELEMENTS + " (")
						+ ApplicationData.lp.getTranslatedString(Options.languageID, "ID_ENV_" + (currentMenuElement / 4 + 1))
						+ ApplicationData.defaultFont.encodeDynamicString(")")
					);

		((UIStaticText) findByID(LENGHT_TXT))
				.setText(ApplicationData.lp
						.getTranslatedString(Options.languageID, "ID_TRACK_LENGTH")
						+ ApplicationData.defaultFont
								.encodeDynamicString(" " + trackLengths[currentMenuElement] + " m."));
		((UIStaticText) findByID(LENGHT_TXT)).setAlignment(3);

		// The best-time row is filled only when the layout has that element.
		if (findByID(TIME_TXT) != null) {

			((UIStaticText) findByID(TIME_TXT)).setVisible(	(Career.trackBestTimes[currentMenuElement]) != Long.MAX_VALUE);
			((UIStaticText) findByID(TIME_TXT)).setAlignment(3);
			((UIStaticText) findByID(TIME_TXT)).setFontSize(35.0f);

			long time = Career.trackBestTimes[currentMenuElement];

			final String ss = ApplicationData.defaultFont
					.encodeDynamicString(" "+ Utils .formatTimeAsc(time));

			// When the selected game mode is 3, the best-time text is blank.
			if(SelectGameMode.selectedGameMode == 3) {
				((UIStaticText) findByID(TIME_TXT)).setText("");
			} else {
				((UIStaticText) findByID(TIME_TXT)).setText(ApplicationData.lp
						.getTranslatedString(Options.languageID, "ID_RS_TIME")
						+ ss);	
			}
			
		}
		
		((UIImage) findByID(500)).setVisible(!Career.isTrackAvailable[currentMenuElement]);
		((UIImage) findByID(501)).setVisible(!Career.isTrackAvailable[currentMenuElement]);

	}

	private UIImage trackImg;
	private UIStaticText trackNameText;
	private UIImage sceneryImg;

	private final int BACK_BUTTON = 100;
	private final int PLAY_BUTTON = 103;
	private final int LEFT_ARROW = 102;
	private final int RIGHT_ARROW = 101;
	private final int TRACK_IMG = 302;
	private final int SCENERY_IMG = 12;
	private final int TRACK_NAME_TEXT = 15;
	private final int TIME_TXT = 351;
	private final int LENGHT_TXT = 350;
	private int currentMenuElement = 0;

}

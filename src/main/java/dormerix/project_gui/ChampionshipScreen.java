/*
 * Career hub screen for the next race of the selected event. Building it marks the career as
 * begun, saves it, loads the layout, switches to game mode 1 and takes the race ID from the
 * event's race list. It then fills each text and image the layout holds. Touches lead to the event
 * list, loading the race, vehicle choice or the ranking.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIImage;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.project_gameplay.Career;
import dormerix.project_gameplay.EditChampionshipsUserName;
import dormerix.project_gameplay.SelectGameMode;
import dormerix.project_gameplay.SelectTrack;
import dormerix.system.Options;

public class ChampionshipScreen extends UIScreen {
	/**
	 * Set to true each time the screen is built.
	 */
	public static boolean wasHere = false;
	/**
	 * Index into the selected event's race list. It is reset to 0 here when past the end and never
	 * advanced in this class.
	 */
	public static int nextEventRace = 0; 
	
	private final int SELECT_VEHICLE_TEXT = 203;
	private final int TRACK_NAME = 350;
	private final int RANKING_TEXT = 202;
	private final int PLAY_TEXT = 201;
	private final int CAREER_TEXT = 208;
	private final int WORLD_TEXT = 15;
	private final int TRACK_LENGTH_TEXT = 351;

	private final int MONEY_TEXT = 200;
	
	
	private  final int IMG_RACE_ID = 300;
	private final int SCENERY_RACE_ID = 12;
	
	private final int SELECT_VEHICLE_BUTTON = 8;
	private final int RACE_BUTTON = 7;
	private final int RANKING_BUTTON = 6;
	/**
	 * Shares value 6 with RANKING_BUTTON, so a touch on 6 always takes the ranking branch.
	 */
	private final int UPGRADE_BUTTON = 6;
	private final int NO_NAME_BUTTON = 5;
	private final int BACK_BUTTON = 100;
	
	public ChampionshipScreen() {
		wasHere = true;
		
		EditChampionshipsUserName.playerNick = ApplicationData.lp.getTranslatedString(Options.languageID, "EDIT_PLAYERS_DEFAULT_PLAYER");
		
		Career.isCareerBegined = true;
		// Saved before the layout loads, on every construction.
		Career.writeToStore();
		
		loadFromFile("/careerscreen.lrs");
		
		// Mode 1 is the career mode that CareerRaceResults checks before adding points.
		SelectGameMode.selectedGameMode = 1;
		
		try{
			// With three races in the event and nextEventRace 3, the lookup throws, the index
			// drops to 0 and the first race is used.
			Career.raceID = EventScreen.eventRaces.valueAt(EventScreen.selectedEvent)[nextEventRace];
		}catch(ArrayIndexOutOfBoundsException e){
			// past the last race of the event: start again from the first one
			nextEventRace = 0;
			Career.raceID = EventScreen.eventRaces.valueAt(EventScreen.selectedEvent)[nextEventRace];
		}
		
		
		// Each block is guarded, so a layout without that element is skipped without error.
		if(findByID(PLAY_TEXT) != null){
			((UIStaticText)findByID(PLAY_TEXT)).SetFontID(0);
			((UIStaticText)findByID(PLAY_TEXT)).setAlignment(3);
			((UIStaticText)findByID(PLAY_TEXT)).setFontSize(35);
			((UIStaticText)findByID(PLAY_TEXT)).setText(ApplicationData.lp.getTranslatedString(Options.languageID, "ID_PLAY"));
		}
		if(findByID(SELECT_VEHICLE_TEXT) != null){
			((UIStaticText)findByID(SELECT_VEHICLE_TEXT)).SetFontID(0);
			((UIStaticText)findByID(SELECT_VEHICLE_TEXT)).setAlignment(3);
			((UIStaticText)findByID(SELECT_VEHICLE_TEXT)).setFontSize(35);
			((UIStaticText)findByID(SELECT_VEHICLE_TEXT)).setText(ApplicationData.lp.getTranslatedString(Options.languageID,"TID_HEADER_SELVEHICLE"));
		}
		if(findByID(MONEY_TEXT) != null){
			((UIStaticText)findByID(MONEY_TEXT)).SetFontID(0);
			((UIStaticText)findByID(MONEY_TEXT)).setAlignment(3);
			((UIStaticText)findByID(MONEY_TEXT)).setFontSize(35);
			((UIStaticText)findByID(MONEY_TEXT)).setText(ApplicationData.defaultFont.encodeDynamicString("$ "+Career.points));
		}
		if(findByID(RANKING_TEXT) != null){
			((UIStaticText)findByID(RANKING_TEXT)).SetFontID(0);
			((UIStaticText)findByID(RANKING_TEXT)).setAlignment(3);
			((UIStaticText)findByID(RANKING_TEXT)).setFontSize(35);
			((UIStaticText)findByID(RANKING_TEXT)).setText(ApplicationData.lp.getTranslatedString(Options.languageID, "ID_CAREER_RANKING"));
		}
		if(findByID(CAREER_TEXT) != null){
			((UIStaticText)findByID(CAREER_TEXT)).SetFontID(0);
			((UIStaticText)findByID(CAREER_TEXT)).setAlignment(3);
			((UIStaticText)findByID(CAREER_TEXT)).setFontSize(35);
			((UIStaticText)findByID(CAREER_TEXT)).setText(ApplicationData.lp.getTranslatedString(Options.languageID, "ID_CAREER_SCREEN_HEADER"));
		}
		
		
		String place;
		// Race IDs 0 to 3 give ID_ENV_1, 4 to 7 ID_ENV_2 and the rest ID_ENV_3; race 5 shows
		// ID_ENV_2.
		if(Career.raceID<4) {
			place = ApplicationData.lp.getTranslatedString(Options.languageID, "ID_ENV_1");
		}else if(Career.raceID<8) {
			place = ApplicationData.lp.getTranslatedString(Options.languageID, "ID_ENV_2");
		}else {
			place = ApplicationData.lp.getTranslatedString(Options.languageID, "ID_ENV_3");
		}
		
		if(findByID(WORLD_TEXT) != null){
			((UIStaticText)findByID(WORLD_TEXT)).SetFontID(0);
			((UIStaticText)findByID(WORLD_TEXT)).setAlignment(3);
			((UIStaticText)findByID(WORLD_TEXT)).setFontSize(35);
			((UIStaticText)findByID(WORLD_TEXT)).setText(place);
		}
		
		
		if(findByID(TRACK_NAME) != null){
			((UIStaticText)findByID(TRACK_NAME)).SetFontID(0);
			((UIStaticText)findByID(TRACK_NAME)).setAlignment(3);
			((UIStaticText)findByID(TRACK_NAME)).setFontSize(35);
			
			String track = ApplicationData.lp.getTranslatedString(Options.languageID, "TID_RACE");
			String trackName;
			// The counter is 1-based: index 0 in a four-race event shows 1/4.
			trackName = ApplicationData.defaultFont.encodeDynamicString((nextEventRace+1)+"/"+EventScreen.numRaces[EventScreen.selectedEvent]);
			((UIStaticText)findByID(TRACK_NAME)).setText(track + trackName);
		}
		
		if(findByID(TRACK_LENGTH_TEXT) != null){
			((UIStaticText)findByID(TRACK_LENGTH_TEXT)).SetFontID(0);
			((UIStaticText)findByID(TRACK_LENGTH_TEXT)).setAlignment(3);
			((UIStaticText)findByID(TRACK_LENGTH_TEXT)).setFontSize(35);
			String length = ApplicationData.lp.getTranslatedString(Options.languageID, "ID_TRACK_LENGTH");
			String trackLength;
			// Indexed by the race ID chosen above, so the list must cover every race ID.
			trackLength = ApplicationData.defaultFont.encodeDynamicString(" "+SelectTrackScreen.trackLengths[Career.raceID]+" m.");
			((UIStaticText)findByID(TRACK_LENGTH_TEXT)).setText(length + trackLength);
		}
		
		if(findByID(IMG_RACE_ID) != null){
			((UIImage)findByID(IMG_RACE_ID)).setTexture(SelectTrackScreen.trIms[EventScreen.eventRaces.valueAt(EventScreen.selectedEvent)[nextEventRace]]);
		}
		
		if(findByID(SCENERY_RACE_ID) != null){
			((UIImage)findByID(SCENERY_RACE_ID)).setTexture(LevelSelectScreen.sceneryImgsByRace[EventScreen.eventRaces.valueAt(EventScreen.selectedEvent)[nextEventRace]]);
		}
		
		m_nModalScreen = 2;
		SetTransition(eTransitionType_None, eTransitionType_None, 200);
		
	}
	
	public void onBack() {
		UIScreen.SetNextScreen(new EventScreen());
		readyForClose = true;
		StartTransitionOut();
		StartAnimationOut();
	}
	
	/**
	 * Only back returns true; the other branches navigate but still return false.
	 */
	public boolean onTouchUpAction(int nID) {
		if(nID == BACK_BUTTON){
			onBack();
			return true;
		}else if(nID == RACE_BUTTON){
			// The race is stored as the selected track before the loading screen is made.
			SelectTrack.selectedTrack = EventScreen.eventRaces.valueAt(EventScreen.selectedEvent)[nextEventRace];
			UIScreen.SetNextScreen(new LoadingScreen());
			
			readyForClose = true;
			StartTransitionOut();
			StartAnimationOut();
		}else if(nID == SELECT_VEHICLE_BUTTON) {
			UIScreen.SetNextScreen(new SelectVehicleScreen(false));
			// GetNextScreen returns the screen just set, so this must follow SetNextScreen.
			UIScreen.GetNextScreen().setParent(this);
			readyForClose = true;
			StartTransitionOut();
			StartAnimationOut();
		}else if(nID == RANKING_BUTTON) {
			UIScreen.SetNextScreen(new RankingScreen());
			readyForClose = true;
			StartTransitionOut();
			StartAnimationOut();
		}
		return false;
	}

}

/*
 * Shows a six-row results table from the Career checkpoint arrays, with a name and points on each
 * row. In career mode it also adds these results to the career totals and the ranking sums. Back
 * leads to RankingScreen.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.project_gameplay.Career;
import dormerix.project_gameplay.SelectGameMode;
import dormerix.project_gameplay.SelectTrack;
import dormerix.system.Options;

public class CareerRaceResults extends UIScreen{
	
	private final int NAME_TEXT = 200 ;
	private final int POINTS_TEXT = 207;
	
	private final int BACK_BUTTON = 100;

	private final int OFFSET = 7;
	int selectedTrack;
	
	public CareerRaceResults(){
		loadFromFile("/ranking_view.lrs");
		m_nModalScreen = 2;
		
		// In career mode the career race ID takes the place of the track selection.
		selectedTrack = SelectTrack.selectedTrack;
		if(SelectGameMode.selectedGameMode == 1){
			selectedTrack = Career.raceID;
		}
		
		((UIStaticText)findByID(NAME_TEXT)).SetFontID(0);
		((UIStaticText)findByID(NAME_TEXT)).setAlignment(3);
		((UIStaticText)findByID(NAME_TEXT)).setFontSize(35);
		((UIStaticText)findByID(NAME_TEXT)).setText(ApplicationData.lp.getTranslatedString(Options.languageID, "ID_RESULTS_NICK"));
		
		((UIStaticText)findByID(POINTS_TEXT)).SetFontID(0);
		((UIStaticText)findByID(POINTS_TEXT)).setAlignment(3);
		((UIStaticText)findByID(POINTS_TEXT)).setFontSize(35);
		((UIStaticText)findByID(POINTS_TEXT)).setText(ApplicationData.lp.getTranslatedString(Options.languageID, "ID_POINTS"));
		
		
		
		Init();
		
		SetTransition(eTransitionType_None, eTransitionType_None, 200);
	}
	
	/**
	 * Row i uses text IDs 201+i for the name and 208+i for the points, so row 0 is 201/208 and row
	 * 5 is 206/213. Since this runs from the constructor, each new instance adds its points to the
	 * totals again.
	 */
	private void Init(){
		for(int i = 0; i < 6; i++) {
			((UIStaticText)findByID(i+NAME_TEXT+1)).SetFontID(0);
			((UIStaticText)findByID(i+NAME_TEXT+1)).setAlignment(3);
			((UIStaticText)findByID(i+NAME_TEXT+1)).setFontSize(35);
			int playerID = Career.checkpointPlayerID[i];
			// a negative id marks the local player
			if(playerID < 0) {
				((UIStaticText)findByID(i+NAME_TEXT+1)).setText(ApplicationData.defaultFont.encodeDynamicString("Player"));
			}else {
				((UIStaticText)findByID(i+NAME_TEXT+1)).setText(ApplicationData.lp.getTranslatedString(Options.languageID, "ID_SHORT_NAME_1_"+(playerID+1)));
			}
			((UIStaticText)findByID(i+POINTS_TEXT+1)).SetFontID(0);
			((UIStaticText)findByID(i+POINTS_TEXT+1)).setAlignment(3);
			((UIStaticText)findByID(i+POINTS_TEXT+1)).setFontSize(35);
			
			
			int nPoints = Career.positionPoints[i];
			String str = ApplicationData.defaultFont.encodeDynamicString(""+nPoints);
			((UIStaticText)findByID(i+POINTS_TEXT+1)).setText(str);
			
			if(SelectGameMode.selectedGameMode == 1){
				if(playerID < 0) {
					// The local player gets money by position and its sum sits at index 5 of
					// careerResults. Other players add to the index equal to their ID.
					Career.points += Career.positionToMoney[i];
					Career.totalPoints+=nPoints;
					RankingScreen.careerResults[5]+=nPoints;
				}else {
					RankingScreen.careerResults[playerID]+=nPoints;
				}
			}
		}
	}
	
	public void onBack() {
			UIScreen.SetNextScreen(new RankingScreen());
			readyForClose = true;
			StartTransitionOut();
			StartAnimationOut();
	}
	
	/**
	 * Returns true only for the back button, so other touches stay unhandled.
	 */
	public boolean onTouchUpAction(int nID) {

		if(nID == BACK_BUTTON) {
			onBack();
		}else {
			return false;
		}
		return true;
	}

}

/*
 * Presents the game-mode menu and routes each choice onward. The constructor labels four mode
 * texts and a header. Each mode button writes SelectGameMode.selectedGameMode, which other screens
 * check later, and the static selectedMode, then opens the next screen. Single race and time
 * attack reload the career store and go to difficulty selection. Hotseat reloads the store and
 * goes to player count. Championship goes to ContinueOrNewCareerScreen without reloading the store
 * here. Back goes to the main menu.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.project_gameplay.Career;
import dormerix.project_gameplay.SelectGameMode;
import dormerix.system.Options;

public class SelectGameModeScreen extends UIScreen
	{
		/**
		 * Button ids 5 to 8 and text ids 201 to 204 do not pair up in the same order.
		 */
		private final int SINGLE_MODE_BUTTON=7;
		private final int CHAMPIONSHIP_MODE_BUTTON=8;
		private final int HOTSEAT_MODE_BUTTON=5;
		private final int TIMEATTACK_MODE_BUTTON=6;
		private final int BUTTON_BACK=100;
		
		private final int ID_STATIC_HEADER=200;
		private final int ID_STATIC_MULTI=202;
		private final int ID_STATIC_TIMEATTACK=201;
		private final int ID_STATIC_SINGLE=204;
		private final int ID_STATIC_CHAMPIONSHIP=203;
		
		/**
		 * selectedMode only tells championship from everything else; time attack and hotseat also
		 * record SINGLE_MODE.
		 */
		public static final int SINGLE_MODE=0;
		public static final int CHAMPIONSHIP_MODE=1;
		
		public static int selectedMode=0;
		
		public SelectGameModeScreen()
		{
			
			loadFromFile("/mode_select_view.lrs");
			((UIStaticText)findByID(ID_STATIC_SINGLE)).SetFontID(0);
			((UIStaticText)findByID(ID_STATIC_SINGLE)).setAlignment(3);
			((UIStaticText)findByID(ID_STATIC_SINGLE)).setFontSize(35);
			((UIStaticText)findByID(ID_STATIC_SINGLE)).setText(ApplicationData.lp.getTranslatedString(Options.languageID, "ID_SINGLE_RACE"));
			((UIStaticText)findByID(ID_STATIC_CHAMPIONSHIP)).SetFontID(0);
			((UIStaticText)findByID(ID_STATIC_CHAMPIONSHIP)).setAlignment(3);
			((UIStaticText)findByID(ID_STATIC_CHAMPIONSHIP)).setFontSize(35);
			((UIStaticText)findByID(ID_STATIC_CHAMPIONSHIP)).setText(ApplicationData.lp.getTranslatedString(Options.languageID, "ID_CHAMPIONSHIP"));
			((UIStaticText)findByID(ID_STATIC_TIMEATTACK)).SetFontID(0);
			((UIStaticText)findByID(ID_STATIC_TIMEATTACK)).setAlignment(3);
			((UIStaticText)findByID(ID_STATIC_TIMEATTACK)).setFontSize(35);
			((UIStaticText)findByID(ID_STATIC_TIMEATTACK)).setText(ApplicationData.lp.getTranslatedString(Options.languageID, "GAME_TYPE_TIMEATTACK"));
			((UIStaticText)findByID(ID_STATIC_MULTI)).SetFontID(0);
			((UIStaticText)findByID(ID_STATIC_MULTI)).setAlignment(3);
			((UIStaticText)findByID(ID_STATIC_MULTI)).setFontSize(35);
			((UIStaticText)findByID(ID_STATIC_MULTI)).setText(ApplicationData.lp.getTranslatedString(Options.languageID, "GAME_TYPE_MULTIPLAYER"));
			((UIStaticText)findByID(ID_STATIC_HEADER)).SetFontID(0);
			((UIStaticText)findByID(ID_STATIC_HEADER)).setAlignment(3);
			((UIStaticText)findByID(ID_STATIC_HEADER)).setFontSize(35);
			((UIStaticText)findByID(ID_STATIC_HEADER)).setText(ApplicationData.lp.getTranslatedString(Options.languageID, "ID_HEADER_SELECT_GAME_MODE"));
			m_nModalScreen = 2;
			SetTransition(eTransitionType_None,eTransitionType_None, 200);
		}

		public void drawBackground()
		{
			super.drawBackground();
		}
		
		public void onBack()
		{
			UIScreen.SetNextScreen(new MainMenuScreen());
			readyForClose = true;
			StartTransitionOut();
			StartAnimationOut();
		}

		public boolean onTouchUpAction(int nID)
		{
			boolean bRet = true;
			if( nID == SINGLE_MODE_BUTTON )
			{
				// Mode code 2 is single race.
				SelectGameMode.selectedGameMode=2;
				selectedMode=SINGLE_MODE;
				// The store must be read before SelectDificultyLevel is constructed, since its
				// constructor reads Career.dificultyLevelAvailable to lock levels.
				Career.readFromStore();
				UIScreen.SetNextScreen(new SelectDificultyLevel());
				UIScreen.GetNextScreen().setParent(this);
				readyForClose = true;
				StartTransitionOut();
				StartAnimationOut();
			}
			else if( nID == CHAMPIONSHIP_MODE_BUTTON )
			{
				// Code 1 is championship; unlike the other modes, it sets no parent on the next
				// screen.
				SelectGameMode.selectedGameMode=1;
				selectedMode=CHAMPIONSHIP_MODE;
			
				UIScreen.SetNextScreen(new ContinueOrNewCareerScreen());
				readyForClose = true;
				StartTransitionOut();
				StartAnimationOut();
			}
			else if( nID == TIMEATTACK_MODE_BUTTON)
				{
				// Code 4 takes the same path as single race and differs only in this value.
				SelectGameMode.selectedGameMode=4;
				selectedMode=SINGLE_MODE;
				Career.readFromStore();
				UIScreen.SetNextScreen(new SelectDificultyLevel());
				UIScreen.GetNextScreen().setParent(this);
				readyForClose = true;
				StartTransitionOut();
				StartAnimationOut();
				}
			else if( nID == HOTSEAT_MODE_BUTTON)
			{
			// Code 3 is the value RankingScreenSinglePlayer checks to skip its rows and return to
			// vehicle selection.
			SelectGameMode.selectedGameMode=3;
			selectedMode=SINGLE_MODE;
			Career.readFromStore();
			UIScreen.SetNextScreen(new SetPlayersNumScreen());
			UIScreen.GetNextScreen().setParent(this);
			
			readyForClose = true;
			StartTransitionOut();
			StartAnimationOut();
			}
			
			else if( nID == BUTTON_BACK )
				onBack();
			else
				bRet = false;

			// True when a listed button was handled; false for any other id.
			return bRet;
		}
}

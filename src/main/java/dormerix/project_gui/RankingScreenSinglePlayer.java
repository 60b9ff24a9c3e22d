/*
 * Shows per-entrant results read from Career's checkpoint arrays, with a name and a formatted time
 * in each of six rows; in game mode 3 the rows are left as the layout loads them. Both headers are
 * labelled first, then rows 201..206 get names and rows 208..213 get times. The back button leads
 * to the main menu, or in mode 3 to vehicle selection with this screen as its parent.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core.Utils;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.project_gameplay.Career;
import dormerix.project_gameplay.SelectGameMode;
import dormerix.system.Options;

public class RankingScreenSinglePlayer extends UIScreen
	{
		private final int NAME_TEXT = 200;
		private final int POINTS_TEXT = 207;
		private final int BACK_BUTTON = 100;
		private final int OFFSET = 7;

		public RankingScreenSinglePlayer()
		{
			loadFromFile("/ranking_view.lrs");
			m_nModalScreen = 2;
			
			((UIStaticText)findByID(NAME_TEXT)).SetFontID(0);
			((UIStaticText)findByID(NAME_TEXT)).setAlignment(3);
			((UIStaticText)findByID(NAME_TEXT)).setFontSize(35);
			((UIStaticText)findByID(NAME_TEXT)).setText(ApplicationData.lp.getTranslatedString(Options.languageID, "ID_RESULTS_NICK"));
			((UIStaticText)findByID(POINTS_TEXT)).SetFontID(0);
			((UIStaticText)findByID(POINTS_TEXT)).setAlignment(3);
			((UIStaticText)findByID(POINTS_TEXT)).setFontSize(35);
			((UIStaticText)findByID(POINTS_TEXT)).setText(ApplicationData.lp.getTranslatedString(Options.languageID, "ID_TIME"));
			// Mode 3 is the value SelectGameModeScreen sets for its hotseat button.
			if(SelectGameMode.selectedGameMode!=3)
				{
				for(int i = NAME_TEXT + 1; i <= NAME_TEXT + 6; i++)
					{
					((UIStaticText)findByID(i)).SetFontID(0);
					((UIStaticText)findByID(i)).setAlignment(3);
					((UIStaticText)findByID(i)).setFontSize(35);
					// Row i reads entry i-201, so both checkpoint arrays need at least six
					// entries; a negative id marks the player.
					int playerID = Career.checkpointPlayerID[i - (NAME_TEXT + 1)];
					if( playerID < 0 )
						((UIStaticText)findByID(i)).setText(ApplicationData.defaultFont.encodeDynamicString("Player"));
					else
						((UIStaticText)findByID(i)).setText(ApplicationData.lp.getTranslatedString(Options.languageID, "ID_SHORT_NAME_1_" + (playerID+1)));

					((UIStaticText)findByID(i + OFFSET)).SetFontID(0);
					((UIStaticText)findByID(i + OFFSET)).setAlignment(3);
					((UIStaticText)findByID(i + OFFSET)).setFontSize(35);
					// "0" stays as the shown time if the lookup or formatting throws
					// NullPointerException.
					String pStr="0";
					try { pStr=Utils.formatTimeAsc(Career.checkpointPlayerTime[i - (NAME_TEXT + 1)])+""; } catch (NullPointerException e) {/*ignore*/;}
					((UIStaticText)findByID(i + OFFSET)).setText(ApplicationData.defaultFont.encodeDynamicString(pStr));
					}
				}
			SetTransition(eTransitionType_None,eTransitionType_None, 200);
		}

		public void onBack()
		{
			
			if(SelectGameMode.selectedGameMode!=3)
				{
				UIScreen.SetNextScreen(new MainMenuScreen());

				readyForClose = true;
				StartTransitionOut();
				StartAnimationOut();
				}
			else
				{
				// Unlike the other branch, the vehicle screen gets this screen as parent.
				UIScreen.SetNextScreen(new SelectVehicleScreen());
				UIScreen.GetNextScreen().setParent(this);
				readyForClose = true;
				StartTransitionOut();
				StartAnimationOut();
				}
		}

		/**
		 * Only the back button is handled; any other id returns false.
		 */
		public boolean onTouchUpAction(int nID)
		{
			boolean bRet = true;

			if( nID == BACK_BUTTON )
				onBack();
			else
				bRet = false;

			return bRet;
		}

	}
